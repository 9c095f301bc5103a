/*
 * Gives all four transition slots the same default_anim_static_anim resource: enter, exit,
 * popEnter and popExit. Pushing and popping therefore refer to one identical animation on both
 * sides.
 */
package com.welmenix.bocsoft.phone.baseapp.support.anim;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmenix.bocsoft.phone.baseapp.R;

/**
 * 默认静态动画
 */
public class DefaultStaticAnimator extends FragmentAnimator implements Parcelable {

    public DefaultStaticAnimator() {
        enter = R.anim.default_anim_static_anim;
        exit = R.anim.default_anim_static_anim;
        popEnter = R.anim.default_anim_static_anim;
        popExit = R.anim.default_anim_static_anim;
    }

    /**
     * Only CREATOR uses this. The field values come from FragmentAnimator's Parcel constructor,
     * not from the no-argument defaults.
     */
    protected DefaultStaticAnimator(Parcel in) {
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

    public static final Creator<DefaultStaticAnimator> CREATOR = new Creator<DefaultStaticAnimator>() {
        @Override
        public DefaultStaticAnimator createFromParcel(Parcel in) {
            return new DefaultStaticAnimator(in);
        }

        @Override
        public DefaultStaticAnimator[] newArray(int size) {
            return new DefaultStaticAnimator[size];
        }
    };
}
