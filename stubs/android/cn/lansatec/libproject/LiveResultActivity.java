package cn.lansatec.libproject;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * STAND-IN for the liveness kit's result screen (not served): whether the run passed, its result
 * type and message.
 */
public class LiveResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        boolean passed = getIntent().getBooleanExtra("islivepass", false) && getIntent().getBooleanExtra("isverfypass", false);
        String message = getIntent().getStringExtra("facedect_result_msg");
        text.setText((passed ? "通过" : "未通过") + " (" + getIntent().getIntExtra("facedect_result_type", 0) + ")"
                + (message == null ? "" : " " + message));
        setContentView(text);
    }
}
