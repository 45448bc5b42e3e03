/*
 * Keeps one lazily created instance per process; getInstance is synchronized, so concurrent first
 * calls build only one.
 */
package com.dalnezo.sdk.api;

import android.os.Handler;

public class YmBridgeApi {

    private static YmBridgeApi instance;

    private YmBridgeApi() {
        new Handler();
        new Handler();
        new Handler();
    }

    public static synchronized YmBridgeApi getInstance() {
        if (instance == null) {
            instance = new YmBridgeApi();
        }
        return instance;
    }

}
