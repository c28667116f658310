// Stand-in for the X5 browser SDK's WebViewClient: a small replacement written from this app's calls; WebView adapts
// it to Android's own android.webkit.WebViewClient.
package com.tencent.smtt.sdk;

public class WebViewClient {
    /** Return true when the app handled the url itself; false lets the WebView load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
