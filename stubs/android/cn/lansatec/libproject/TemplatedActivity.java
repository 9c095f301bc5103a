/*
 * The bar is 132 pixels high and the content fills the height left; its back arrow calls
 * onLeftClick, which finishes the screen, and setRightBtnIcon does nothing before setContentView
 * builds the bar.
 */
package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * STAND-IN for the liveness kit's base screen (not served): the content under a title bar with a
 * back button on the left, the title and an icon on the right, when hasActionBar() says so.
 */
public class TemplatedActivity extends Activity {
    private TextView titleView;
    private ImageView rightButton;

    protected boolean hasActionBar() {
        return true;
    }

    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!hasActionBar()) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        TextView back = new TextView(this);
        back.setText("<");
        back.setTextSize(20);
        back.setPadding(32, 16, 32, 16);
        back.setOnClickListener(this::onLeftClick);
        bar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(this);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setText(getTitle());
        bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightButton = new ImageView(this);
        bar.addView(rightButton, new FrameLayout.LayoutParams(96, 96, Gravity.END | Gravity.CENTER_VERTICAL));
        page.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 132));
        page.addView(getLayoutInflater().inflate(layoutResID, page, false),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(page);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setRightBtnIcon(int resId) {
        if (rightButton != null) {
            rightButton.setImageResource(resId);
        }
    }

    public void setWindowBrightness(float brightness) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness;
        getWindow().setAttributes(params);
    }

    public void startmIntent(Intent intent) {
        startActivity(intent);
    }
}
