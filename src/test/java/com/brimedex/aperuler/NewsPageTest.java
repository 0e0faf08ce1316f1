/*
 * Checks InfoFragment, the news page opened by the home screen's news button. It covers the
 * address the page loads, and share links caught by its web view client that become a WeChat
 * webpage message. It also covers splitShareArgs' padding and decoding, and the back key stepping
 * through web history before leaving the page. openNews is shared by two tests and relies on
 * MainScreenTest.start having saved code-1, which appears in the loaded address.
 */
package com.brimedex.aperuler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

    private static InfoFragment openNews(MainActivity main) {
        main.findViewById(R.id.button_info_webview).performClick();
        ShadowLooper.idleMainLooper();
        InfoFragment news = (InfoFragment) MainScreenTest.fragmentIn(main, R.id.main_fragment_container);
        // The loaded address carries session_code and app_code, the latter being the code saved by
        // MainScreenTest.start.
        assertEquals(main.getString(R.string.url_info) + "?session_code=mkapp&app_code=code-1",
                shadowOf(news.webView).getLastLoadedUrl());
        return news;
    }

    @Test
    public void shareLinkSendsOneWebpageMessage() throws Exception {
        MainActivity main = MainScreenTest.start().get();
        InfoFragment news = openNews(main);
        // url / thumbnail (a local image, loaded by the image loader) / title / description
        String link = main.getString(R.string.url_share_prefix) + Uri.encode("http://127.0.0.1/a?b=1")
                + "/assets%3A%2F%2FPhotoSample%2Fsample1.png/" + Uri.encode("标题 1") + "/" + Uri.encode("说明/2");
        // The count is recorded first so only a request added by this share is checked.
        int sent = IWXAPI.sentRequests.size();

        assertTrue(shadowOf(news.webView).getWebViewClient().shouldOverrideUrlLoading(news.webView, link));
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The download option is hidden in the share sheet opened for this link.
        assertEquals(View.GONE, sheet.findViewById(R.id.share_download).getVisibility());
        sheet.findViewById(R.id.share_wechat).performClick();
        // This polls up to 500 times, 10 ms apart (about 5 s), sleeping for background loading and
        // idling for main-thread posts, and stops once one request is added.
        for (int i = 0; i < 500 && IWXAPI.sentRequests.size() == sent; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(sent + 1, IWXAPI.sentRequests.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.sentRequests.get(sent);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://127.0.0.1/a?b=1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("标题 1", req.message.title);
        assertEquals("说明/2", req.message.description);
        // A non-empty thumbnail shows the local image was loaded and encoded before sending.
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void splitShareArgsPadsAndDecodes() {
        InfoFragment news = new InfoFragment();
        // Fewer than four parts are padded with empty strings.
        assertArrayEquals(new String[]{"a", "b", "", ""}, news.splitShareArgs("a/b"));
        assertArrayEquals(new String[]{"", "", "", ""}, news.splitShareArgs(""));
        // Only the first three slashes split, so the rest stays in the last field; each field is
        // decoded after splitting, giving u/1 and t t.
        assertArrayEquals(new String[]{"u/1", "i", "t t", "d/e"}, news.splitShareArgs("u%2F1/i/t%20t/d/e"));
    }

    @Test
    public void backGoesThroughWebHistoryFirst() {
        MainActivity main = MainScreenTest.start().get();
        InfoFragment news = openNews(main);
        ShadowWebView web = shadowOf(news.webView);
        String link = "https://service.example/info/1";
        // A plain link loads in place; the web engine keeps both pages in history.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(news.webView, link));
        assertEquals(link, web.getLastLoadedUrl());
        web.pushEntryToHistory(link);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        ShadowLooper.idleMainLooper();
        // The first back press calls goBack once and keeps the news page.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(MainScreenTest.fragmentIn(main, R.id.main_fragment_container) == news);
        main.dispatchKeyEvent(back);
        ShadowLooper.idleMainLooper();
        // With the history stepped back, the second back press leaves for HomeFragment.
        assertTrue(MainScreenTest.fragmentIn(main, R.id.main_fragment_container) instanceof HomeFragment);
    }
}
