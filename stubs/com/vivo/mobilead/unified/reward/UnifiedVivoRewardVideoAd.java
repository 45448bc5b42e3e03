/*
 * Stand-in for the vivo ad SDK (not available here): the reward video, shown full screen. Its
 * video plays for StubAd.PLAY_MILLIS; only a video played to its end reports reward verified.
 * Closing it earlier reports close alone.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd extends StubAd {
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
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
        if (mediaListener != null) {
            // Reported at once with ready, whereas the real SDK reports cached once its video is
            // downloaded, and this stub downloads none.
            mediaListener.onVideoCached();
        }
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    /**
     * Shows the loaded video once; without one it does nothing.
     */
    public void showAd(Activity showActivity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Runnable playedToEnd = new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
                listener.onRewardVerify();
            }
        };
        dialog = showInDialog(new PlaceholderAdView(showActivity, "激励视频 " + params.getPositionId(), Color.rgb(225, 190, 231), 0, 0, "✕",
                new PlaceholderAdView.Events() {
                    @Override
                    public void onShow() {
                        listener.onAdShow();
                        if (mediaListener != null) {
                            mediaListener.onVideoStart();
                        }
                        // No video plays here: the reward follows a fixed PLAY_MILLIS timer rather
                        // than the end of an actual video as in the real SDK.
                        MAIN.postDelayed(playedToEnd, PLAY_MILLIS);
                    }

                    @Override
                    public void onClick() {
                        listener.onAdClick();
                    }

                    @Override
                    public void onClose() {
                        MAIN.removeCallbacks(playedToEnd);
                        dialog.dismiss();
                        listener.onAdClose();
                    }
                }));
    }
}
