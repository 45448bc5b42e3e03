/*
 * Payment entry points in two modes: the plain methods for the client-side flow and the V2 methods
 * for the server-side flow, each covering payment, delivery confirmation and queries for missing
 * orders.
 */
package com.dalnezo.pay;

import android.app.Activity;
import android.content.Context;

/**
 * 支付接口：客户端模式与服务端模式（V2）
 */
public interface PayApi {
    void onPay(Activity activity, OrderInfo orderInfo, PayCallback callback);

    void onPayV2(Activity activity, OrderInfo orderInfo, PayCallback callback);

    void onPaySendOk(Activity activity, String cpOrderNo);

    void onPaySendOkV2(Activity activity, String cpOrderNo);

    void onQueryMissOrder(Context context, PayQueryMissOrderListener listener);

    void onQueryMissOrderV2(Context context, PayQueryMissOrderListener listener);
}
