package cn.lansatec.libproject;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * STAND-IN for the liveness kit's server-check result screen (not served): whether it passed.
 */
public class LiveServerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getBooleanExtra("facedect_result_type", false) ? "通过" : "未通过");
        setContentView(text);
    }
}
