package com.dalnezo.common.internal;

/**
 * SDK初始化参数
 */
public class YmInitParam {
    private final int screenOrientation;
    private final boolean enableLog;
    private final boolean enableAdManager;
    private final boolean enableAttributionAnalytics;
    private final boolean enablePay;
    private final boolean enableServerPay;
    private final boolean enableServerLogin;
    private final String appId;
    private final String mediaId;
    private final String gameCp;

    private YmInitParam(Builder builder) {
        screenOrientation = builder.screenOrientation;
        enableLog = builder.enableLog;
        enableAdManager = builder.enableAdManager;
        enableAttributionAnalytics = builder.enableAttributionAnalytics;
        enablePay = builder.enablePay;
        enableServerPay = builder.enableServerPay;
        enableServerLogin = builder.enableServerLogin;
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

    public boolean isEnableAttributionAnalytics() {
        return enableAttributionAnalytics;
    }

    public boolean isEnablePay() {
        return enablePay;
    }

    public boolean isEnableServerPay() {
        return enableServerPay;
    }

    public boolean isEnableServerLogin() {
        return enableServerLogin;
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

    public static class Builder {
        private int screenOrientation;
        private boolean enableLog;
        private boolean enableAdManager;
        private boolean enableAttributionAnalytics;
        private boolean enablePay;
        private boolean enableServerPay;
        private boolean enableServerLogin;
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

        public Builder setEnableAttributionAnalytics(boolean enableAttributionAnalytics) {
            this.enableAttributionAnalytics = enableAttributionAnalytics;
            return this;
        }

        public Builder setEnablePay(boolean enablePay) {
            this.enablePay = enablePay;
            return this;
        }

        public Builder setEnableServerPay(boolean enableServerPay) {
            this.enableServerPay = enableServerPay;
            return this;
        }

        public Builder setEnableServerLogin(boolean enableServerLogin) {
            this.enableServerLogin = enableServerLogin;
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

        public YmInitParam build() {
            return new YmInitParam(this);
        }
    }
}
