package com.dalnezo.ad;

/**
 * 开屏广告参数
 */
public class YmSplashAdParam {
    private final String adPosId;
    private final int fetchTimeout;
    private final String title;
    private final String desc;

    private YmSplashAdParam(Builder builder) {
        adPosId = builder.adPosId;
        fetchTimeout = builder.fetchTimeout;
        title = builder.title;
        desc = builder.desc;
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
        private String title;
        private String desc;

        public Builder setAdPosId(String adPosId) {
            this.adPosId = adPosId;
            return this;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public YmSplashAdParam build() {
            return new YmSplashAdParam(this);
        }
    }
}
