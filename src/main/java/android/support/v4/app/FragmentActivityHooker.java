/*
 * Sits in the support-library package to reach mFragments and mark fragment state as not saved,
 * skipping a null activity or controller.
 */
package android.support.v4.app;

public class FragmentActivityHooker {
    public static void makeStateNotSaved(FragmentActivity activity) {
        if(activity!=null){
            if(activity.mFragments!=null){
                activity.mFragments.noteStateNotSaved();
            }
        }
    }
}
