/*
 * Builds a transition set from the same slide resources as DefaultHorizontalAnimator. Enter, exit
 * and popExit match that class, while popEnter uses default_anim_fromright instead of
 * default_anim_fromleft. Parceling goes through FragmentAnimator.
 */
package com.welmenix.bocsoft.phone.baseapp.support.anim;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmenix.bocsoft.phone.baseapp.R;

/**
 * 默认垂直动画
 */
public class DefaultVerticalAnimator extends FragmentAnimator implements Parcelable {

    /**
     * A fragment coming back in on pop uses the same entry resource as a newly pushed one.
     */
    public DefaultVerticalAnimator() {
        enter = R.anim.default_anim_fromright;
        exit = R.anim.default_anim_toleft;
        popEnter = R.anim.default_anim_fromright;
        popExit = R.anim.default_anim_toright;
    }

    protected DefaultVerticalAnimator(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DefaultVerticalAnimator> CREATOR = new Creator<DefaultVerticalAnimator>() {
        @Override
        public DefaultVerticalAnimator createFromParcel(Parcel in) {
            return new DefaultVerticalAnimator(in);
        }

        @Override
        public DefaultVerticalAnimator[] newArray(int size) {
            return new DefaultVerticalAnimator[size];
        }
    };
}
