/*
 * Keeps every link opened in HelpActivity's WebView inside that same view: it loads the URL itself
 * and returns true so the system does not handle it.
 */
package com.brimedex.aperuler;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient{
    final HelpActivity helpActivity;

    HelpWebViewClient(HelpActivity ac){
        helpActivity = ac;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
