/*
 * Handles the profile reply in the login chain. It saves nickname and headimgurl through
 * SettingsManager and notifies any UserInfoListener, then posts the whole raw reply,
 * Base64-encoded, with the app code to the service's /_/appwxbind endpoint through PostTask.
 */
package com.brimedex.aperuler.util;

import android.util.Base64;

import java.net.URLEncoder;

import org.json.JSONObject;

class UserInfoCallback implements ResponseCallback {
    final WeChatLogin login;

    UserInfoCallback(WeChatLogin login) {
        this.login = login;
    }

    public void onResponse(byte[] data) {
        try {
            String result = new String(data);
            JSONObject object = new JSONObject(result);
            try {
                String name = object.getString("nickname");
                String avatar = object.getString("headimgurl");
                SettingsManager.getInstance().saveUserName(name);
                SettingsManager.getInstance().saveUserAvatarUrl(avatar);
                if (login.userInfoListener != null) {
                    login.userInfoListener.onUserInfo(object);
                }
            } catch (Exception exception){
                // An error answer without the profile fields is not posted as the bound profile.
                return;
            }
            // Base64.DEFAULT adds line breaks, and URLEncoder escapes them along with +, / and =,
            // so the whole profile stays one form field.
            byte[] base64Bytes = Base64.encode(data, Base64.DEFAULT);
            String base64 = new String(base64Bytes);
            String urlString = SettingsManager.getInstance().getServiceBaseUrl() + "/_/appwxbind" + login.buildSignQuery();
            PostTask task = new PostTask(login);
            // appCode is set by registerApp or RegisterCallback; if it is still null,
            // URLEncoder.encode throws and the outer catch drops the bind post.
            String postData = "app_code=" + URLEncoder.encode(login.appCode, "UTF-8") +
                    "&wx_profile=" + URLEncoder.encode(base64, "UTF-8");
            task.execute(urlString, postData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
