/*
 * Native feed interstitial callbacks; onNoAD reports a failed load with a code and message.
 */
package com.dalnezo.ad.vivo;

/**
 * 原生信息流插屏广告回调
 */
public interface INativeFeedInterstitialAdListener {
    void onADLoaded();

    void onClose();

    void onClick();

    void onNoAD(int errorCode, String errorMsg);

    void onAdShow();
}
