package android.databinding;

/**
 * STAND-IN for Android Data Binding's DataBindingComponent: the binding adapters' holder.
 */
public interface DataBindingComponent {
}
