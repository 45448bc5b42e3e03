/*
 * Wraps one private SharedPreferences file, ym_sdk_setting, in a single process-wide instance.
 * init must run before any getter or setter, because sp stays null until then and every accessor
 * dereferences it. Writes use apply, so they update memory at once and reach disk in the
 * background.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地存储（SharedPreferences）
 */
public class SettingSp {
    private static final String SP_NAME = "ym_sdk_setting";
    private static final SettingSp instance = new SettingSp();
    private Context context;
    private SharedPreferences sp;

    private SettingSp() {
    }

    public static SettingSp getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so holding it in a static singleton does not keep an
        // Activity alive.
        this.context = context.getApplicationContext();
        // Calling init again binds to the same file again.
        sp = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key) {
        // A missing key gives an empty string here rather than null.
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public long getLongValue(String key) {
        // A missing key reads as 0, which AdDefender treats as no first time recorded.
        return sp.getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
