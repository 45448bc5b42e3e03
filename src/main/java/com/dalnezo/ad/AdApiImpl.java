/*
 * Implements AdApi on the vivo ad and union SDKs. Each init method builds a vivo ad object for one
 * position id, picked at random from the given list, and forwards its callbacks to the game's
 * listener. It keeps either the ad object or its loaded view so the matching show method can use
 * it later. Loaded native and banner views live in AdSlot instances, which lay a full-screen
 * FrameLayout over the activity and place the view by gravity. insertShowing is raised by
 * interstitial show callbacks and cleared on their close, and onDestroy releases the slots and
 * drops the ad references.
 */
package com.dalnezo.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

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
import com.dalnezo.ad.vivo.NativeTplBannerAd;
import com.dalnezo.ad.vivo.UnifiedSplashAdWrapper;
import com.dalnezo.analytics.AnalyticsReporter;
import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.MainHandlerManager;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.dialog.ProtocolDialog;
import com.dalnezo.common.utils.dialog.ProtocolDialogListener;
import com.dalnezo.common.utils.dialog.YmDialogAlert;
import com.dalnezo.common.utils.dialog.YmDialogOnClickListener;
import com.dalnezo.pay.PayService;
import com.dalnezo.sdk.api.YmDialogListener;
import com.meltaro.GameSettings;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;
import java.util.Random;

/**
 * vivo渠道的广告及SDK界面实现。Loads may come from Timer threads: the vivo SDK answers on the
 * main looper, and every view is touched there.
 */
public class AdApiImpl implements AdApi {
    private static final String TAG = "C7SDK@AdApiImpl";
    /**
     * Static and set only by initApplication; initChannelAdSdk dereferences it, so calling that
     * method first throws a NullPointerException.
     */
    private static YmInitParam initParam;

    /**
     * Runs the delayed interstitial shows; onDestroy clears every pending callback on it, so a
     * delayed show scheduled before destroy never runs.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Source for pick's random choice of one position id per load.
     */
    private final Random random = new Random();
    /**
     * One slot per view-based format; each holds at most one loaded view and its overlay layer.
     */
    private final AdSlot defaultBanner = new AdSlot();
    private final AdSlot feedBanner = new AdSlot();
    private final AdSlot feedInterstitial = new AdSlot();
    private final AdSlot tplInterstitial = new AdSlot();
    /**
     * BOTTOM until initDefaultBannerAd passes a non-zero position.
     */
    private int defaultBannerGravity = Gravity.BOTTOM;
    /**
     * Replaced on each template-interstitial ready callback with that position set's gravity.
     */
    private int tplInterstitialGravity = Gravity.CENTER;
    private UnifiedVivoInterstitialAd interstitialAd;
    private UnifiedVivoInterstitialAd videoInterstitialAd;
    private UnifiedVivoRewardVideoAd rewardVideoAd;
    private UnifiedVivoFloatIconAd floatIconAd;
    private NativeTplBannerAd tplBannerAd;
    /**
     * Two wrappers: splashAdWrapper is the launch splash from onShowUnifiedSplashAd,
     * hotSplashAdWrapper the preloaded one from initUnifiedSplashAd.
     */
    private UnifiedSplashAdWrapper splashAdWrapper;
    private UnifiedSplashAdWrapper hotSplashAdWrapper;
    /**
     * Kept so a repeated onShowFloatMenu or onDestroy can detach the previous button.
     */
    private View floatMenuView;
    /**
     * Written from ad callbacks and onDestroy and read through isInsertShowing, so volatile makes
     * the latest write visible to any reader thread.
     */
    private volatile boolean insertShowing;

    @Override
    public void initApplication(Application application, YmInitParam param) {
        initParam = param;
        // Logging is switched first so the rest of startup obeys the flag.
        LogUtil.setEnable(param.isEnableLog());
        // The launch values are persisted in SettingSp under fixed keys. The app key comes from
        // GameSettings rather than from the parameters.
        SettingSp sp = SettingSp.getInstance();
        sp.setStringValue("game_cp_name", param.getGameCp());
        sp.setStringValue("vivo_app_id", param.getAppId());
        sp.setInt("app_screen_orientation", param.getScreenOrientation());
        sp.setBooleanValue("enable_server_pay", param.isEnableServerPay());
        sp.setStringValue("vivo_app_key", GameSettings.getString("VIVO_APP_KEY", ""));
        AdManager.getInstance().load(param.isEnableAdManager());
    }

