/*
 * Reports how a payment for one game order number ended.
 */
package com.dalnezo.pay;

/**
 * 支付结果回调
 */
public interface PayCallback {
    void onSuccess(String cpOrderNumber);

    void onFailed(String cpOrderNumber, int code, String message);
}
