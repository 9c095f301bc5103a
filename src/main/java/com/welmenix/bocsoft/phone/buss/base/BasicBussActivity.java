/*
 * Base activity that uses a FrameLayout with id page_content as its content root and treats every
 * touch as user activity for the app-wide inactivity lock.
 */
package com.welmenix.bocsoft.phone.buss.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.welmenix.bocsoft.phone.baseapp.BasicActivity;
import com.welmenix.bocsoft.phone.baseapp.R;
import com.welmenix.bocsoft.phone.basetools.AppLockUtils;

public abstract class BasicBussActivity extends BasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContentView() {
        FrameLayout layout = new FrameLayout(this);
        layout.setId(R.id.page_content);
        setContentView(layout);
        bindRoot(R.id.page_content);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Restamps activity before dispatch, so any touch restarts the lock timeout whether or not
        // a view handles it.
        AppLockUtils.instance().active();
        return super.dispatchTouchEvent(ev);
    }
}
