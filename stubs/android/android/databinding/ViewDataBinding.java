package android.databinding;

/**
 * STAND-IN for Android Data Binding's ViewDataBinding: the binding of a layout's views.
 */
public abstract class ViewDataBinding {
}
