/*
 * Immutable SDK init settings built through a nested Builder, whose fields the private constructor
 * copies. Each Builder setter returns the builder for chaining, but three of them (attribution
 * analytics, pay and server login) discard their argument, so those flags never reach the built
 * object. Fields that are never set keep Java defaults: 0, false or null.
 */
package com.dalnezo.common.internal;

/**
 * SDK初始化参数
 */
public class YmInitParam {
    /**
     * Stored as a raw int; nothing here checks it against Android orientation constants.
     */
    private final int screenOrientation;
    private final boolean enableLog;
    private final boolean enableAdManager;
    /**
     * SDKUtils.isEnableServerPay reads the copy stored in SettingSp under "enable_server_pay", not
     * this object.
     */
    private final boolean enableServerPay;
    /**
     * Any of the three strings is null if its setter was never called.
     */
    private final String appId;
    private final String mediaId;
    private final String gameCp;

    private YmInitParam(Builder builder) {
        screenOrientation = builder.screenOrientation;
        enableLog = builder.enableLog;
        enableAdManager = builder.enableAdManager;
        enableServerPay = builder.enableServerPay;
        appId = builder.appId;
        mediaId = builder.mediaId;
        gameCp = builder.gameCp;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isEnableAdManager() {
        return enableAdManager;
    }

    public boolean isEnableServerPay() {
        return enableServerPay;
    }

    public String getAppId() {
        return appId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getGameCp() {
        return gameCp;
    }

    /**
     * Holds plain mutable fields; build may be called more than once, and each call copies the
     * values current at that moment.
     */
    public static class Builder {
        private int screenOrientation;
        private boolean enableLog;
        private boolean enableAdManager;
        private boolean enableServerPay;
        private String appId;
        private String mediaId;
        private String gameCp;

        public Builder setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setEnableAdManager(boolean enableAdManager) {
            this.enableAdManager = enableAdManager;
            return this;
        }

        /**
         * Not used by this channel.
         */
        public Builder setEnableAttributionAnalytics(boolean enableAttributionAnalytics) {
            return this;
        }

        /**
         * Not used by this channel.
         */
        public Builder setEnablePay(boolean enablePay) {
            return this;
        }

        public Builder setEnableServerPay(boolean enableServerPay) {
            this.enableServerPay = enableServerPay;
            return this;
        }

        /**
         * Not used by this channel.
         */
        public Builder setEnableServerLogin(boolean enableServerLogin) {
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setGameCp(String gameCp) {
            this.gameCp = gameCp;
            return this;
        }

        /**
         * There is no required-field check, so an unset appId comes back as null from getAppId.
         */
        public YmInitParam build() {
            return new YmInitParam(this);
        }
    }
}
