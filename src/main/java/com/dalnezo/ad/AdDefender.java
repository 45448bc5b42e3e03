/*
 * Treats the install as a valid user once DEFENDER_VALID_SECONDS have passed since the first
 * check, whose time SettingSp keeps; SettingSp must be initialised before any call.
 */
package com.dalnezo.ad;

import com.dalnezo.common.utils.SettingSp;
import com.meltaro.GameSettings;

/**
 * 广告防护：玩家自首次判定起满 DEFENDER_VALID_SECONDS 秒后才算有效用户
 */
public class AdDefender {
    private static final AdDefender instance = new AdDefender();

    public static AdDefender getInstance() {
        return instance;
    }

    public boolean isValidUser() {
        long firstTime = SettingSp.getInstance().getLongValue("defender_first_time_millis");
        long now = System.currentTimeMillis();
        // A stored 0 means no check has happened yet, so now becomes the start, and the first call
        // passes only when the threshold is 0 or less.
        if (firstTime == 0) {
            firstTime = now;
            SettingSp.getInstance().setLongValue("defender_first_time_millis", now);
        }
        return (now - firstTime) / 1000 >= GameSettings.getInt("DEFENDER_VALID_SECONDS", 0);
    }
}
