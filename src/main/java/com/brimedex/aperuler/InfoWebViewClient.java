/*
 * Decides per URL: share links open the share dialog and are not loaded, and any other URL loads
 * in the same WebView. Returning true keeps the system from handling it.
 */
package com.brimedex.aperuler;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InfoWebViewClient extends WebViewClient{
    final InfoFragment infoFragment;

    InfoWebViewClient(InfoFragment parent){
        infoFragment = parent;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (infoFragment.webView.canGoBack()){
        }
        if (url.startsWith(infoFragment.getString(R.string.url_share_prefix))){
            // replace removes every occurrence of the prefix, not only the leading one, before the
            // rest goes to splitShareArgs.
            String args = url.replace(infoFragment.getString(R.string.url_share_prefix), "");
            infoFragment.shareParts = infoFragment.splitShareArgs(args);
            infoFragment.shareDialog = new ShareBottomSheetDialog(infoFragment.getContext(), 1);
            infoFragment.shareDialog.setShareListener(infoFragment);
            infoFragment.shareDialog.show();
        }
        else
        view.loadUrl(url);
        return true;
    }
}
