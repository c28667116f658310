/*
 * A WebView from the bundled SDK with JavaScript and DOM storage turned on. Its client loads every
 * clicked link in this same view.
 */
package com.garmelix.newcampusnetwork.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

// 网页控件：链接在本控件内打开
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the view the URL has been handled, since it was just loaded
                // here.
                return true;
            }
        });
    }
}
