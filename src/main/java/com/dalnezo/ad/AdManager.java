/*
 * Holds the ad control parameters in one shared instance: load(true) reads each of the nineteen
 * fields from GameSettings with its own default, and load(false) resets all of them to those
 * defaults. The constructor calls load(false), so until load(true) runs the getters return
 * defaults: insert frequency 1, native banner status 1, every other int 0 and the defender off.
 * The getters only read the fields, so callers see whatever the last load wrote.
 */
package com.dalnezo.ad;

import com.meltaro.GameSettings;

/**
 * 广告控制参数。EnableAdManager 打开时从游戏配置读取，否则保持默认值。
 * Times are in seconds unless named otherwise.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    /**
     * Defaults to 1, which by its getter's scale means interstitials at the game's positions even
     * when load(false) is used.
     */
    private int insertFrequency;
    private int insertStrategy;
    private int insertVideoStatus;
    private int insertVideoFrequency;
    private int insertBlendSplashFrequency;
    private int insertBlendRewardVideoFrequency;
    private int nativeInsertDelayTime;
    private int nativeInsertShowIntervalTime;
    private int cronInsertShowIntervalTime;
    /**
     * Defaults to 1 like insertFrequency; every other int field defaults to 0.
     */
    private int nativeBannerStatus;
    /**
     * Kept as a raw int; the BannerStrategy codes run from 1 to 3, so the default 0 matches none
     * of them.
     */
    private int bannerStrategy;
    private int nativeBannerRefreshTime;
    /**
     * A percentage according to its getter; nothing here limits it to the range 0 to 100.
     */
    private int nativeBannerTouchClsClickRate;
    private int restartSplashStatus;
    private int restartSplashIntervalTime;
    private int exitGameAdStatus;
    private int exitGameAdType;
    private int gameMixStatus;
    private boolean defender;

    /**
     * Private, so the eager instance is the only one. It starts from defaults because load(false)
     * never touches GameSettings during class loading.
     */
    private AdManager() {
        load(false);
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * @param enable false keeps every value at its default
     */
    public void load(boolean enable) {
        // Every field is assigned on each call, so switching from true back to false restores the
        // defaults and drops the earlier settings values.
        insertFrequency = value(enable, "INSERT_FREQUENCY", 1);
        insertStrategy = value(enable, "INSERT_STRATEGY", 0);
        insertVideoStatus = value(enable, "INSERT_VIDEO_STATUS", 0);
        insertVideoFrequency = value(enable, "INSERT_VIDEO_FREQUENCY", 0);
        insertBlendSplashFrequency = value(enable, "INSERT_BLEND_SPLASH_FREQUENCY", 0);
        insertBlendRewardVideoFrequency = value(enable, "INSERT_BLEND_REWARD_VIDEO_FREQUENCY", 0);
        nativeInsertDelayTime = value(enable, "NATIVE_INSERT_DELAY_MILLIS", 0);
        nativeInsertShowIntervalTime = value(enable, "NATIVE_INSERT_SHOW_INTERVAL", 0);
        cronInsertShowIntervalTime = value(enable, "CRON_INSERT_SHOW_INTERVAL", 0);
        nativeBannerStatus = value(enable, "NATIVE_BANNER_STATUS", 1);
        bannerStrategy = value(enable, "BANNER_STRATEGY", 0);
        nativeBannerRefreshTime = value(enable, "NATIVE_BANNER_REFRESH_TIME", 0);
        nativeBannerTouchClsClickRate = value(enable, "NATIVE_BANNER_TOUCH_CLS_CLICK_RATE", 0);
        restartSplashStatus = value(enable, "RESTART_SPLASH_STATUS", 0);
        restartSplashIntervalTime = value(enable, "RESTART_SPLASH_INTERVAL", 0);
        exitGameAdStatus = value(enable, "EXIT_GAME_AD_STATUS", 0);
        exitGameAdType = value(enable, "EXIT_GAME_AD_TYPE", 0);
        gameMixStatus = value(enable, "GAME_MIX_STATUS", 0);
        // True only when ENABLE_DEFENDER is exactly 1; any other value, 2 included, leaves it off.
        defender = value(enable, "ENABLE_DEFENDER", 0) == 1;
    }

    /**
     * With enable false the key is ignored and GameSettings is not consulted; with true, defValue
     * is passed on to GameSettings.getInt.
     */
    private static int value(boolean enable, String key, int defValue) {
        return enable ? GameSettings.getInt(key, defValue) : defValue;
    }

    /**
     * 0 no interstitial; 1 or 2 by the game's positions; negative: by the strategy values below
     */
    public int getInsertFrequency() {
        return insertFrequency;
    }

    public int getInsertStrategy() {
        return insertStrategy;
    }

    public int getInsertVideoStatus() {
        return insertVideoStatus;
    }

    public int getInsertVideoFrequency() {
        return insertVideoFrequency;
    }

    public int getInsertBlendSplashFrequency() {
        return insertBlendSplashFrequency;
    }

    public int getInsertBlendRewardVideoFrequency() {
        return insertBlendRewardVideoFrequency;
    }

    /**
     * in milliseconds
     */
    public int getNativeInsertDelayTime() {
        return nativeInsertDelayTime;
    }

    public int getNativeInsertShowIntervalTime() {
        return nativeInsertShowIntervalTime;
    }

    public int getCronInsertShowIntervalTime() {
        return cronInsertShowIntervalTime;
    }

    public int getNativeBannerStatus() {
        return nativeBannerStatus;
    }

    public int getBannerStrategy() {
        return bannerStrategy;
    }

    public int getNativeBannerRefreshTime() {
        return nativeBannerRefreshTime;
    }

    /**
     * Percent of chance that the template banner's close icon does not close it.
     */
    public int getNativeBannerTouchClsClickRate() {
        return nativeBannerTouchClsClickRate;
    }

    public int getRestartSplashStatus() {
        return restartSplashStatus;
    }

    public int getRestartSplashIntervalTime() {
        return restartSplashIntervalTime;
    }

    public int getExitGameAdStatus() {
        return exitGameAdStatus;
    }

    public int getExitGameAdType() {
        return exitGameAdType;
    }

    public int getGameMixStatus() {
        return gameMixStatus;
    }

    public boolean enableDefender() {
        return defender;
    }
}
