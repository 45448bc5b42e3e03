/*
 * Carries the ad setup given to the bridge: lists of placement ids per ad kind, a few int
 * positions and offsets, one ad listener, a float-menu config and a load mode. Values are gathered
 * on the nested Builder through chained setters. build() then passes the builder to the
 * constructor, which copies each field once. The config has only getters, so its fields don't
 * change afterwards; unset fields stay null, or 0 for the ints.
 */
package com.dalnezo.sdk.api;

import com.dalnezo.ad.IAdListener;

import java.util.List;

/**
 * 功能说明：桥接的配置
 */
public class YmBridgeConfig {

    /**
     * Lists are kept by reference, not copied, so a caller that changes a list after build() also
     * changes what this config returns.
     */
    private List<String> bannerPosIds;
    /**
     * The int fields stay 0 when their setter is never called, which can't be told apart from an
     * explicit 0.
     */
    private int bannerPosition;
    private String interstitialPosId;
    private List<String> interstitialVideoPosIds;
    private List<String> rewardVideoPosIds;
    private String nativeIconPosId;
    private int nativeIconOffsetX;
    private int nativeIconOffsetY;
    private List<String> nativeInterstitialTplPosIds;
    private List<String> nativeBannerTplPosIds;
    private List<String> nativeBannerFeePosIds;
    private List<String> nativeInterstitialFeePosIds;
    /**
     * The same listener object that was given to the builder, or null if none was set.
     */
    private IAdListener adCallbackListener;
    private List<String> nativeInterstitialTplSingleImgPosIds;
    private int nativeInterstitialTplPosition;
    private YmFloatMenuConfig floatMenuConfig;
    /**
     * Free-form text; no values are checked anywhere here.
     */
    private String loadMode;

    /**
     * Reads the builder's fields at this moment, so later builder changes don't reach this object.
     * The constructor is public, so a Builder can also be passed in directly instead of calling
     * build().
     */
    public YmBridgeConfig(YmBridgeConfig.Builder builder) {
        this.bannerPosIds = builder.bannerPosIds;
        this.bannerPosition = builder.bannerPosition;
        this.interstitialPosId = builder.interstitialPosId;
        this.interstitialVideoPosIds = builder.interstitialVideoPosIds;
        this.rewardVideoPosIds = builder.rewardVideoPosIds;
        this.nativeIconPosId = builder.nativeIconPosId;
        this.nativeIconOffsetX = builder.nativeIconOffsetX;
        this.nativeIconOffsetY = builder.nativeIconOffsetY;
        this.nativeInterstitialTplPosIds = builder.nativeInterstitialTplPosIds;
        this.nativeInterstitialTplSingleImgPosIds = builder.nativeInterstitialTplSingleImgPosIds;
        this.nativeInterstitialTplPosition = builder.nativeInterstitialTplPosition;
        this.nativeBannerTplPosIds = builder.nativeBannerTplPosIds;
        this.nativeBannerFeePosIds = builder.nativeBannerFeePosIds;
        this.nativeInterstitialFeePosIds = builder.nativeInterstitialFeePosIds;
        this.adCallbackListener = builder.adCallbackListener;
        this.floatMenuConfig = builder.floatMenuConfig;
        this.loadMode = builder.loadMode;
    }

    public IAdListener getAdCallbackListener() {
        return adCallbackListener;
    }

    /**
     * Returns the stored list itself, so callers see and can change the very list the builder got;
     * the other list getters behave the same way.
     */
    public List<String> getBannerPosIds() {
        return bannerPosIds;
    }

    public int getBannerPosition() {
        return bannerPosition;
    }

    public YmFloatMenuConfig getFloatMenuConfig() {
        return floatMenuConfig;
    }

    public String getInterstitialPosId() {
        return interstitialPosId;
    }

    public List<String> getInterstitialVideoPosIds() {
        return interstitialVideoPosIds;
    }

    public String getLoadMode() {
        return loadMode;
    }

    public List<String> getNativeBannerFeePosIds() {
        return nativeBannerFeePosIds;
    }

    public List<String> getNativeBannerTplPosIds() {
        return nativeBannerTplPosIds;
    }

    /**
     * Offsets are plain ints with no unit conversion or range check here, so negatives pass
     * through.
     */
    public int getNativeIconOffsetX() {
        return nativeIconOffsetX;
    }

    public int getNativeIconOffsetY() {
        return nativeIconOffsetY;
    }

    public String getNativeIconPosId() {
        return nativeIconPosId;
    }

    public List<String> getNativeInterstitialFeePosIds() {
        return nativeInterstitialFeePosIds;
    }

    public List<String> getNativeInterstitialTplPosIds() {
        return nativeInterstitialTplPosIds;
    }

    public int getNativeInterstitialTplPosition() {
        return nativeInterstitialTplPosition;
    }

    public List<String> getNativeInterstitialTplSingleImgPosIds() {
        return nativeInterstitialTplSingleImgPosIds;
    }

