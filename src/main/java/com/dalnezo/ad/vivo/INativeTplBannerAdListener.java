/*
 * Template banner callbacks, with separate code-and-message reports for a load failure and a video
 * error.
 */
package com.dalnezo.ad.vivo;

/**
 * 原生模板Banner广告回调
 */
public interface INativeTplBannerAdListener {
    void onAdFailed(int code, String message);

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onMediaVideoError(int code, String message);
}
