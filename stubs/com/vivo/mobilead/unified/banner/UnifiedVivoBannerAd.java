/*
 * Stand-in for the vivo ad SDK (not available here): the banner ad, handed over as a view for the
 * caller to place.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd extends StubAd {
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        // Unlike the real SDK, which hands over the fetched banner's view, this hands over a fixed
        // 320 by 50 dp placeholder block.
        listener.onAdReady(new PlaceholderAdView(activity, "Banner广告 " + params.getPositionId(), Color.rgb(187, 222, 251), 320, 50, "✕",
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
                }));
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
