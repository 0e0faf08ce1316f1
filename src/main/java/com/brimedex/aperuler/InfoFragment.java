/*
 * Shows a web page in a WebView and shares content from it. InfoWebViewClient intercepts share
 * links, stores their parsed parts in shareParts and opens the share dialog. The dialog's
 * callbacks pick a SendMessageToWX scene, start loading the share image and close the dialog.
 * onKeyEvent and onMenuItemAction provide back navigation within the page history and refresh.
 */
package com.brimedex.aperuler;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brimedex.aperuler.util.UiHelper;
import com.brimedex.aperuler.util.WeChatLogin;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.Arrays;

public class InfoFragment extends Fragment implements KeyMenuListener, ShareListener{

    WebView webView;
    ShareBottomSheetDialog shareDialog;
    String[] shareParts;
    /**
     * Set by the share callbacks before loadShareImage runs; defaults to the timeline scene.
     */
    int shareMode = SendMessageToWX.Req.WXSceneTimeline;

    private void loadShareImage(){
        UiHelper.getInstance().showProgressDialog(getContext(), getString(R.string.wechat_loading));
        // The second share part is used as the image URI and loaded at 48 by 48, with
        // ImageLoadCallback receiving this fragment.
        com.nostra13.universalimageloader.core.assist.ImageSize size = new com.nostra13.universalimageloader.core.assist.ImageSize(48, 48);
        ImageLoader.getInstance().loadImage(shareParts[1], size, new ImageLoadCallback(this));
    }
    /**
     * A split limit of 4 gives at most four parts, the last keeping any further slashes, and
     * decoding after the split keeps encoded slashes inside a part. E.g. "a/b%2Fc" gives
     * ["a","b/c","",""] and "a/b/c/d/e" gives ["a","b","c","d/e"]; the result always has exactly
     * four entries.
     */
    String[] splitShareArgs(String args){
        String[] split = args.split("/", 4);
        for (int i = 0; i < split.length; i++){
            split[i] = Uri.decode(split[i]);
        }
        if (split.length < 4) {
            // Pad missing parts with empty strings
            int oldLength = split.length;
            split = Arrays.copyOf(split, 4);
            Arrays.fill(split, oldLength, 4, "");
        }
        return split;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);

        webView = (WebView)rootView.findViewById(R.id.webView_info);
        webView.setWebViewClient(new InfoWebViewClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // removeJavascriptInterface exists from API 11, and the three named objects are ones the
        // platform WebView itself exposes below API 17, so they are removed only in that range.
        // Any error is printed and setup continues.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                    webView.removeJavascriptInterface("accessibility");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }
        // From API 21 WebView can block mixed content; compatibility mode lets a secure page load
        // some insecure resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        String WeChatAppCode = WeChatLogin.getInstance().getAppCode();
        // Without an app code the page is never loaded and the WebView stays empty.
        if(WeChatAppCode != null)
            webView.loadUrl(getString(R.string.url_info) + "?session_code=mkapp&app_code=" + WeChatAppCode);
        return rootView;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Returns false after stepping back in the WebView history, and true in every other case.
        boolean handled = true;
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handled = false;
        }
        return handled;
    }

    @Override
    public void onMenuItemAction(MenuItem menuItem) {
        switch (menuItem.getItemId()){
            case R.id.action_refresh:
                webView.reload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShareDownload(View view) {
        // Download only closes the dialog. Each of these handlers needs shareDialog to be set, and
        // clears it afterwards.
        shareDialog.dismiss();
        shareDialog = null;
    }

    @Override
    public void onShareTimeline(View view) {
        shareMode = SendMessageToWX.Req.WXSceneTimeline;
        loadShareImage();
        shareDialog.dismiss();
        shareDialog = null;
    }

    @Override
    public void onShareWechat(View view) {
        shareMode = SendMessageToWX.Req.WXSceneSession;
        loadShareImage();
        shareDialog.dismiss();
        shareDialog = null;
    }
}
