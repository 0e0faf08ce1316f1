/*
 * Handles the registration reply: reads data.app_code from the JSON body and passes it to
 * WeChatLogin.setAppCode, which keeps it in memory and in settings. A reply without that key
 * changes nothing.
 */
package com.brimedex.aperuler.util;

import org.json.JSONObject;

class RegisterCallback implements ResponseCallback {
    final WeChatLogin login;

    RegisterCallback(WeChatLogin login) {
        this.login = login;
    }

    public void onResponse(byte[] data) {
        try {
            String result = new String(data);
            JSONObject object = new JSONObject(result);
            JSONObject body = object.getJSONObject("data");
            String code = body.getString("app_code");
            login.setAppCode(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
