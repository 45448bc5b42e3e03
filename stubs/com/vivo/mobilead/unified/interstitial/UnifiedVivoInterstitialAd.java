/*
 * Stand-in for the vivo ad SDK (not available here): the interstitial ad, shown by showAd() in a
 * dialog of its own. With a media listener it is a video interstitial: its video starts on show
 * and completes after StubAd.PLAY_MILLIS.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd extends StubAd {
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    protected void onLoaded() {
        loaded = true;
        listener.onAdReady();
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    /**
     * Shows the loaded ad once; without one it does nothing.
     */
    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Runnable completion = new Runnable() {
            @Override
            public void run() {
                mediaListener.onVideoCompletion();
            }
        };
        dialog = showInDialog(new PlaceholderAdView(activity, (mediaListener == null ? "插屏广告 " : "视频插屏广告 ") + params.getPositionId(),
                Color.rgb(255, 224, 178), 300, 250, "✕", new PlaceholderAdView.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                    MAIN.postDelayed(completion, PLAY_MILLIS);
                }
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                MAIN.removeCallbacks(completion);
                dialog.dismiss();
                listener.onAdClose();
            }
        }));
    }
}
