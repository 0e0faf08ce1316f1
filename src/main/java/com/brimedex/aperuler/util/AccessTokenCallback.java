/*
 * Parses the token-exchange JSON reply and passes its access_token and openid to
 * WeChatLogin.fetchUserInfo, which starts the next request of the login chain.
 */
package com.brimedex.aperuler.util;

import org.json.JSONObject;

class AccessTokenCallback implements ResponseCallback {
    final WeChatLogin login;

    AccessTokenCallback(WeChatLogin login) {
        this.login = login;
    }

    public void onResponse(byte[] data) {
        try {
            String result = new String(data);
            JSONObject object = new JSONObject(result);
            // getString throws if either key is missing, so an error reply or a null body ends in
            // the catch and the chain stops.
            login.fetchUserInfo(object.getString("access_token"), object.getString("openid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
