/*
 * Keeps connection, guide, user, account and service settings in one private SharedPreferences
 * file, behind a singleton made on first use. Each setter writes with apply, so readers see the
 * change at once while the disk write happens in the background. The connection state is derived:
 * it depends on whether a device address is stored, and init resets it to not connected.
 */
package com.brimedex.aperuler.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton keeping the app settings in SharedPreferences; init must run before any other call.
 */
public class SettingsManager {
    private static SettingsManager instance = null;

    private static final String PREFS_NAME = "settings";
    private static final String KEY_CONNECTION_STATE = "connection_state";
    private static final String KEY_BLE_ADDRESS = "ble_address";
    private static final String KEY_NEED_GUIDE = "need_guide";
    private static final String KEY_FIRST_USE = "first_use";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_AVATAR_URL = "user_avatar_url";
    private static final String KEY_WEIXIN_BIND = "weixin_bind";
    private static final String KEY_APP_CODE = "app_code";
    private static final String KEY_SERVICE_BASE_URL = "service_base_url";
    private static final String KEY_WEIXIN_API_BASE_URL = "weixin_api_base_url";

    private SharedPreferences preferences;

    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /**
     * Opens the file in private mode, so only this app reads it.
     */
    public void init(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A connection does not outlive the process, so a bound device starts as not connected.
        setConnectionState(0);
    }

    /**
     * -1 when no device is bound, 0 when it is bound but not connected, 1 when connected.
     */
    public int getConnectionState() {
        // Without a stored address the saved number is ignored, so a stored 1 still reads as -1
        // once the address is cleared.
        if (getBleAddress() == null) {
            return -1;
        }
        // A missing key reads as 0, not connected.
        return preferences.getInt(KEY_CONNECTION_STATE, 0);
    }

    public void setConnectionState(int state) {
        preferences.edit().putInt(KEY_CONNECTION_STATE, state).apply();
    }

    /**
     * This is the address the scan callback stores and the service connection connects to on
     * binding.
     */
    public void saveBleAddress(String address) {
        preferences.edit().putString(KEY_BLE_ADDRESS, address).apply();
    }

    public String getBleAddress() {
        return preferences.getString(KEY_BLE_ADDRESS, null);
    }

    /**
     * Removing the key makes getConnectionState report -1 from then on.
     */
    public void clearBleAddress() {
        preferences.edit().remove(KEY_BLE_ADDRESS).apply();
    }

    public boolean isNeedGuide() {
        // Defaults to true, so the guide is wanted until setNeedGuide(false) is stored.
        return preferences.getBoolean(KEY_NEED_GUIDE, true);
    }

    public void setNeedGuide(boolean needGuide) {
        preferences.edit().putBoolean(KEY_NEED_GUIDE, needGuide).apply();
    }

    public boolean isFirstUse() {
        return preferences.getBoolean(KEY_FIRST_USE, true);
    }

    public void setFirstUse(boolean firstUse) {
        preferences.edit().putBoolean(KEY_FIRST_USE, firstUse).apply();
    }

    public String getUserName() {
        // Gives an empty string, not null, when no name is saved; the avatar URL works the same
        // way.
        return preferences.getString(KEY_USER_NAME, "");
    }

    public void saveUserName(String name) {
        preferences.edit().putString(KEY_USER_NAME, name).apply();
    }

    public String getUserAvatarUrl() {
        return preferences.getString(KEY_USER_AVATAR_URL, "");
    }

    public void saveUserAvatarUrl(String url) {
        preferences.edit().putString(KEY_USER_AVATAR_URL, url).apply();
    }

    public boolean isWeixinBind() {
        return preferences.getBoolean(KEY_WEIXIN_BIND, false);
    }

    public void setWeixinBind(boolean bind) {
        preferences.edit().putBoolean(KEY_WEIXIN_BIND, bind).apply();
    }

    /**
     * The code the service handed out at registration, or null before the first registration.
     */
    public String getAppCode() {
        return preferences.getString(KEY_APP_CODE, null);
    }

    public void saveAppCode(String code) {
        preferences.edit().putString(KEY_APP_CODE, code).apply();
    }

    public String getServiceBaseUrl() {
        // Both base URLs fall back to built-in defaults until a setter stores another value.
        return preferences.getString(KEY_SERVICE_BASE_URL, "https://service.example");
    }

    public void setServiceBaseUrl(String url) {
        preferences.edit().putString(KEY_SERVICE_BASE_URL, url).apply();
    }

    public String getWeixinApiBaseUrl() {
        return preferences.getString(KEY_WEIXIN_API_BASE_URL, "https://api.weixin.qq.com");
    }

    public void setWeixinApiBaseUrl(String url) {
        preferences.edit().putString(KEY_WEIXIN_API_BASE_URL, url).apply();
    }
}
