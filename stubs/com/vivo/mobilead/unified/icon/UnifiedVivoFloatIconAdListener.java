/*
 * Stand-in for the vivo ad SDK (not available here): float icon ad callbacks.
 */
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoFloatIconAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError vivoAdError);

    void onAdClick();

    void onAdShow();

    void onAdClose();
}
