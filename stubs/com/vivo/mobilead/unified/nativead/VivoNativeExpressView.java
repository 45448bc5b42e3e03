/*
 * Stand-in for the vivo ad SDK (not available here): a native template ad's view. Its first child
 * is the ad's block (a FrameLayout), as the project's code expects.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.PlaceholderAdView;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends PlaceholderAdView {

    VivoNativeExpressView(Context context, String positionId, int widthDp, Events events) {
        super(context, "原生模板广告 " + positionId, Color.rgb(178, 223, 219), widthDp, 90, "✕", events);
    }

    /**
     * Accepted and not used: the placeholder plays no video.
     */
    public void setMediaListener(MediaListener mediaListener) {
    }
}
