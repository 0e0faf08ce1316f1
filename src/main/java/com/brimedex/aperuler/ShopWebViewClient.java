/*
 * Keeps navigation inside the WebView: each requested URL is loaded in the same view, and
 * returning true marks the load as handled.
 */
package com.brimedex.aperuler;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShopWebViewClient extends WebViewClient {
    final ShopActivity activity;

    ShopWebViewClient(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
