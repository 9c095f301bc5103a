/*
 * Holds four anim resource ids and carries them through a saved-state Bundle as a Parcelable.
 * writeToParcel writes enter, exit, popEnter and popExit in that order, and the Parcel constructor
 * reads them back in the same order, so the two must change together. A new FragmentAnimator has
 * all ids 0, which plays no animation. copy() gives a separate instance, so editing it leaves the
 * original unchanged.
 */
package com.welmenix.bocsoft.phone.baseapp.support.anim;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The four animations of a fragment: entering and leaving on a start, and on a pop (anim
 * resource ids, 0 for none).
 */
public class FragmentAnimator implements Parcelable {

    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public FragmentAnimator() {
    }

    /**
     * The read order must match writeToParcel; swapping two reads would, for example, load the
     * popEnter id as exit.
     */
    protected FragmentAnimator(Parcel in) {
        enter = in.readInt();
        exit = in.readInt();
        popEnter = in.readInt();
        popExit = in.readInt();
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }

    public FragmentAnimator copy() {
        FragmentAnimator copy = new FragmentAnimator();
        copy.enter = enter;
        copy.exit = exit;
        copy.popEnter = popEnter;
        copy.popExit = popExit;
        return copy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enter);
        dest.writeInt(exit);
        dest.writeInt(popEnter);
        dest.writeInt(popExit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this field; Bundle.getParcelable uses it to rebuild the animator in
     * SupportFragmentDelegate.onCreate.
     */
    public static final Creator<FragmentAnimator> CREATOR = new Creator<FragmentAnimator>() {
        @Override
        public FragmentAnimator createFromParcel(Parcel in) {
            return new FragmentAnimator(in);
        }

        @Override
        public FragmentAnimator[] newArray(int size) {
            return new FragmentAnimator[size];
        }
    };
}
