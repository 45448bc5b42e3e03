/*
 * Callback for a gift code exchange: the reward on success, a code and message on failure.
 */
package com.dalnezo.ad;

/**
 * 礼包码兑换回调
 */
public interface GiftExchangeListener {
    void onSuccess(String reward);

    void onFailed(int code, String message);
}
