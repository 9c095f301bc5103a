/*
 * Supplies a fragment transition set whose four animation ids point at slide resources. A pushed
 * fragment enters from the right and the old one exits left; on pop, the fragment enters from the
 * left and exits right. Parceling is left to FragmentAnimator.
 */
package com.welmenix.bocsoft.phone.baseapp.support.anim;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmenix.bocsoft.phone.baseapp.R;

/**
 * 默认水平动画
 */
public class DefaultHorizontalAnimator extends FragmentAnimator implements
		Parcelable {

	public DefaultHorizontalAnimator() {
		enter = R.anim.default_anim_fromright;
		exit = R.anim.default_anim_toleft;
		popEnter = R.anim.default_anim_fromleft;
		popExit = R.anim.default_anim_toright;
	}

	protected DefaultHorizontalAnimator(Parcel in) {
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
	 * Parcelable needs CREATOR so a parceled instance is rebuilt through the Parcel constructor.
	 */
	public static final Creator<DefaultHorizontalAnimator> CREATOR = new Creator<DefaultHorizontalAnimator>() {
		@Override
		public DefaultHorizontalAnimator createFromParcel(Parcel in) {
			return new DefaultHorizontalAnimator(in);
		}

		@Override
		public DefaultHorizontalAnimator[] newArray(int size) {
			return new DefaultHorizontalAnimator[size];
		}
	};
}
