/*
 * Sends each ad event to analytics under the name ad_stat, with its fields flattened into one text
 * such as type=banner, action=show, posId=p1, code=0, msg=ok.
 */
package com.dalnezo.sdk.stat;

import com.dalnezo.analytics.AnalyticsReporter;

/**
 * 广告统计上报
 */
public class AdStatReporter {
    private static final AdStatReporter instance = new AdStatReporter();

    public static AdStatReporter getInstance() {
        return instance;
    }

    public void reportEvent(String adType, String action, String posId, int code, String msg) {
        AnalyticsReporter.reportEvent("ad_stat", "type=" + adType + ", action=" + action + ", posId=" + posId
                + ", code=" + code + ", msg=" + msg);
    }
}
