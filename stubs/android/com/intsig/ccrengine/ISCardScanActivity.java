package com.intsig.ccrengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * STAND-IN for the bank-card OCR SDK's camera scan screen. Scanning needs the vendor's licence
 * (the EXTRA_KEY_APP_KEY the caller passes) and its recogniser, neither of which is here: like the
 * SDK without a valid licence, it refuses at once and hands back its error code.
 */
public class ISCardScanActivity extends Activity {
    static final int ERROR_NOT_AUTHORIZED = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("EXTRA_KEY_RESULT_ERROR_CODE", ERROR_NOT_AUTHORIZED));
        finish();
    }
}
