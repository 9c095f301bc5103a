/*
 * Shows a modal upload-progress dialog: the constructor binds the layout's percent text,
 * description, progress bar and close view. setProgress writes one integer into both the bar and
 * the text. setCancel can expose a close control that reports a cancel error to the Cordova caller
 * before dismissing.
 */
package com.welmenix.igtb.plugin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.config.constant.PluginErrorCodeListConstant;

import java.text.DecimalFormat;

import org.apache.cordova.CallbackContext;

public class IgtbUploadDialog extends Dialog {

    /**
     * Pattern "00" pads to at least two digits: 5 shows as "05", 42 as "42" and 100 as "100".
     */
    private final DecimalFormat df;
    private ProgressBar ProgressBar;
    private TextView uploadPercent;
    private TextView mDescription;
    private final View mCloseView;

    public IgtbUploadDialog(Context context) {
        super(context, R.style.IgtbStyleDialog);
        setContentView(R.layout.dialog_upload_igtb);
        uploadPercent = (TextView) findViewById(R.id.igtb_upload_percent);
        mDescription = (TextView) findViewById(R.id.igtb_description);
        ProgressBar = (ProgressBar) findViewById(R.id.igtb_uploading_progress);
        mCloseView = findViewById(R.id.igtb_close);
        df = new DecimalFormat("00");
        // Back presses and outside taps cannot close the dialog; only the close view enabled by
        // setCancel(true) can.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setCancel(boolean cancelable, final CallbackContext callbackContext) {
        // findViewById returns null when the layout lacks the id, so every setter checks its views
        // before using them.
        if (mCloseView == null) {
            return;
        }
        if (cancelable) {
            mCloseView.setVisibility(View.VISIBLE);
            mCloseView.setOnClickListener(v -> {
                if(callbackContext != null)
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_003));
                dismiss();
            });
        } else {
            mCloseView.setVisibility(View.INVISIBLE);
        }

    }

    public void setProgress(int progress) {
        if (ProgressBar == null || uploadPercent == null) {
            return;
        }
        ProgressBar.setProgress(progress);
        uploadPercent.setText(df.format(progress));

    }

    public void setDescription(String description) {
        if (mDescription == null) {
            return;
        }
        mDescription.setText(description);
    }
}