    public List<String> getRewardVideoPosIds() {
        return rewardVideoPosIds;
    }

    /**
     * Holds the same fields as the config. One builder can make several configs, each a snapshot
     * of its fields at build() time, but they share the same list objects.
     */
    public static class Builder {
        private List<String> bannerPosIds;
        private int bannerPosition;
        private String interstitialPosId;
        private List<String> interstitialVideoPosIds;
        private List<String> rewardVideoPosIds;
        private String nativeIconPosId;
        private int nativeIconOffsetX;
        private int nativeIconOffsetY;
        private List<String> nativeInterstitialTplPosIds;
        private List<String> nativeBannerTplPosIds;
        private List<String> nativeBannerFeePosIds;
        private List<String> nativeInterstitialFeePosIds;
        private IAdListener adCallbackListener;
        private List<String> nativeInterstitialTplSingleImgPosIds;
        private int nativeInterstitialTplPosition;
        private YmFloatMenuConfig floatMenuConfig;
        private String loadMode;

        public Builder() {
        }

        /**
         * Each call makes a new config, so two calls with no changes in between give two separate
         * objects with the same values.
         */
        public YmBridgeConfig build() {
            return new YmBridgeConfig(this);
        }

        /**
         * Every setter stores its argument unchecked, null included, and returns this builder for
         * chaining, as in new Builder().setBannerPosIds(ids).setLoadMode(mode).build().
         */
        public YmBridgeConfig.Builder setAdCallbackListener(IAdListener adCallbackListener) {
            this.adCallbackListener = adCallbackListener;
            return this;
        }

        public YmBridgeConfig.Builder setBannerPosIds(List<String> bannerPosIds) {
            this.bannerPosIds = bannerPosIds;
            return this;
        }

        public YmBridgeConfig.Builder setBannerPosition(int bannerPosition) {
            this.bannerPosition = bannerPosition;
            return this;
        }

        /**
         * Stored by reference like the lists; a later change to that menu config object shows
         * through getFloatMenuConfig.
         */
        public YmBridgeConfig.Builder setFloatMenuConfig(YmFloatMenuConfig floatMenuConfig) {
            this.floatMenuConfig = floatMenuConfig;
            return this;
        }

        public YmBridgeConfig.Builder setInterstitialPosId(String interstitialPosId) {
            this.interstitialPosId = interstitialPosId;
            return this;
        }

        public YmBridgeConfig.Builder setInterstitialVideoPosIds(List<String> interstitialVideoPosIds) {
            this.interstitialVideoPosIds = interstitialVideoPosIds;
            return this;
        }

        public YmBridgeConfig.Builder setLoadMode(String loadMode) {
            this.loadMode = loadMode;
            return this;
        }

        public YmBridgeConfig.Builder setNativeBannerFeePosIds(List<String> nativeBannerFeePosIds) {
            this.nativeBannerFeePosIds = nativeBannerFeePosIds;
            return this;
        }

        public YmBridgeConfig.Builder setNativeBannerTplPosIds(List<String> nativeBannerTplPosIds) {
            this.nativeBannerTplPosIds = nativeBannerTplPosIds;
            return this;
        }

        public YmBridgeConfig.Builder setNativeIconOffsetX(int nativeIconOffsetX) {
            this.nativeIconOffsetX = nativeIconOffsetX;
            return this;
        }

        public YmBridgeConfig.Builder setNativeIconOffsetY(int nativeIconOffsetY) {
            this.nativeIconOffsetY = nativeIconOffsetY;
            return this;
        }

        public YmBridgeConfig.Builder setNativeIconPosId(String nativeIconPosId) {
            this.nativeIconPosId = nativeIconPosId;
            return this;
        }

        public YmBridgeConfig.Builder setNativeInterstitialFeePosIds(List<String> nativeInterstitialFeePosIds) {
            this.nativeInterstitialFeePosIds = nativeInterstitialFeePosIds;
            return this;
        }

        public YmBridgeConfig.Builder setNativeInterstitialTplPosIds(List<String> nativeInterstitialTplPosIds) {
            this.nativeInterstitialTplPosIds = nativeInterstitialTplPosIds;
            return this;
        }

        /**
         * Any int is accepted; the meaning of the value is left to the code that reads it.
         */
        public YmBridgeConfig.Builder setNativeInterstitialTplPosition(int nativeInterstitialTplPosition) {
            this.nativeInterstitialTplPosition = nativeInterstitialTplPosition;
            return this;
        }

        public YmBridgeConfig.Builder setNativeInterstitialTplSingleImgPosIds(List<String> nativeInterstitialTplSingleImgPosIds) {
            this.nativeInterstitialTplSingleImgPosIds = nativeInterstitialTplSingleImgPosIds;
            return this;
        }

        public YmBridgeConfig.Builder setRewardVideoPosIds(List<String> rewardVideoPosIds) {
            this.rewardVideoPosIds = rewardVideoPosIds;
            return this;
        }
    }
}
