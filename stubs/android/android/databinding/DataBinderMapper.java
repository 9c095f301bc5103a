package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for Android Data Binding's DataBinderMapper (com.android.databinding:library, not
 * served here): the members the app's generated mappers override and call.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
