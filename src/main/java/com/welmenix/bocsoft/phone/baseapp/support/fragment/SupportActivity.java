/*
 * Hosts fragment pages on a back stack and forwards lifecycle, back, key, touch, result and
 * animator calls to one SupportActivityDelegate. On create it can push an EmptyRootFragment as the
 * bottom entry. It then keeps in rootTag the name of the first entry above that root, saving and
 * restoring it with the instance state.
 */
package com.welmenix.bocsoft.phone.baseapp.support.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welmenix.bocsoft.phone.baseapp.support.anim.FragmentAnimator;
import com.welmenix.bocsoft.phone.baseapp.support.anim.ModifyAnimator;
import com.welmenix.bocsoft.phone.baseapp.support.utils.SupportHelper;
import com.welmenix.bocsoft.phone.libtools.log.LogHelper;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {
    private static final String TAG = "supportactivity";
    final SupportActivityDelegate mDelegate = new SupportActivityDelegate(this);
    /**
     * Back-stack name of the first entry above the empty root, or null when there is none.
     */
    private String rootTag;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
        if (isEmptyRoot()) {
            // A recreated activity gets its fragments back from saved state, so this lookup keeps
            // a second empty root from being added.
            if (getSupportFragmentManager().findFragmentByTag("emptyRoot") == null) {
                EmptyRootFragment emptyRoot = new EmptyRootFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(emptyRoot, "emptyRoot").addToBackStack("emptyRoot")
                        .commit();
            }
        }
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        // Skips the empty root entry. With stack [emptyRoot, A, B], size is 1, the
                        // count 3 is greater than 1, and rootTag becomes A's name.
                        int size = isEmptyRoot() ? 1 : 0;
                        if (getSupportFragmentManager().getBackStackEntryCount() > size) {
                            rootTag = getSupportFragmentManager().getBackStackEntryAt(size).getName();
                            LogHelper.d(TAG, "------ back stack --->>" + rootTag);
                        } else {
                            rootTag = null;
                        }
                    }
                });
        // Restores rootTag and hands it to onRestoreFragment. A null saved value skips the hook.
        if (savedInstanceState != null) {
            rootTag = savedInstanceState.getString("rootTag", null);
            if (rootTag != null) {
                onRestoreFragment(savedInstanceState, rootTag);
            }
        }
    }

    protected void onRestoreFragment(Bundle savedInstanceState, String key) {

    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("rootTag", rootTag);
        mDelegate.onSaveInstanceState(outState);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDelegate.onPostCreate(savedInstanceState);
    }

    protected void onDestroy() {
        mDelegate.onDestroy();
        super.onDestroy();
    }

    public final void bindRoot(int rootLayoutId) {
        mDelegate.bindRoot(rootLayoutId);
    }

    public void startFragment(Fragment targetFragment) {
        SupportHelper.makeStateNotSaved(SupportActivity.this);
        // The tag is the class name, so every instance of one fragment class shares the same tag
        // and back-stack name.
        String tag = getDefaultTag(targetFragment.getClass());
        startFragment(targetFragment, tag);
    }

    public void startFragment(Fragment targetFragment, String tag) {
        SupportHelper.makeStateNotSaved(SupportActivity.this);
        // A count of zero or one means at most the empty root lies below, so the fragment being
        // added is the first page.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            if (targetFragment instanceof SupportFragment) {
                FragmentAnimator anim = getFragmentAnimator();
                // The ModifyAnimator constructor copies the ids into a new object, so setting
                // enter to 0 leaves the activity's animator unchanged.
                ModifyAnimator modifyAnim = new ModifyAnimator(anim.copy());
                modifyAnim.enter(0);
                ((SupportFragment) targetFragment).setFragmentAnimator(modifyAnim);
            }
        }
        // The fragment goes into the delegate's root layout id, and its tag also serves as the
        // back-stack name the listener reads.
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(getSupportDelegate().getRootLayoutId(), targetFragment, tag).addToBackStack(tag)
                .commit();
    }

    /**
     * Final, so every back press goes through the delegate; the framework behaviour is reached
     * through superOnBackPressed.
     */
    public final void onBackPressed() {
        mDelegate.onBackPressed();
    }

    @Override
    public final void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * onKeyDown and onKeyUp go to the delegate; these two methods expose the framework handling
     * directly.
     */
    @Override
    public boolean superOnKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mDelegate.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDelegate.onKeyUp(keyCode, event);
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mDelegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mDelegate.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.onCreateFragmentAnimator();
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the delegate returns true, the || short-circuits and the event skips the normal
        // view dispatch.
        return mDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public static String getDefaultTag(Class<?> tClass) {
        return tClass.getName();
    }

    /**
     * Returning false drops the empty root, and the listener then reads rootTag from entry 0.
     */
    public boolean isEmptyRoot() {
        return true;
    }

    @Override
    public boolean onBackPressedBefore() {
        return false;
    }

    @Override
    public boolean onBackPressAfter() {
        return false;
    }
}
