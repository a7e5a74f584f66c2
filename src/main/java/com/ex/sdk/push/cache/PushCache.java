/*
 * Stores push-channel registration tokens in a shared-preferences file named push_cache_prefs,
 * with one string key per channel of the form register_token_<channel>. A single lazily created
 * instance wraps one SharedPreferencesHelper, so each save and get pair for a channel reads and
 * writes the same key. Only the Oppo pair catches exceptions; the other pairs pass through
 * whatever the helper does.
 */
package com.ex.sdk.push.cache;

import android.content.Context;

import com.ex.sdk.android.utils.prefs.SharedPreferencesHelper;

public class PushCache {
    public final String prefsName = "push_cache_prefs";

    private SharedPreferencesHelper prefs;

    private static PushCache instance;

    /**
     * The instance is built on the first call, so only that call's context reaches the helper;
     * context arguments on later calls are ignored.
     */
    public static PushCache getInstance(Context context) {
        if (instance == null) {
            instance = new PushCache(context);
        }

        return instance;
    }

    private PushCache(Context context) {

        prefs = new SharedPreferencesHelper(context, prefsName);
    }

    public void saveOppoToken(String token) {
        try {
            prefs.putString("register_token_oppo", token);
        } catch (Exception e) {
        }
    }

    /**
     * If the helper throws, callers get an empty string instead of an exception.
     */
    public String getOppoToken() {
        try {
            return prefs.getString("register_token_oppo");
        } catch (Exception e) {
        }

        return "";
    }

    public void saveVivoToken(String token) {
        prefs.putString("register_token_vivo", token);
    }

    public String getVivoToken() {
        return prefs.getString("register_token_vivo");
    }

    public void saveMeizuToken(String token) {
        prefs.putString("register_token_meizu", token);
    }

    public String getMeizuToken() {
        return prefs.getString("register_token_meizu");
    }

    public void saveHuaweiToken(String token) {
        prefs.putString("register_token_huawei", token);
    }

    public String getHuaweiToken() {
        return prefs.getString("register_token_huawei");
    }

    public void saveXiaomiToken(String token) {
        prefs.putString("register_token_xiaomi", token);
    }

    public String getXiaomiToken() {
        return prefs.getString("register_token_xiaomi");
    }

    public void saveJpushToken(String token) {
        prefs.putString("register_token_jpush", token);
    }

    public String getJpushToken() {
        return prefs.getString("register_token_jpush");
    }

    public void saveUpushToken(String token) {
        prefs.putString("register_token_upush", token);
    }

    public String getUpushToken() {
        return prefs.getString("register_token_upush");
    }

}
