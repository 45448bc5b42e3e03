/*
 * Declares what the game bridge asks of a channel: application and SDK startup, activity
 * lifecycle, privacy, exit, extra-text and float-menu dialogs, analytics and gift codes, and each
 * ad format. Most formats are split into two kinds of call. An init call loads with position ids
 * and takes a listener for load, show, click and close callbacks; show or hide calls then act on
 * what was loaded. isInsertShowing and isSplashShowing report whether an interstitial-type or
 * splash ad is on screen.
 */
package com.dalnezo.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dalnezo.ad.vivo.IBannerAdListener;
import com.dalnezo.ad.vivo.IFloatIconAdListener;
import com.dalnezo.ad.vivo.IInterstitialAdListener;
import com.dalnezo.ad.vivo.IMediaListener;
import com.dalnezo.ad.vivo.INativeFeedBannerAdListener;
import com.dalnezo.ad.vivo.INativeFeedInterstitialAdListener;
import com.dalnezo.ad.vivo.INativeTplBannerAdListener;
import com.dalnezo.ad.vivo.INativeTplInterstitialAdListener;
import com.dalnezo.ad.vivo.IRewardVideoAdListener;
import com.dalnezo.ad.vivo.IUnifiedSplashAdListener;
import com.dalnezo.ad.vivo.IVideoInterstitialAdListener;
import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.sdk.api.YmDialogListener;

import java.util.List;

/**
 * 渠道广告及SDK界面接口
 */
public interface AdApi {

    /**
     * AdApiImpl stores initParam in a static field that initChannelAdSdk reads, so this call has
     * to come first.
     */
    void initApplication(Application application, YmInitParam initParam);

    void initChannelAdSdk(Application application);

    void onCreate(Activity activity);

    void onDestroy(Context context);

    void onCheckPrivacyPolicy(Activity activity, YmDialogListener dialogListener);

    void onShowExtDialog(Activity activity, String text);

    void onExitGame(Activity activity, YmDialogListener dialogListener);

    void onShowFloatMenu(Activity activity, float marginTop);

    void onEventAnalytics(Context context, String eventName, String data);

    void onGiftExchange(Context context, String code, GiftExchangeListener listener);

    /**
     * position is a Gravity value; 0 keeps the banner's current gravity, which is what
     * Config.gravity returns for an unset key.
     */
    void initDefaultBannerAd(Activity activity, List<String> posIds, int position, IBannerAdListener listener);

    void onShowDefaultBannerAd(Activity activity);

    void onHideDefaultBannerAd(Activity activity);

    void initNativeFeedBannerAd(Activity activity, List<String> posIds, INativeFeedBannerAdListener listener);

    /**
     * AdApiImpl uses bannerStyle as the Gravity of the banner and margin as both its top and
     * bottom margin in pixels.
     */
    void onShowNativeFeedBannerAd(Activity activity, int bannerStyle, int margin);

    void onHideNativeFeedBannerAd(Activity activity);

    /**
     * Loads and shows in one step, hiding any template banner shown before.
     */
    void onShowNativeTplBannerAd(Activity activity, List<String> posIds, INativeTplBannerAdListener listener);

    void initDefaultInterstitialAd(Activity activity, String posId, IInterstitialAdListener listener);

    /**
     * In AdApiImpl delay is in milliseconds, and a negative value shows the ad at once.
     */
    void onShowDefaultInterstitialAd(Activity activity, int delay);

    void initVideoInterstitialAd(Activity activity, List<String> posIds, IVideoInterstitialAdListener listener, IMediaListener mediaListener);

    void onShowVideoInterstitialAd(Activity activity);

    void initNativeFeedInterstitialAd(Activity activity, List<String> posIds, INativeFeedInterstitialAdListener listener);

    void onShowNativeFeedInterstitialAd(Activity activity, int delay);

    void initNativeTplInterstitialAd(Activity activity, YmAdPosSet adPosSet, int style, INativeTplInterstitialAdListener listener);

    void onShowNativeTplInterstitialAd(Activity activity, int delay);

    void onHideNativeTplInterstitialAd(Activity activity);

    void initRewardVideoAd(Activity activity, List<String> posIds, IRewardVideoAdListener listener, IMediaListener mediaListener);

    void onShowRewardVideoAd(Activity activity);

    void onShowFloatIconAd(Activity activity, String posId, int offsetX, int offsetY, IFloatIconAdListener listener);

    void onCloseFloatIconAd(Activity activity);

    void initUnifiedSplashAd(Activity activity, YmSplashAdParam param, IUnifiedSplashAdListener listener);

    void onShowUnifiedSplashAd(Activity activity, YmSplashAdParam param, IUnifiedSplashAdListener listener);

    void onSplashDestroy(Context context);

    /**
     * True from the show callback until the close of a default, video, native-feed or
     * native-template interstitial.
     */
    boolean isInsertShowing();

    boolean isSplashShowing();
}
