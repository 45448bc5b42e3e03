/*
 * Stand-in for the vivo ad SDK (not available here): what every ad of the stand-in shares.
 * Nothing is fetched: a load answers on the main looper with a placeholder, or fails for an
 * uninitialised SDK or an empty position id.
 */
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.vivo.mobilead.manager.VivoAdManager;

public abstract class StubAd {
    public static final int ERROR_NOT_INIT = 402111;
    public static final int ERROR_NO_POSITION_ID = 402112;
    /**
     * How long a video plays, and how long a splash shows, before it ends by itself.
     */
    public static final long PLAY_MILLIS = 5000;
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Activity activity;
    protected final AdParams params;

    protected StubAd(Activity activity, AdParams params) {
        this.activity = activity;
        this.params = params;
    }

    public void loadAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!VivoAdManager.getInstance().isInit()) {
                    onFailed(new VivoAdError(ERROR_NOT_INIT, "SDK not initialised"));
                } else if (TextUtils.isEmpty(params.getPositionId())) {
                    onFailed(new VivoAdError(ERROR_NO_POSITION_ID, "empty position id"));
                } else {
                    onLoaded();
                }
            }
        });
    }

    protected abstract void onLoaded();

    protected abstract void onFailed(VivoAdError error);

    /**
     * Shows a view in a dialog of its own, the way full-screen ads cover the game.
     */
    protected Dialog showInDialog(View view) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
