/*
 * Splash ad callbacks; onAdReady hands over the non-null ad view, and skip and time-over are
 * reported separately.
 */
package com.dalnezo.ad.vivo;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 开屏广告回调
 */
public interface IUnifiedSplashAdListener {
    void onAdShow();

    void onAdClick();

    void onAdFailed(int code, String msg);

    void onAdReady(@NonNull View adView);

    void onAdSkip();

    void onAdTimeOver();
}
