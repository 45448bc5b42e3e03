/*
 * Default interstitial ad lifecycle callbacks; failures carry a code and message.
 */
package com.dalnezo.ad.vivo;

/**
 * 默认插屏广告回调
 */
public interface IInterstitialAdListener {
    void onAdClosed();

    void onAdReady();

    void onAdFailed(int code, String message);

    void onAdShow();

    void onAdClick();
}
