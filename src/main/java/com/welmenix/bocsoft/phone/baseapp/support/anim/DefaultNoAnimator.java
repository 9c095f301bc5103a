/*
 * Provides a fragment transition set with all four animation ids at 0; EmptyRootFragment uses it.
 * Reading and writing parcels is left entirely to FragmentAnimator.
 */
package com.welmenix.bocsoft.phone.baseapp.support.anim;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultNoAnimator extends FragmentAnimator implements Parcelable {

    public DefaultNoAnimator() {
        enter = 0;
        exit = 0;
        popEnter = 0;
        popExit = 0;
    }

    protected DefaultNoAnimator(Parcel in) {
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

    /**
     * Parcelable needs CREATOR so a parceled instance comes back as DefaultNoAnimator.
     */
    public static final Creator<DefaultNoAnimator> CREATOR = new Creator<DefaultNoAnimator>() {
        @Override
        public DefaultNoAnimator createFromParcel(Parcel in) {
            return new DefaultNoAnimator(in);
        }

        @Override
        public DefaultNoAnimator[] newArray(int size) {
            return new DefaultNoAnimator[size];
        }
    };
}
