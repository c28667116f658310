/*
 * initData turns on JavaScript, installs a default client and loads the address passed in the
 * intent. The toolbar arrow delegates to onBackPressed, so it behaves exactly like the device back
 * key.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garmelix.newcampusnetwork.R;

/**
 * Shows the page of the "URL" extra. Links open in the same view; back goes back in the page
 * history before it leaves the screen.
 */
public class WebviewActivity extends BaseActivity {
    private Toolbar mTb_webview;
    private WebView mWv_webview;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initView() {
        mTb_webview = (Toolbar) findViewById(R.id.tb_webview);
        mWv_webview = (WebView) findViewById(R.id.wv_webview);
    }

    @Override
    protected void initData() {
        mWv_webview.getSettings().setJavaScriptEnabled(true);
        // A WebView with no client hands link clicks to an outside app. Setting a default
        // WebViewClient keeps those clicks in this view.
        mWv_webview.setWebViewClient(new WebViewClient());
        mWv_webview.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    protected void setListener() {
        mTb_webview.setNavigationIcon(R.mipmap.icon_back);
        mTb_webview.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed instead of calling finish lets the arrow step back
                // through page history first.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mWv_webview.canGoBack()) {
            mWv_webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
