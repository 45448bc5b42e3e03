/*
 * Stand-in for the vivo ad SDK (not available here): the splash ad. Its view reports show when
 * attached, skip from its skip control, and time over after StubAd.PLAY_MILLIS.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd extends StubAd {
    private final UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        };
        listener.onAdReady(new PlaceholderAdView(activity, "开屏广告 " + params.getPositionId(), Color.rgb(200, 230, 201), 0, 0, "跳过",
                new PlaceholderAdView.Events() {
                    @Override
                    public void onShow() {
                        listener.onAdShow();
                        // Time over comes from a fixed PLAY_MILLIS timer here, not from the real
                        // SDK's own splash countdown.
                        MAIN.postDelayed(timeOver, PLAY_MILLIS);
                    }

                    @Override
                    public void onClick() {
                        listener.onAdClick();
                    }

                    @Override
                    public void onClose() {
                        MAIN.removeCallbacks(timeOver);
                        listener.onAdSkip();
                    }
                }));
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
