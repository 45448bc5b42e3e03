package com.dalnezo.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程调度
 */
public class MainHandlerManager {
    private static final MainHandlerManager instance = new MainHandlerManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainHandlerManager getInstance() {
        return instance;
    }

    /**
     * Runs at once on the UI thread, otherwise posts to it.
     */
    public void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
