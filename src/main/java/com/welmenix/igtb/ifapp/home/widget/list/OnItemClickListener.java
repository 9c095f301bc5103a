/*
 * Callback for list row clicks, passing the clicked view and its position.
 */
package com.welmenix.igtb.ifapp.home.widget.list;

import android.view.View;

public interface OnItemClickListener {
	
	/**
	 * ListView 条目点击回调
	 */
	void onItemClick(View view, int position);
}
