/*
 * Called on the main thread with the full profile JSON after the profile fields are saved.
 */
package com.brimedex.aperuler.util;

import org.json.JSONObject;

public interface UserInfoListener {
    void onUserInfo(JSONObject info);
}
