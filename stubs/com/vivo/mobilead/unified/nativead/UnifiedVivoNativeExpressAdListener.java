/*
 * Stand-in for the vivo ad SDK (not available here): native template (express) ad callbacks.
 */
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoNativeExpressAdListener {
    void onAdClick(VivoNativeExpressView vivoNativeExpressView);

    void onAdClose(VivoNativeExpressView vivoNativeExpressView);

    void onAdFailed(VivoAdError vivoAdError);

    void onAdReady(VivoNativeExpressView vivoNativeExpressView);

    void onAdShow(VivoNativeExpressView vivoNativeExpressView);
}
