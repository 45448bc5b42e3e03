/*
 * Immutable splash ad parameters created through a Builder, which keeps only the position id and
 * the fetch timeout.
 */
package com.dalnezo.ad;

/**
 * 开屏广告参数
 */
public class YmSplashAdParam {
    private final String adPosId;
    /**
     * Stays 0 if the builder never set it; no unit or range is checked here.
     */
    private final int fetchTimeout;

    private YmSplashAdParam(Builder builder) {
        adPosId = builder.adPosId;
        fetchTimeout = builder.fetchTimeout;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public static class Builder {
        private String adPosId;
        private int fetchTimeout;

        public Builder setAdPosId(String adPosId) {
            this.adPosId = adPosId;
            return this;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        /**
         * The vivo splash shows no title or description: accepted and not used.
         */
        public Builder setTitle(String title) {
            return this;
        }

        /**
         * Like setTitle, it ignores the text and returns the builder so it can stay in a chain.
         */
        public Builder setDesc(String desc) {
            return this;
        }

        public YmSplashAdParam build() {
            // Each build makes a new object from the builder's current fields, so later changes to
            // the builder do not affect objects already built.
            return new YmSplashAdParam(this);
        }
    }
}
