/*
 * Loads assets/game_settings.properties into one static Properties table and answers typed lookups
 * from it, each with a default for a missing key. load() clears the table first, so a reload drops
 * keys the file no longer has, and a failed read leaves every getter on its default. Strings are
 * trimmed, and numbers and booleans are parsed from the trimmed text. The two save methods write
 * times into SettingSp rather than into the table.
 */
package com.meltaro;

import android.content.Context;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.UiHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 游戏配置：assets/game_settings.properties，由 load() 读入
 */
public class GameSettings {
    private static final String TAG = "C7SDK@GameSettings";
    private static final String FILE_NAME = "game_settings.properties";
    /**
     * One shared static table; the tests write into it by reflection to change a setting for a
     * single test.
     */
    private static final Properties settings = new Properties();

    /**
     * Reads the settings file through SettingSp's context, so SettingSp.init must come first.
     */
    public static void load() {
        settings.clear();
        try (InputStream is = SettingSp.getInstance().getContext().getAssets().open(FILE_NAME)) {
            // Read through a UTF-8 reader, so non-ASCII values such as titles load as written
            // instead of as ISO-8859-1.
            settings.load(new InputStreamReader(is, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e(TAG, "load " + FILE_NAME + " failed: " + e);
        }
    }

    public static String getString(String key, String defValue) {
        // Trailing spaces are dropped, so a value of "true " still reads as true.
        return settings.getProperty(key, defValue).trim();
    }

    public static int getInt(String key, int defValue) {
        try {
            // The default goes through the same text path, so a missing key parses
            // String.valueOf(defValue) back; a value such as 3s logs and returns the default.
            return Integer.parseInt(getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, key + " is not a number");
            return defValue;
        }
    }

    public static boolean getBoolean(String key) {
        // Only true, in any letter case, reads as true; 1 or yes read as false.
        return Boolean.parseBoolean(getString(key, "false"));
    }

    public static String getSplashPosId() {
        return getString("SPLASH_POS_ID", "");
    }

    public static int getFetchTimeout() {
        return getInt("SPLASH_FETCH_TIMEOUT", 3000);
    }

    public static int getSplashFetchTimeout() {
        // Uses the same key and default as getFetchTimeout: SPLASH_FETCH_TIMEOUT, 3000.
        return getFetchTimeout();
    }

    public static String getAppTitle() {
        return getString("APP_TITLE", "");
    }

    public static String getAppDesc() {
        return getString("APP_DESC", "");
    }

    public static String getSplashNextActivity() {
        return getString("SPLASH_NEXT_ACTIVITY", "");
    }

    /**
     * 0 landscape, 1 portrait
     */
    public static int getLogoOrientation() {
        return getInt("LOGO_ORIENTATION", 0);
    }

    public static boolean isFullScreenSplash() {
        return getBoolean("FULL_SCREEN_SPLASH");
    }

    public static String getAgeLevel() {
        return getString("AGE_LEVEL", "");
    }

    public static String getCopyrightText() {
        return getString("COPYRIGHT_TEXT", "");
    }

    public static String getCopyrightSubText() {
        return getString("COPYRIGHT_SUB_TEXT", "");
    }

    /**
     * An ActivityInfo.SCREEN_ORIENTATION_* value: 0 landscape, 1 portrait.
     */
    public static int getScreenOrientation() {
        return getInt("SCREEN_ORIENTATION", 0);
    }

    public static boolean isEnableLog() {
        return getBoolean("ENABLE_LOG");
    }

    public static boolean isEnableAdManager() {
        return getBoolean("ENABLE_AD_MANAGER");
    }

    public static boolean isEnableAttributionAnalytics() {
        return getBoolean("ENABLE_ATTRIBUTION_ANALYTICS");
    }

    public static boolean isEnablePay() {
        return getBoolean("ENABLE_PAY");
    }

    public static boolean isEnableServerPay() {
        return getBoolean("ENABLE_SERVER_PAY");
    }

    public static boolean isEnableServerLogin() {
        return getBoolean("ENABLE_SERVER_LOGIN");
    }

    public static String getAppId() {
        return getString("APP_ID", "");
    }

    public static String getMediaId() {
        return getString("MEDIA_ID", "");
    }

    public static String getGameCp() {
        return getString("GAME_CP", "");
    }

    /**
     * The setting is in dp; the margin is returned in px.
     */
    public static int getNativeBannerMargin(Context context) {
        return UiHelper.dip2px(context, getInt("NATIVE_BANNER_MARGIN", 0));
    }

    public static void saveSplashTime(long time) {
        // Stored in SettingSp, not in the table; the tests move this value 31 s back so the hot
        // splash is due on the next resume.
        SettingSp.getInstance().setLongValue("splash_close_time_millis", time);
    }

    public static void setExtDialogShowTime(long time) {
        // Also kept in SettingSp, under its own key.
        SettingSp.getInstance().setLongValue("ext_dialog_show_time_millis", time);
    }
}
