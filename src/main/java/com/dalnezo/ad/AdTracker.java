/*
 * Counts each ad event by name in SettingSp and reports the event together with its new running
 * total.
 */
package com.dalnezo.ad;

import com.dalnezo.analytics.AnalyticsReporter;
import com.dalnezo.common.utils.SettingSp;

/**
 * 广告事件计数（存于SettingSp）并上报
 */
public class AdTracker {
    private static final AdTracker instance = new AdTracker();

    public static AdTracker getInstance() {
        return instance;
    }

    public void reportEvent(String eventName) {
        String key = "ad_event_count_" + eventName;
        // Each name has its own key: the first event stores and reports 1, and the fifth reports
        // "5".
        int count = SettingSp.getInstance().getInt(key, 0) + 1;
        SettingSp.getInstance().setInt(key, count);
        AnalyticsReporter.reportEvent(eventName, String.valueOf(count));
    }
}
