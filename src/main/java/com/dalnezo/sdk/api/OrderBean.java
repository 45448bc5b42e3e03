/*
 * Holds one purchase order: cpOrderNumber, extra info, callback address, amount as text, product
 * name and description, and role info. Values are set once in the constructor and there are no
 * setters. Only five of the seven values have getters; extInfo and roleInfoBean show up only in
 * toString.
 */
package com.dalnezo.sdk.api;

/**
 * <p>描述：订单实体类</p>
 */
public class OrderBean {

    private String cpOrderNumber;
    private String extInfo;
    private String notifyUrl;
    private String orderAmount;
    private String productName;
    private String productDesc;
    private RoleInfoBean roleInfoBean;

    /**
     * Stores every argument as given, nulls included; the amount text is not checked for format.
     */
    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount, String productName, String productDesc, RoleInfoBean roleInfoBean) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public String toString() {
        // Null fields print as null, and roleInfoBean prints through its own toString.
        return "OrderBean{" +
                "cpOrderNumber='" + cpOrderNumber + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", roleInfoBean=" + roleInfoBean +
                '}';
    }
}
