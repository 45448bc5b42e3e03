/*
 * Native template interstitial callbacks, with separate code-and-message reports for a load
 * failure and a video error.
 */
package com.dalnezo.ad.vivo;

/**
 * 原生模板插屏广告回调
 */
public interface INativeTplInterstitialAdListener {
    void onAdReady();

    void onAdFailed(int errorCode, String errorMessage);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onMediaVideoError(int errorCode, String errorMessage);
}
