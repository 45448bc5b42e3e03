/*
 * Stand-in for the vivo ad SDK (not available here): a native template (express) ad, handed over
 * as a VivoNativeExpressView for the caller to place.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd extends StubAd {
    private final UnifiedVivoNativeExpressAdListener listener;
    private VivoNativeExpressView view;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        float density = activity.getResources().getDisplayMetrics().density;
        // Unlike the real SDK's fetched template, this is a 90 dp high placeholder; its width is
        // the request's px width in dp, else 300 dp.
        int widthDp = params.getNativeExpressWidth() > 0 ? (int) (params.getNativeExpressWidth() / density) : 300;
        view = new VivoNativeExpressView(activity, params.getPositionId(), widthDp, new PlaceholderAdView.Events() {
            @Override
            public void onShow() {
                listener.onAdShow(view);
            }

            @Override
            public void onClick() {
                listener.onAdClick(view);
            }

            @Override
            public void onClose() {
                listener.onAdClose(view);
            }
        });
        listener.onAdReady(view);
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
