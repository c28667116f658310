/*
 * Shows a web page without a back button. The URL comes from the "URL" intent extra, the screen is
 * locked to portrait, hardware acceleration is requested and JavaScript is enabled. Every link
 * navigation stays inside the same X5WebView, except tel: links, which are handed to the system.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.view.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * @function : 无返回按钮的网页页面
 */

public class NoBackWebviewActivity extends BaseActivity {
    private String mUrl;
    private X5WebView mWv_noback;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_no_back_webview);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mWv_noback = (X5WebView) findViewById(R.id.wv_noback);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mUrl = getIntent().getStringExtra("URL");
        initHardwareAccelerate();
        mWv_noback.getSettings().setJavaScriptEnabled(true);
        mWv_noback.loadUrl(mUrl);
        mWv_noback.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Opens tel: links with ACTION_VIEW. If no app can handle them, the exception is
                // swallowed and the page stays where it is.
                if (url.startsWith("tel:")) {//在点击到拨打电话的链接的时候跳转出去
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                }  else {
                    view.loadUrl(url);
                }
                // Returning true for every URL means the WebView never follows a link by itself;
                // the loadUrl call above performs the navigation instead.
                return true;
            }
        });

    }

    @Override
    protected void setListener() {

    }

    private void initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is the API level as a string. A parse error falls into the empty
            // catch, so the flag is then simply not set.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow()
                        .setFlags(
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }
}
