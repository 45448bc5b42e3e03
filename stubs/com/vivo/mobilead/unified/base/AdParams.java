/*
 * Stand-in for the vivo ad SDK (not available here): the ad request parameters. Members that the
 * project calls only.
 */
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;
    private final int nativeExpressWidth;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        nativeExpressWidth = builder.nativeExpressWidth;
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * in px; 0 when not set
     */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public static class Builder {
        private final String positionId;
        private int nativeExpressWidth;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        /**
         * Accepted and not used: the stand-in answers at once.
         */
        public Builder setFetchTimeout(int fetchTimeout) {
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
