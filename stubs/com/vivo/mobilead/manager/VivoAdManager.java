/*
 * Stand-in for the vivo ad SDK (not available here): its initialisation. Until init, every load
 * fails with code 402111, the SDK's "not initialised" answer.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();
    private volatile boolean init;

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, String mediaId) {
        Log.i("VivoAdManager", "init mediaId=" + mediaId);
        init = true;
    }

    public boolean isInit() {
        return init;
    }
}
