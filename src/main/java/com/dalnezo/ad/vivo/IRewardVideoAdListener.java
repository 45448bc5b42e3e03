/*
 * Reward video callbacks; onRewardVerify is a separate signal from onAdShow and onAdClose.
 */
package com.dalnezo.ad.vivo;

/**
 * 激励视频广告回调
 */
public interface IRewardVideoAdListener {
    void onAdReady();

    void onAdFailed(int errorCode, String errorMessage);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onRewardVerify();
}
