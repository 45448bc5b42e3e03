/*
 * Full-screen video interstitial callbacks; failures carry a code and message.
 */
package com.dalnezo.ad.vivo;

/**
 * 全屏视频插屏广告回调
 */
public interface IVideoInterstitialAdListener {
    void onAdReady();

    void onAdFailed(int errorCode, String errorMessage);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