    @Override
    public void initChannelAdSdk(Application application) {
        // The ad manager is started with the media id and the union SDK with the app id, both
        // taken from the stored initParam.
        VivoAdManager.getInstance().init(application, initParam.getMediaId());
        VivoUnionSDK.initSdk(application, initParam.getAppId(), false);
    }

    @Override
    public void onCreate(Activity activity) {
        LogUtil.i(TAG, "onCreate " + activity.getClass().getSimpleName());
    }

    @Override
    public void onDestroy(Context context) {
        // Releasing the four slots drops their views and takes their layers off the activity; the
        // float menu button is detached in the same UI-thread task.
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                defaultBanner.release();
                feedBanner.release();
                feedInterstitial.release();
                tplInterstitial.release();
                if (tplBannerAd != null) {
                    tplBannerAd.hideBanner();
                }
                removeFromParent(floatMenuView);
            }
        });
        // Passing null is fine because onCloseFloatIconAd ignores its activity argument.
        onCloseFloatIconAd(null);
        // Drops delayed interstitial shows still waiting on mainHandler.
        mainHandler.removeCallbacksAndMessages(null);
        // These references are cleared on the calling thread right away, so later show calls find
        // null and do nothing until a new init.
        tplBannerAd = null;
        interstitialAd = null;
        videoInterstitialAd = null;
        rewardVideoAd = null;
        hotSplashAdWrapper = null;
        floatMenuView = null;
        insertShowing = false;
    }

    @Override
    public void onCheckPrivacyPolicy(Activity activity, final YmDialogListener dialogListener) {
        // Once the user has agreed, the listener is confirmed at once and no dialog is shown;
        // otherwise agree maps to onConfirm and disagree to onCancel.
        if (ProtocolDialog.isUserAgreeAgreement()) {
            dialogListener.onConfirm();
            return;
        }
        ProtocolDialog.show(activity, new ProtocolDialogListener() {
            @Override
            public void onAgree() {
                dialogListener.onConfirm();
            }

            @Override
            public void onDisagree() {
                dialogListener.onCancel();
            }
        });
    }

    @Override
    public void onShowExtDialog(final Activity activity, final String text) {
        showSingleDialog(activity, null, text);
    }

    /**
     * The positive button keeps the game, the negative one ("退出") exits it.
     */
    @Override
    public void onExitGame(final Activity activity, final YmDialogListener dialogListener) {
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Final so the button callbacks can dismiss the same dialog they belong to.
                final YmDialogAlert dialog = new YmDialogAlert(activity);
                dialog.setTitle("退出游戏").setMessage("确定要退出游戏吗？").setPositive("继续游戏").setNegative("退出")
                        .setSingle(false)
                        .setOnClickBottomListener(new YmDialogOnClickListener() {
                            @Override
                            public void onAgree() {
                                dialog.dismiss();
                                // Continuing the game reports onCancel and exiting reports
                                // onConfirm, so callers treat onConfirm as quit.
                                dialogListener.onCancel();
                            }

                            @Override
                            public void onExit() {
                                dialog.dismiss();
                                dialogListener.onConfirm();
                            }
                        });
                dialog.show();
            }
        });
    }

    /**
     * A small button at the left edge, marginTop px from the top; a tap opens the documents.
     */
    @Override
    public void onShowFloatMenu(final Activity activity, final float marginTop) {
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Removing the earlier button first means repeated calls leave exactly one menu on
                // screen.
                removeFromParent(floatMenuView);
                Button button = new Button(activity);
                button.setText("菜单");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSingleDialog(activity, "菜单", "<a href=\"UserAgreement.html\">《用户协议》</a>"
                                + " <a href=\"PrivacyPolicy.html\">《隐私政策》</a>");
                    }
                });
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
                // The cast drops the fraction, e.g. 48.7f becomes a 48px top margin.
                lp.topMargin = (int) marginTop;
                // addContentView lays the button over the activity's existing content instead of
                // replacing it.
                activity.addContentView(button, lp);
                floatMenuView = button;
            }
        });
    }

    @Override
    public void onEventAnalytics(Context context, String eventName, String data) {
        AnalyticsReporter.reportEvent(eventName, data);
    }

    @Override
    public void onGiftExchange(Context context, String code, GiftExchangeListener listener) {
        PayService.getInstance().giftExchange(code, listener);
    }

    @Override
    public void initDefaultBannerAd(Activity activity, List<String> posIds, int position, final IBannerAdListener listener) {
        // 0 means unset, e.g. Config.gravity for a missing BANNER_POSITION, so the previous
        // gravity (BOTTOM at first) is kept.
        if (position != 0) {
            defaultBannerGravity = position;
        }
        // The banner object itself is not stored; only its ready view is kept in defaultBanner,
        // and it is shown later by onShowDefaultBannerAd. pick returns "" when the list is null or
        // empty.
        new UnifiedVivoBannerAd(activity, params(pick(posIds)), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                defaultBanner.view = view;
                listener.onAdReady();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClose() {
                // Releasing on close means a later onShowDefaultBannerAd does nothing until
                // another init loads a new view.
                defaultBanner.release();
                listener.onAdClose();
            }
        }).loadAd();
    }

    @Override
    public void onShowDefaultBannerAd(Activity activity) {
        // Margin is 0; AdSlot.show adds CENTER_HORIZONTAL, so BOTTOM gives a bottom-centered
        // banner.
        defaultBanner.show(activity, defaultBannerGravity, 0);
    }

    @Override
    public void onHideDefaultBannerAd(Activity activity) {
        defaultBanner.hide();
    }

    @Override
    public void initNativeFeedBannerAd(Activity activity, List<String> posIds, final INativeFeedBannerAdListener listener) {
        new UnifiedVivoNativeExpressAd(activity, params(pick(posIds)), new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                // Storing the view is the whole effect of loading; nothing appears until
                // onShowNativeFeedBannerAd.
                feedBanner.view = view;
                listener.onADLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onNoAD(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                listener.onAdShow();
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                listener.onClick();
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                // The slot is emptied on close, so showing again needs a new init.
                feedBanner.release();
                listener.onClose();
            }
        }).loadAd();
    }

    @Override
    public void onShowNativeFeedBannerAd(Activity activity, int bannerStyle, int margin) {
        // bannerStyle is used as the Gravity, e.g. Gravity.BOTTOM with margin 20 gives a
        // bottom-centered view with 20px top and bottom margins.
        feedBanner.show(activity, bannerStyle, margin);
    }

    /**
     * Hides both native banners: the feed one and the template one.
     */
    @Override
    public void onHideNativeFeedBannerAd(Activity activity) {
        feedBanner.hide();
        // The template banner is hidden inside a UI-thread task because tplBannerAd is created and
        // replaced there.
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (tplBannerAd != null) {
                    tplBannerAd.hideBanner();
                }
            }
        });
    }

    @Override
    public void onShowNativeTplBannerAd(final Activity activity, final List<String> posIds, final INativeTplBannerAdListener listener) {
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The previous template banner is hidden before the field is replaced, so it is
                // not left on screen without a reference.
                if (tplBannerAd != null) {
                    tplBannerAd.hideBanner();
                }
                tplBannerAd = new NativeTplBannerAd(activity, pick(posIds), 0, 0, listener);
                tplBannerAd.loadAd();
            }
        });
    }

    @Override
    public void initDefaultInterstitialAd(Activity activity, String posId, final IInterstitialAdListener listener) {
        // Kept in a field because the show happens later, in onShowDefaultInterstitialAd; a second
        // init replaces the earlier ad.
        interstitialAd = new UnifiedVivoInterstitialAd(activity, params(posId), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                listener.onAdReady();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {
                // Set here and cleared on close, giving isInsertShowing its window.
                insertShowing = true;
                listener.onAdShow();
            }

            @Override
            public void onAdClose() {
                insertShowing = false;
                listener.onAdClosed();
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void onShowDefaultInterstitialAd(Activity activity, int delay) {
        // The field is read when the task runs, not when it is scheduled. A re-init in between
        // shows the newer ad, and a null after onDestroy skips the show. Math.max turns a delay of
        // -500 into 0.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.showAd();
                }
            }
        }, Math.max(delay, 0));
    }

    @Override
    public void initVideoInterstitialAd(Activity activity, List<String> posIds, final IVideoInterstitialAdListener listener,
                                        IMediaListener mediaListener) {
        // Same callback mapping as the default interstitial, but the position id is picked from a
        // list.
        videoInterstitialAd = new UnifiedVivoInterstitialAd(activity, params(pick(posIds)), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                listener.onAdReady();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {
                insertShowing = true;
                listener.onAdShow();
            }

            @Override
            public void onAdClose() {
                insertShowing = false;
                listener.onAdClose();
            }
        });
        // The media listener is attached before loadAd so it is already in place for callbacks
        // that arrive while the video loads.
        videoInterstitialAd.setMediaListener(media(mediaListener));
        videoInterstitialAd.loadAd();
    }

    @Override
    public void onShowVideoInterstitialAd(Activity activity) {
        // Unlike the default interstitial this show has no delay; the null check covers a show
        // before init or after onDestroy.
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (videoInterstitialAd != null) {
                    videoInterstitialAd.showAd();
                }
            }
        });
    }

    @Override
    public void initNativeFeedInterstitialAd(Activity activity, List<String> posIds, final INativeFeedInterstitialAdListener listener) {
        new UnifiedVivoNativeExpressAd(activity, params(pick(posIds)), new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                // Only the ready view is kept; onShowNativeFeedInterstitialAd places it later.
                feedInterstitial.view = view;
                listener.onADLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onNoAD(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                insertShowing = true;
                listener.onAdShow();
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                listener.onClick();
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                // Closing clears the flag and empties the slot, so the same view is never shown
                // twice.
                insertShowing = false;
                feedInterstitial.release();
                listener.onClose();
            }
        }).loadAd();
    }

    @Override
    public void onShowNativeFeedInterstitialAd(final Activity activity, int delay) {
        // The feed interstitial is always centred with no margin, after a delay clamped at 0 ms.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                feedInterstitial.show(activity, Gravity.CENTER, 0);
            }
        }, Math.max(delay, 0));
    }

    /**
     * The ad is placed by the position set's gravity.
     */
    @Override
    public void initNativeTplInterstitialAd(Activity activity, final YmAdPosSet adPosSet, int style,
                                            final INativeTplInterstitialAdListener listener) {
        new UnifiedVivoNativeExpressAd(activity, params(adPosSet.getPosId()), new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                tplInterstitial.view = view;
                // Gravity is taken when the ad is ready, so a later show uses the position set
                // that loaded last.
                tplInterstitialGravity = adPosSet.getGravity();
                listener.onAdReady();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                insertShowing = true;
                listener.onAdShow();
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                listener.onAdClick();
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                // The close callback leaves insertShowing set and the view in its slot;
                // onHideNativeTplInterstitialAd clears both.
                listener.onAdClose();
            }
        }).loadAd();
    }

    @Override
    public void onShowNativeTplInterstitialAd(final Activity activity, int delay) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tplInterstitial.show(activity, tplInterstitialGravity, 0);
            }
        }, Math.max(delay, 0));
    }

    @Override
    public void onHideNativeTplInterstitialAd(Activity activity) {
        // Clearing the flag here is the only place the template interstitial ends its
        // insertShowing window.
        insertShowing = false;
        tplInterstitial.release();
    }

    @Override
    public void initRewardVideoAd(Activity activity, List<String> posIds, final IRewardVideoAdListener listener,
                                  IMediaListener mediaListener) {
        // Reward video callbacks do not change insertShowing.
        rewardVideoAd = new UnifiedVivoRewardVideoAd(activity, params(pick(posIds)), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                listener.onAdReady();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onRewardVerify() {
                listener.onRewardVerify();
            }
        });
        // As with the video interstitial, the media listener is set before loading.
        rewardVideoAd.setMediaListener(media(mediaListener));
        rewardVideoAd.loadAd();
    }

    @Override
    public void onShowRewardVideoAd(final Activity activity) {
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVideoAd != null) {
                    // The reward video needs the activity for showAd, unlike the interstitials.
                    rewardVideoAd.showAd(activity);
                }
            }
        });
    }

    @Override
    public void onShowFloatIconAd(final Activity activity, String posId, final int offsetX, final int offsetY,
                                  final IFloatIconAdListener listener) {
        floatIconAd = new UnifiedVivoFloatIconAd(activity, params(posId), new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                // The icon shows itself as soon as it is ready, at the given offsets. The field is
                // checked at that moment, so an icon closed by onCloseFloatIconAd before it
                // finished loading is not shown.
                listener.onAdReady();
                if (floatIconAd != null) {
                    floatIconAd.showAd(activity, offsetX, offsetY);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }
        });
        floatIconAd.loadAd();
    }

    @Override
    public void onCloseFloatIconAd(Activity activity) {
        // The field is nulled before destroying, so ready callbacks arriving later see null; the
        // activity argument is ignored, which lets onDestroy pass null.
        final UnifiedVivoFloatIconAd ad = floatIconAd;
        floatIconAd = null;
        if (ad != null) {
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ad.destroy();
                }
            });
        }
    }

    /**
     * Preloads the splash that the game shows again after a while (hot splash).
     */
    @Override
    public void initUnifiedSplashAd(Activity activity, YmSplashAdParam param, IUnifiedSplashAdListener listener) {
        hotSplashAdWrapper = loadSplash(activity, param, listener);
    }

    /**
     * The splash screen's ad, shown as soon as its view is ready.
     */
    @Override
    public void onShowUnifiedSplashAd(Activity activity, YmSplashAdParam param, IUnifiedSplashAdListener listener) {
        splashAdWrapper = loadSplash(activity, param, listener);
    }

    @Override
    public void onSplashDestroy(Context context) {
        // Only the launch splash is dropped; the hot splash stays referenced until onDestroy.
        splashAdWrapper = null;
    }

    @Override
    public boolean isInsertShowing() {
        return insertShowing;
    }

    @Override
    public boolean isSplashShowing() {
        // Once a hot splash is held, its state alone decides the answer; the launch splash counts
        // only when no hot splash is held.
        UnifiedSplashAdWrapper wrapper = hotSplashAdWrapper != null ? hotSplashAdWrapper : splashAdWrapper;
        return wrapper != null && wrapper.isAdShown();
    }

    private UnifiedSplashAdWrapper loadSplash(Activity activity, YmSplashAdParam param, IUnifiedSplashAdListener listener) {
        UnifiedSplashAdWrapper wrapper = new UnifiedSplashAdWrapper(activity, param, listener);
        // The wrapper gets the activity's current orientation before it starts loading.
        wrapper.setOrientation(activity.getResources().getConfiguration().orientation);
        wrapper.loadAd();
        return wrapper;
    }

    /**
     * A YmDialogAlert with an HTML message and one button that closes it.
     */
    private void showSingleDialog(final Activity activity, final String title, final String message) {
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                final YmDialogAlert dialog = new YmDialogAlert(activity);
                dialog.setTitle(title).setMessage(message).setSingle(true)
                        .setOnClickBottomListener(new YmDialogOnClickListener() {
                            @Override
                            public void onAgree() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onExit() {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });
    }

    private String pick(List<String> posIds) {
        // Null or empty yields ""; otherwise the index is uniform, e.g. three ids give nextInt(3),
        // one of 0, 1 or 2.
        return posIds == null || posIds.isEmpty() ? "" : posIds.get(random.nextInt(posIds.size()));
    }

    private static AdParams params(String posId) {
        // Only the position id is set; every other ad parameter keeps the builder's default.
        return new AdParams.Builder(posId).build();
    }

    private static MediaListener media(final IMediaListener listener) {
        // Adapts the vivo MediaListener to the game's IMediaListener, splitting VivoAdError into
        // its code and message.
        return new MediaListener() {
            @Override
            public void onVideoCached() {
                listener.onVideoCached();
            }

            @Override
            public void onVideoCompletion() {
                listener.onVideoCompletion();
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                listener.onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onVideoPause() {
                listener.onVideoPause();
            }

            @Override
            public void onVideoPlay() {
                listener.onVideoPlay();
            }

            @Override
            public void onVideoStart() {
                listener.onVideoStart();
            }
        };
    }

    private static void removeFromParent(View view) {
        // Does nothing for null or for a view whose parent is not a ViewGroup, so it can be called
        // on views that were never attached.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * One loaded ad view and the layer over the activity that shows it.
     */
    private static class AdSlot {
        /**
         * Volatile because ad callbacks set it and release clears it from whatever thread they run
         * on, while show reads it on the UI thread.
         */
        volatile View view;
        /**
         * Only touched inside UI-thread tasks.
         */
        private FrameLayout layer;

        void show(final Activity activity, final int gravity, final int margin) {
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Nothing to show before the ad is ready or after release.
                    if (view == null) {
                        return;
                    }
                    // A new layer is built when there is none or it belongs to another activity; a
                    // layer left on an earlier activity is not removed here.
                    if (layer == null || layer.getContext() != activity) {
                        layer = new FrameLayout(activity);
                        activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    // CENTER_HORIZONTAL is ORed in, so TOP or BOTTOM become top- or
                    // bottom-centred; CENTER already includes it.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL);
                    lp.topMargin = margin;
                    lp.bottomMargin = margin;
                    // If the view is not yet in this layer it is detached from any old parent and
                    // the layer is emptied first, keeping one view per slot. Otherwise only its
                    // layout params are refreshed.
                    if (view.getParent() != layer) {
                        removeFromParent(view);
                        layer.removeAllViews();
                        layer.addView(view, lp);
                    } else {
                        view.setLayoutParams(lp);
                    }
                    // Undoes a previous hide.
                    layer.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Only the layer is hidden; the view stays, so a later show brings it back without loading
         * again.
         */
        void hide() {
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (layer != null) {
                        layer.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Drops the view and takes the layer off the activity.
         */
        void release() {
            // The view is cleared at once on the calling thread, so any show task that runs
            // afterwards returns early; the layer is removed on the UI thread.
            view = null;
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    removeFromParent(layer);
                    layer = null;
                }
            });
        }
    }
}
