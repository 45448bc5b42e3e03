/*
 * Static entry point the game calls. Every method forwards to the one BridgeContract held in
 * bridge, often under a different name: onCreate becomes initialize, exitGame becomes onExit, and
 * closeBannerAd becomes hideBanner. init belongs in Application.onCreate, initChannelAdSdk runs
 * before the game activity starts, and the lifecycle methods go in the matching activity
 * callbacks.
 */
package com.meltaro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;

import com.dalnezo.ad.YmSplashAdParam;
import com.dalnezo.ad.vivo.IUnifiedSplashAdListener;
import com.dalnezo.sdk.api.YmBridgeConfig;
import com.dalnezo.sdk.api.YmDialogListener;
import com.meltaro.bridge.BridgeContract;
import com.meltaro.bridge.BridgeService;

import org.json.JSONObject;

/**
 * SDK入口：每个调用交给同一个桥接服务
 */
public final class C7SDK {
    /**
     * Made on first use, which is Application.onCreate on the main thread: the service's handlers
     * bind to that looper.
     */
    static final BridgeContract bridge = new BridgeService();

    /**
     * The private constructor leaves the class usable only through its static methods.
     */
    private C7SDK() {
    }

    /**
     * 在Application.onCreate中调用
     */
    public static void init(Application application) {
        bridge.init(application);
    }

    public static void initChannelAdSdk(Application application) {
        bridge.initChannelAdSdk(application);
    }

    public static void checkPrivacyPolicy(Activity activity, YmDialogListener listener) {
        bridge.onCheckPrivacyPolicy(activity, listener);
    }

    public static void showUnifiedSplashAd(Activity activity, YmSplashAdParam param, IUnifiedSplashAdListener listener) {
        bridge.onShowUnifiedSplashAd(activity, param, listener);
    }

    public static void onSplashDestroy(Context context) {
        bridge.onSplashDestroy(context);
    }

    /**
     * The game activity hands its config here. The tests call this again after start with an
     * edited config, and the bridge then behaves by the new one.
     */
    public static void onCreate(Activity activity, YmBridgeConfig config) {
        bridge.initialize(activity, config);
    }

    public static void onResume(Activity activity) {
        bridge.onResume();
    }

    public static void onPause(Activity activity) {
        bridge.onPause();
    }

    public static void onRestart() {
        bridge.onRestart();
    }

    public static void onDestroy(Context context) {
        bridge.onDestroy(context);
    }

    /**
     * Without a gravity, the banner goes to the bottom edge.
     */
    public static void showBannerAd() {
        bridge.showBanner(Gravity.BOTTOM);
    }

    public static void showBannerAd(int gravity) {
        bridge.showBanner(gravity);
    }

    public static void closeBannerAd() {
        bridge.hideBanner();
    }

    public static void showInterstitialAd(String value) {
        bridge.showInterstitial();
    }

    public static void showRewardVideoAd() {
        bridge.showRewardVideo();
    }

    /**
     * Returns the bridge's ad config object as is; in the tests the game activity turns it into
     * text such as {"banner":1,"interstitial":1,"video":1}.
     */
    public static JSONObject getAdFrequency() {
        return bridge.getAdConfig();
    }

    public static String getChannel(Activity activity) {
        return bridge.getChannelId(activity);
    }

    public static void showExtDialog(String text) {
        bridge.showExtDialog(text);
    }

    public static void exitGame(Activity activity) {
        bridge.onExit(activity);
    }

    public static void vibrate(long milliseconds) {
        bridge.vibrate(milliseconds);
    }
}
