// Stand-in for the zxing library's CaptureActivity (camera QR scanner): a small stand-in for a device that is not rebuilt.
// The scanned text is handed to it as the intent extra "result_string"; it returns the result bundle its callers
// read (result_type 1 and result_string) with RESULT_OK, or RESULT_CANCELED when it was handed nothing.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = getIntent().getStringExtra(RESULT_STRING);
        if (scanned == null) {
            setResult(RESULT_CANCELED);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(RESULT_TYPE, RESULT_SUCCESS);
            bundle.putString(RESULT_STRING, scanned);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
        }
        finish();
    }
}
