/*
 * Floating icon ad lifecycle callbacks; failures carry a code and message.
 */
package com.dalnezo.ad.vivo;

/**
 * 悬浮icon广告回调
 */
public interface IFloatIconAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(int code, String message);

    void onAdClose();

    void onAdClick();
}
