/*
 * Default banner ad lifecycle callbacks; failures carry a code and message.
 */
package com.dalnezo.ad.vivo;

/**
 * 默认Banner广告回调
 */
public interface IBannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(int code, String message);

    void onAdClick();

    void onAdClose();
}
