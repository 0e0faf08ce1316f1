/*
 * Runs the app's WeChat account flow against a StandInWebServer on the loopback address. Both base
 * URLs in SettingsManager point at that server, and every AsyncTask the app starts is counted and
 * run on one worker thread. settle() waits for that thread and delivers results on the main looper
 * until no further task starts, so each chain of requests is seen through to its end. One test
 * registers the app, logs in through an answer to the auth request and logs out. The other swaps
 * in a server that answers badly and checks that settings are left as they were.
 */
package com.brimedex.aperuler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimedex.aperuler.util.SettingsManager;
import com.brimedex.aperuler.util.WeChatLogin;
import com.brimedex.aperuler.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInWebServer;

/** WeChat login, logout and app registration against the web-service stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    /**
     * One thread runs the tasks in the order given, so a job submitted after them ends only once
     * they have.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * Counts every task handed to the executor; settle() and the checks on follow-up requests
     * compare against it.
     */
    private final AtomicInteger tasks = new AtomicInteger();
    private StandInWebServer server;
    private SettingsManager settings;

    @Before
    public void setUp() throws Exception {
        // onPostExecute is still posted to the main looper, so results arrive only when settle()
        // idles it.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.incrementAndGet();
            pool.execute(task);
        });
        server = new StandInWebServer("SIGN_SALT");
        server.start();
        settings = SettingsManager.getInstance();
        settings.init(RuntimeEnvironment.getApplication());
        // The server's port is known only after start().
        pointAt(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // shutdownNow interrupts any task still running so it does not outlive the test.
        pool.shutdownNow();
    }

    /**
     * The app's own service calls and the WeChat API calls both go to the same address.
     */
    private void pointAt(String baseUrl) {
        settings.setServiceBaseUrl(baseUrl);
        settings.setWeixinApiBaseUrl(baseUrl);
    }

    /** Waits for the app's AsyncTasks and runs their results on the main thread until no new task starts. */
    private void settle() throws Exception {
        // Worked: if a finished task's result starts one more task, the count moves from n to n+1
        // during the pass, so the loop runs again; it stops when a pass adds none.
        int seen;
        do {
            seen = tasks.get();
            // Waits up to 10 s, then throws TimeoutException.
            pool.submit(() -> { }).get(10, TimeUnit.SECONDS);
            // Runs onPostExecute of the finished tasks, which may start the next request.
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.get() != seen);
    }

    @Test
    public void registersLogsInAndLogsOut() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Host.launch()).setup();
        MainActivity main = controller.get();
        // Launching MainActivity registers the app; the code is saved once settle() has run.
        settle();
        String appCode = settings.getAppCode();
        assertNotNull(appCode);
        TextView userName = main.findViewById(R.id.drawer_userName);
        assertEquals(main.getString(R.string.default_user_name), userName.getText().toString());

        IWXAPI.sentRequests.clear();
        main.findViewById(R.id.drawer_bind_wexin).performClick();
        // The bind button sends an auth request and shows a waiting dialog.
        assertTrue(IWXAPI.sentRequests.get(0) instanceof SendAuth.Req);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // WeChat answers by starting the app's WXEntryActivity, then the user is back.
        controller.pause();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        controller.resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Lets the token, user-info and bind requests run one after another.
        settle();
        assertEquals("微信用户", settings.getUserName());
        assertEquals("微信用户", userName.getText().toString());
        assertTrue(settings.getUserAvatarUrl().startsWith(server.getBaseUrl()));
        assertTrue(settings.isWeixinBind());
        // The server recorded the profile under this app code.
        assertTrue(server.getBoundProfile(appCode).contains("微信用户"));
        ImageView avatar = main.findViewById(R.id.drawer_userAvatar);
        // Up to 250 waits of 20 ms, about 5 s, idling the looper so the loaded bitmap gets set.
        for (int i = 0; i < 250 && !(avatar.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20); // the image loader fetches the avatar on its own threads
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);

        // Already bound: nothing is sent.
        main.onLoginWeixin(null);
        assertEquals(1, IWXAPI.sentRequests.size());

        main.findViewById(R.id.drawer_logout).performClick();
        settle();
        assertFalse(settings.isWeixinBind());
        // Logout clears the name and avatar to empty strings, and the drawer falls back to the
        // default name.
        assertEquals("", settings.getUserName());
        assertEquals("", settings.getUserAvatarUrl());
        assertEquals(main.getString(R.string.default_user_name), userName.getText().toString());
        // The stored app code is reused.
        assertEquals(appCode, settings.getAppCode());
        // The code is kept both in settings and in WeChatLogin.
        assertEquals(appCode, WeChatLogin.getInstance().getAppCode());
    }

    @Test
    public void badAnswersChangeNothing() throws Exception {
        Robolectric.buildActivity(MainActivity.class, Host.launch()).setup();
        settle();
        String appCode = settings.getAppCode();
        // Every answer not JSON, then every answer an HTTP error, then every answer a JSON error.
        int[] statuses = {200, 500, 200};
        String[] texts = {"<html>busy</html>", "<html>busy</html>", "{\"errcode\":40003}"};
        for (int i = 0; i < statuses.length; i++) {
            int status = statuses[i];
            String text = texts[i];
            // Port 0 takes any free port on loopback, and every path gets the same answer.
            HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            bad.createContext("/", exchange -> {
                byte[] body = text.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            bad.start();
            try {
                pointAt("http://127.0.0.1:" + bad.getAddress().getPort());
                // The code is cleared so that registration would have to save a new one.
                settings.saveAppCode(null);
                WeChatLogin.getInstance().registerApp();
                settle();
                assertNull(settings.getAppCode());
                // Restored so the fetches below run with a code.
                settings.saveAppCode(appCode);

                int before = tasks.get();
                WeChatLogin.getInstance().fetchAccessToken("code-x");
                settle();
                // Worked: the token fetch is one task; a good answer would have started the
                // user-info fetch as a second.
                assertEquals(before + 1, tasks.get()); // no user info fetched
                WeChatLogin.getInstance().fetchUserInfo("token-x", "openid-x");
                settle();
                // Likewise, the user-info fetch adds one task and posts no bind request.
                assertEquals(before + 2, tasks.get()); // no bind posted
                assertEquals("", settings.getUserName());
                assertFalse(settings.isWeixinBind());
            } finally {
                // Placed in finally so the port is freed even when an assertion fails; 0 means no
                // wait for open exchanges.
                bad.stop(0);
            }
        }
    }
}
