/*
 * Stand-in for the vivo union (pay) SDK (not available here): an order handed to its pay call.
 * Members that the project calls only.
 */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private final String cpOrderNo;
    private final String orderAmount;
    private final String notifyUrl;
    private final String vivoSignature;

    private VivoPayInfo(Builder builder) {
        cpOrderNo = builder.cpOrderNo;
        orderAmount = builder.orderAmount;
        notifyUrl = builder.notifyUrl;
        vivoSignature = builder.vivoSignature;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getVivoSignature() {
        return vivoSignature;
    }

    public static class Builder {
        private String cpOrderNo;
        private String orderAmount;
        private String notifyUrl;
        private String vivoSignature;

        public Builder setCpOrderNo(String cpOrderNo) {
            this.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            this.vivoSignature = vivoSignature;
            return this;
        }

        /**
         * Shown on vivo's pay page, which the stand-in does not draw, or told back to the game's
         * server: accepted and not kept.
         */
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setProductName(String productName) {
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            return this;
        }

        public Builder setExtUid(String extUid) {
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            return this;
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}
