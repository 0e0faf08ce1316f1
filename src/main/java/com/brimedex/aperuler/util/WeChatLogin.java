/*
 * Drives login and app registration as chains of HttpFetchTask requests on one shared instance.
 * fetchAccessToken exchanges an authorization code for a token, AccessTokenCallback then calls
 * fetchUserInfo, and UserInfoCallback saves the profile and posts the bind request. registerApp
 * supplies the app code that this post sends, either from settings or from the service, so it must
 * complete before a profile arrives. logout clears the stored profile and binding and then runs
 * registerApp again.
 */
package com.brimedex.aperuler.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class WeChatLogin {
    /**
     * Package-visible so UserInfoCallback can notify it; when it is null, nobody is told.
     */
    UserInfoListener userInfoListener = null;
    /**
     * Read by UserInfoCallback for the bind post.
     */
    String appCode;

    private static WeChatLogin instance = null;

    public static WeChatLogin getInstance() {
        if (instance == null) {
            instance = new WeChatLogin();
        }
        return instance;
    }

    /**
     * Reads in 1 KB chunks until end of stream and closes the input stream as well.
     */
    byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count = 0;
        while ((count = stream.read(buffer)) != -1) {
            bao.write(buffer, 0, count);
        }
        bao.close();
        stream.close();
        return bao.toByteArray();
    }

    /**
     * Keeps the in-memory code and the stored setting the same.
     */
    final void setAppCode(String code) {
        appCode = code;
        SettingsManager.getInstance().saveAppCode(code);
    }

    // Query string with the current time and an MD5 signature of time plus salt
    final String buildSignQuery() {
        Date date = new Date();
        long timeFlag = date.getTime();
        // For a time of 1000 ms the signed text is 1000SIGN_SALT, and the query is
        // ?timeflag=1000&sign= followed by its MD5.
        String signString = String.valueOf(timeFlag) + "SIGN_SALT";
        String signature = SecurityUtil.md5(signString);
        return "?timeflag=" + String.valueOf(timeFlag) + "&sign=" + signature;
    }

    public void setUserInfoListener(UserInfoListener listener) {
        userInfoListener = listener;
    }

    public void fetchAccessToken(String code)
    {
        String appId = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        // Values are concatenated without URL encoding, so code must already be URL-safe.
        String urlString = SettingsManager.getInstance().getWeixinApiBaseUrl() + "/sns/oauth2/access_token?appid=" +
                appId + "&secret=" + appSecret + "&code=" + code + "&grant_type=authorization_code";
        HttpFetchTask task = new HttpFetchTask(this, new AccessTokenCallback(this));
        task.execute(urlString);
    }

    public void fetchUserInfo(String token, String openId)
    {
        String urlString = SettingsManager.getInstance().getWeixinApiBaseUrl() + "/sns/userinfo?access_token=" + token + "&openid=" + openId;
        HttpFetchTask task = new HttpFetchTask(this, new UserInfoCallback(this));
        task.execute(urlString);
    }

    public void registerApp() {
        // Requests a code only when none is stored; otherwise it loads the stored code, so repeat
        // calls after a success send no request.
        if (SettingsManager.getInstance().getAppCode() == null) {
            String urlString = SettingsManager.getInstance().getServiceBaseUrl() + "/_/appregister" + buildSignQuery();
            HttpFetchTask task = new HttpFetchTask(this, new RegisterCallback(this));
            task.execute(urlString);
        } else {
            appCode = SettingsManager.getInstance().getAppCode();
        }
    }

    public String getAppCode() {
        return appCode;
    }

    public void logout() {
        SettingsManager.getInstance().setWeixinBind(false);
        SettingsManager.getInstance().saveUserName("");
        SettingsManager.getInstance().saveUserAvatarUrl("");
        // logout leaves the stored app code in place, so this call only reloads appCode from
        // settings.
        registerApp();
    }
}
