/*
 * Stand-in for the vivo ad SDK (not available here): the float icon ad, placed over the activity
 * at the given offsets by showAd(), removed by destroy() or its close control.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoFloatIconAd extends StubAd {
    private final UnifiedVivoFloatIconAdListener listener;
    private boolean loaded;
    private PlaceholderAdView view;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        super(activity, params);
        this.listener = listener;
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
     * Shows the loaded icon once, x px from the left and y px from the top.
     */
    public void showAd(Activity showActivity, int x, int y) {
        if (!loaded) {
            return;
        }
        loaded = false;
        view = new PlaceholderAdView(showActivity, "图标 " + params.getPositionId(), Color.rgb(255, 205, 210), 64, 64, "✕",
                new PlaceholderAdView.Events() {
                    @Override
                    public void onShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onClick() {
                        listener.onAdClick();
                    }

                    @Override
                    public void onClose() {
                        listener.onAdClose();
                    }
                });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        lp.leftMargin = x;
        lp.topMargin = y;
        showActivity.addContentView(view, lp);
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
