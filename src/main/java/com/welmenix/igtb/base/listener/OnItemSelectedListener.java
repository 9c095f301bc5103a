/*
 * Callback that receives the index of a chosen item.
 */
package com.welmenix.igtb.base.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
    
}
