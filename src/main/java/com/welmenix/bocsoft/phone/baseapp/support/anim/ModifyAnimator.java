/*
 * Provides a mutable transition set with chained setters for single slots. It starts either empty,
 * with all four ids at 0, or as a field-by-field copy of another FragmentAnimator.
 * SupportActivity.startFragment uses it to take the activity's animator and zero only the enter id
 * for the first page.
 */
package com.welmenix.bocsoft.phone.baseapp.support.anim;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyAnimator extends FragmentAnimator implements Parcelable {

    public ModifyAnimator() {
        enter = 0;
        exit = 0;
        popEnter = 0;
        popExit = 0;
    }

    /**
     * Copies the four ids into this new object, so later setter calls never change duplicate. A
     * null duplicate throws NullPointerException.
     */
    public ModifyAnimator(FragmentAnimator duplicate) {
        enter = duplicate.enter;
        exit = duplicate.exit;
        popEnter = duplicate.popEnter;
        popExit = duplicate.popExit;
    }

    public ModifyAnimator enter(int anim) {
        this.enter = anim;
        return this;
    }

    public ModifyAnimator exit(int anim) {
        this.exit = anim;
        return this;
    }

    public ModifyAnimator popEnter(int anim) {
        this.popEnter = anim;
        return this;
    }

    public ModifyAnimator popExit(int anim) {
        this.popExit = anim;
        return this;
    }

    protected ModifyAnimator(Parcel in) {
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

    public static final Creator<ModifyAnimator> CREATOR = new Creator<ModifyAnimator>() {
        @Override
        public ModifyAnimator createFromParcel(Parcel in) {
            return new ModifyAnimator(in);
        }

        @Override
        public ModifyAnimator[] newArray(int size) {
            return new ModifyAnimator[size];
        }
    };
}
