/*
 * Lists the calls a channel bridge takes from C7SDK: start-up, privacy and splash steps, the
 * activity lifecycle, ad display, and queries for the ad config and the channel id. C7SDK holds a
 * single implementation, BridgeService, and forwards each game call to the matching method here.
 */
package com.meltaro.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import com.dalnezo.ad.YmSplashAdParam;
import com.dalnezo.ad.vivo.IUnifiedSplashAdListener;
import com.dalnezo.sdk.api.YmBridgeConfig;
import com.dalnezo.sdk.api.YmDialogListener;

import org.json.JSONObject;

/**
 * C7SDK与渠道桥接服务之间的约定
 */
public interface BridgeContract {

    void init(Application application);

    void initChannelAdSdk(Application application);

    /**
     * Receives C7SDK.onCreate with the game activity and its config.
     */
    void initialize(Activity activity, YmBridgeConfig config);

    void onCheckPrivacyPolicy(Activity activity, YmDialogListener dialogListener);

    void onShowUnifiedSplashAd(Activity activity, YmSplashAdParam splashAdParam, IUnifiedSplashAdListener splashAdListener);

    void onSplashDestroy(Context context);

    void onActivityStart(Activity activity);

    void onResume();

    void onPause();

    void onRestart();

    void onBackground();

    void onActivityStop(Activity activity);

    void onDestroy(Context context);

    void onAttach(Context context);

    void onDetach(Context context);

    void onExit(Activity activity);

    /**
     * C7SDK passes a Gravity edge here, Gravity.BOTTOM by default.
     */
    void showBanner(int bannerStyle);

    void hideBanner();

    void showInterstitial();

    void showRewardVideo();

    void showExtDialog(String text);

    void vibrate(long milliseconds);

    void dispatchTouchEvent(MotionEvent ev);

    JSONObject getAdConfig();

    String getChannelId(Activity activity);
}
