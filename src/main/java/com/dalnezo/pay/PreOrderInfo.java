/*
 * Wraps the server's signed pre-order JSON and reads each field on demand. An absent field comes
 * back as an empty string, or as 0 for orderAmount, rather than failing.
 */
package com.dalnezo.pay;

import org.json.JSONObject;

/**
 * 服务端预下单结果（已签名）
 */
public class PreOrderInfo {
    /**
     * Keeps the object passed in by reference, so later changes to it show through the getters.
     */
    private final JSONObject data;

    public PreOrderInfo(JSONObject data) {
        this.data = data;
    }

    public String getAppId() {
        return data.optString("appId");
    }

    public String getCpOrderNumber() {
        return data.optString("cpOrderNumber");
    }

    public String getProductName() {
        return data.optString("productName");
    }

    public String getProductDesc() {
        return data.optString("productDesc");
    }

    public long getOrderAmount() {
        return data.optLong("orderAmount");
    }

    public String getUserId() {
        return data.optString("userId");
    }

    public String getNotifyUrl() {
        return data.optString("notifyUrl");
    }

    public String getCpExtra() {
        return data.optString("cpExtra");
    }

    public String getSignature() {
        return data.optString("signature");
    }
}
