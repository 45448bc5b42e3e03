/*
 * Stand-in for the vivo ad SDK (not available here): the ad request parameters. Members that the
 * project calls only.
 */
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int nativeExpressWidth;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        fetchTimeout = builder.fetchTimeout;
        nativeExpressWidth = builder.nativeExpressWidth;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    /**
     * in px; 0 when not set
     */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        private int nativeExpressWidth;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        /**
         * Accepted and not used: the placeholder plays no video.
         */
        public Builder setVideoPolicy(int videoPolicy) {
            return this;
        }

        /**
         * Accepted and not used: the placeholder fills whatever it is given.
         */
        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
