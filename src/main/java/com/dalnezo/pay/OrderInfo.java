/*
 * Immutable game order passed to PayApi; every value is set once in the constructor and only read
 * afterwards.
 */
package com.dalnezo.pay;

import com.dalnezo.sdk.api.RoleInfoBean;

/**
 * 游戏下单信息。Amounts are in fen (分).
 */
public class OrderInfo {
    private final String cpOrderNumber;
    private final String productName;
    private final String productDesc;
    /**
     * Held as a String in fen, so 6 yuan is "600"; nothing here parses or checks it.
     */
    private final String orderAmount;
    private final String extInfo;
    private final String notifyUrl;
    /**
     * The role details travel with the order, and PayApiImpl.onPay passes them into the OrderBean
     * unchanged.
     */
    private final RoleInfoBean roleInfoBean;

    /**
     * Nothing is checked, so null arguments are stored as given and only show up where they are
     * used.
     */
    public OrderInfo(String cpOrderNumber, String productName, String productDesc, String orderAmount,
                     String extInfo, String notifyUrl, RoleInfoBean roleInfoBean) {
        this.cpOrderNumber = cpOrderNumber;
        this.productName = productName;
        this.productDesc = productDesc;
        this.orderAmount = orderAmount;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.roleInfoBean = roleInfoBean;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public RoleInfoBean getRoleInfoBean() {
        return roleInfoBean;
    }
}
