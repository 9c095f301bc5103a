package android.support.v4.app;

import java.util.List;

/**
 * The fragments a FragmentManager holds, in the order they were added.
 */
public class FragmentationMagician {

    public static List<Fragment> getActiveFragments(FragmentManager fragmentManager) {
        return fragmentManager.getFragments();
    }
}
