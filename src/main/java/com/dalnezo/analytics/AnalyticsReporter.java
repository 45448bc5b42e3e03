/*
 * Reports analytics events by writing them to the Android log; the privacy helpers only choose the
 * event name and its data.
 */
package com.dalnezo.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.meltaro.GameSettings;

/**
 * 数据上报。统计服务不在本工程中，事件写入日志（不受日志开关影响）。
 */
public class AnalyticsReporter {
    public static final String TAG = "C7SDK@Analytics";

    /**
     * The activity is not used; the channel comes from the CHANNEL setting, with "vivo" passed as
     * the default.
     */
    public static String getChannelId(Activity activity) {
        return GameSettings.getString("CHANNEL", "vivo");
    }

    public static void reportEvent(String eventName, String data) {
        Log.i(TAG, "event=" + eventName + ", data=" + data);
    }

    public static void reportPrivacyAgree(Context context, boolean agree) {
        reportEvent("privacy_agree", String.valueOf(agree));
    }

    /**
     * The context is not used; the event data is the game cp taken from GameSettings.
     */
    public static void onPrivacyAgreed(Context context) {
        reportEvent("privacy_agreed", GameSettings.getGameCp());
    }
}
