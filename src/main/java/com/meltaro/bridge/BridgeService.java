/*
 * Connects a game's ad and platform calls to a shared ad API object, loading, caching and showing
 * banner, interstitial, reward video, splash and floating icon ads. Static readiness flags are set
 * by each ad's listener callbacks and read by the show methods, which pick whichever loaded ad
 * ranks first and then reload what they used. The host must call init with the application, then
 * initialize with the activity and config, before any show method, since most paths dereference
 * the static config and the activity field. After initialize, timers and handlers drive delayed
 * first loads and periodic banner, interstitial and float icon refreshes, while remote values from
 * AdManager decide frequencies, intervals and strategies.
 */
package com.meltaro.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.meltaro.GameSettings;
import com.dalnezo.ad.AdApi;
import com.dalnezo.ad.AdApiImpl;
import com.dalnezo.ad.AdDefender;
import com.dalnezo.ad.AdManager;
import com.dalnezo.ad.AdTracker;
import com.dalnezo.ad.BannerStrategy;
import com.dalnezo.ad.YmAdPosSet;
import com.dalnezo.ad.YmSplashAdParam;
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
import com.dalnezo.analytics.AnalyticsReporter;
import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.MainHandlerManager;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.pay.PayService;
import com.dalnezo.sdk.api.YmBridgeConfig;
import com.dalnezo.sdk.api.YmDialogListener;
import com.dalnezo.sdk.channel.vivo.unionads.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Readiness flags, counters and config are static, so every instance shares them, while the
 * activity, splash views and handlers belong to one instance; listener callbacks from the ad API
 * and Timer threads all write the static fields without locking.
 */
public class BridgeService implements BridgeContract {

    private static final String TAG = "C7SDK@" + BridgeService.class.getSimpleName();
    /**
     * Every ad load, show and hide call goes through this one static AdApiImpl instance, shared by
     * all instances of the bridge.
     */
    private static AdApi adApi = new AdApiImpl();

    /**
     * Assigned only in initialize; the loaders and show methods call its getters without a null
     * check, so they rely on initialize having run first.
     */
    private static YmBridgeConfig config;

    static {
        //创建支付服务实例
        new PayService();
    }

    /**
     * 激励视频验证结果
     */
    private static boolean rewardVerified = false;
    /**
     * 默认banner是否准备就绪
     */
    private static boolean defaultBannerReady = false;
    /**
     * 原生信息流Banner是否准备就绪
     */
    private static boolean nativeFeedBannerReady = false;
    /**
     * 原生信息流插屏是否准备就绪
     */
    private static boolean nativeFeedInterstitialReady = false;
    /**
     * 原生模板插屏是否准备就绪
     */
    private static boolean nativeTplInterstitialReady = false;
    /**
     * 默认插屏是否准备就绪
     */
    private static boolean defaultInterstitialReady = false;
    /**
     * 全屏视频插屏是否准备就绪
     */
    private static boolean videoInterstitialReady = false;
    /**
     * 开屏广告是否展示
     */
    private static boolean splashShown = false;
    /**
     * 混插序号
     */
    private static int insertCounter = 1;
    /**
     * 轮循序号
     */
    private static int roundRobinIndex = 1;
    /**
     * Filled in initialize from GameSettings and passed as the margin for every native feed banner
     * show.
     */
    private static int nativeBannerMargin = 0;
    /**
     * Starts at BOTTOM and is overwritten in initialize from the config; the timed re-shows in
     * scheduleDelayedBanners and scheduleNativeBannerRefresh use this stored value rather than any
     * position given to showBanner.
     */
    private static int bannerPosition = Gravity.BOTTOM;
    /**
     * Set to true only when a banner is shown while native banner refresh is at least 10 seconds;
     * after that, showBanner does nothing, because the refresh loop takes over.
     */
    private static boolean bannerShownOnce = false;
    /**
     * 带广告插屏，在显示成功后就发放奖励
     */
    private static boolean rewardPendingOnShow = false;
    /**
     * 激励视频是否就绪
     */
    private static boolean rewardVideoReady = false;

    /**
     * 信息流模板顺序加载序号
     */
    private static int sequenceIndex = 0;
    /**
     * Counts consecutive template interstitial load failures in SEQUENCE mode; the retry chain
     * stops once it reaches the number of positions, and a show, click, close or media error puts
     * it back to 0.
     */
    private static int sequenceErrorCount = 0;
    /**
     * Guard that keeps loadNativeTplInterstitial from starting a second load while one is pending;
     * showMultiTypeInsertAd forces it back to false before reloading.
     */
    private static boolean nativeTplLoading = false;

    /**
     * 插屏广告混合插屏频次
     */
    private static int fullScreenDivide = 0;
    /**
     * Like the other two divisors, updated only when AdManager returns a positive value, so a zero
     * or negative remote value keeps the previous divisor, and the initial 0 disables that slot.
     */
    private static int blendSplashDivide = 0;
    private static int blendRewardDivide = 0;
    /**
     * The no-argument Handler constructor binds these handlers to the Looper of the thread that
     * constructs the bridge; onDestroy removes every pending runnable from all three.
     */
    private Handler floatIconHandler = new Handler();
    private Handler nativeBannerHandler = new Handler();
    private Handler interstitialHandler = new Handler();
    /**
     * Set in initialize and cleared when the exit dialog is confirmed; nearly every ad call passes
     * it to the API.
     */
    private Activity activity;
    /**
     * Replaced with a freshly inflated layout on each splash restart; hideSplash only empties and
     * hides it.
     */
    private ViewGroup splashContainer;
    /**
     * Holds the splash ad view delivered by onAdReady so restartSplash can show it again later;
     * hideSplash sets it back to null once the view has been removed.
     */
    private View splashView;

    /**
     * Starts a native feed banner load when the config has feed banner ids; the listener then
     * tracks readiness in nativeFeedBannerReady, which showBannerWithStrategy reads to choose
     * between feed and default banners.
     */
    private void loadNativeFeedBanner() {
        List<String> nativeBannerIds = config.getNativeBannerFeePosIds();
        if (nativeBannerIds == null || nativeBannerIds.size() == 0) {
            return;
        }
        LogUtil.i(TAG, "BannerAd loadNativeFeed size=" + nativeBannerIds.size());
        adApi.initNativeFeedBannerAd(activity, nativeBannerIds, new INativeFeedBannerAdListener() {
            @Override
            public void onADLoaded() {
                LogUtil.i(TAG, "BannerAd NativeFeed onADLoaded");
                // Only this callback marks the feed banner as usable; the failure and close
                // callbacks clear the flag.
                nativeFeedBannerReady = true;
            }

            @Override
            public void onClose() {
                LogUtil.i(TAG, "BannerAd NativeFeed onClose");
                nativeFeedBannerReady = false;
                // Loads a replacement right after a close, so the next banner show can find a
                // ready feed ad without waiting for the refresh loop.
                loadNativeFeedBanner();
            }

            @Override
            public void onClick() {
                LogUtil.i(TAG, "BannerAd NativeFeed onClick");
                AdTracker.getInstance().reportEvent("banner_click");
                AdTracker.getInstance().reportEvent("all_ad_click");
            }

            @Override
            public void onNoAD(int errorCode, String errorMsg) {
                LogUtil.i(TAG, "BannerAd NativeFeed onNoAD errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                nativeFeedBannerReady = false;
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "BannerAd NativeFeed onAdShow");
                // When the feed banner appears, the default banner is hidden so two banners are
                // not shown at once; loadDefaultBanner's listener does the reverse.
                adApi.onHideDefaultBannerAd(activity);
                AdTracker.getInstance().reportEvent("banner_show");
            }
        });
    }

    /**
     * Loads a native feed interstitial when feed interstitial ids are configured;
     * showMultiTypeInsertAd ranks this type first when it is ready, and a close reloads it.
     */
    private void loadNativeFeedInterstitial() {
        List<String> interstitialNativeFeeIds = config.getNativeInterstitialFeePosIds();
        if (interstitialNativeFeeIds == null || interstitialNativeFeeIds.size() == 0) {
            return;
        }
        LogUtil.i(TAG, "InterstitialAd NativeFeed size=" + interstitialNativeFeeIds.size());
        adApi.initNativeFeedInterstitialAd(activity, interstitialNativeFeeIds, new INativeFeedInterstitialAdListener() {
            @Override
            public void onADLoaded() {
                LogUtil.i(TAG, "InterstitialAd NativeFeed onADLoaded");
                nativeFeedInterstitialReady = true;
            }

            @Override
            public void onClose() {
                LogUtil.i(TAG, "InterstitialAd NativeFeed onClose");
                nativeFeedInterstitialReady = false;
                loadNativeFeedInterstitial();
            }

            @Override
            public void onClick() {
                LogUtil.i(TAG, "InterstitialAd NativeFeed onClick");
                AdTracker.getInstance().reportEvent("interstitial_click");
                AdTracker.getInstance().reportEvent("all_ad_click");
            }

            @Override
            public void onNoAD(int errorCode, String errorMsg) {
                LogUtil.i(TAG, "InterstitialAd NativeFeed onNoAD errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                nativeFeedInterstitialReady = false;
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "InterstitialAd NativeFeed onAdShow");
                // Stores the show time that showInterstitial compares with the remote minimum
                // interval before allowing the next interstitial.
                SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());

                // When a reward is owed for this interstitial, it is granted 300 ms after the show
                // on a Timer thread, and the flag is cleared so the reward is granted only once;
                // the template and default interstitial listeners repeat this block.
                if (rewardPendingOnShow) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            config.getAdCallbackListener().onReward(true);
                            rewardPendingOnShow = false;
                            this.cancel();
                        }
                    }, 300);
                }
                AdTracker.getInstance().reportEvent("interstitial_show");
            }
        });
    }

    /**
     * Loads one native template interstitial, drawn from the template and single-image position
     * lists, by either the SEQUENCE or the RANDOM rule. In SEQUENCE mode a failure moves on to the
     * next position and retries until every position has failed once; in RANDOM mode one position
     * is picked per call and no retry happens. The listeners keep nativeTplInterstitialReady and
     * the loading guard up to date.
     */
    private void loadNativeTplInterstitial() {
        List<String> interstitialTplIds = config.getNativeInterstitialTplPosIds();

        if (interstitialTplIds == null || interstitialTplIds.size() == 0) {
            return;
        }

        // A second call while a load is pending returns here, so one load at a time is kept; the
        // guard is cleared in the listener callbacks.
        if (nativeTplLoading) {
            LogUtil.e(TAG, "InterstitialAd NativeTpl Loading...");
            return;
        }
        nativeTplLoading = true;

        // A configured style of 0 falls back to BOTTOM; the value is passed to the API together
        // with the chosen position.
        int nativeInterstitialStyle = config.getNativeInterstitialTplPosition();
        if (nativeInterstitialStyle == 0) {
            nativeInterstitialStyle = Gravity.BOTTOM;
        }
        List<String> nativeTplIds = config.getNativeInterstitialTplPosIds();
        List<String> nativeTplSingleImgPosIds = config.getNativeInterstitialTplSingleImgPosIds();
        // Builds one list in which template ids come first with BOTTOM and single-image ids follow
        // with CENTER; for example, two template ids and one single-image id give [t0 BOTTOM, t1
        // BOTTOM, s0 CENTER], size 3.
        List<YmAdPosSet> adPosIdList = new ArrayList<>();
        if (nativeTplIds != null && nativeTplIds.size() > 0) {
            for (String nativeTplId : nativeTplIds) {
                adPosIdList.add(new YmAdPosSet(nativeTplId, Gravity.BOTTOM));
            }
        }
        if (nativeTplSingleImgPosIds != null && nativeTplSingleImgPosIds.size() > 0) {
            for (String nativeSingleImgId : nativeTplSingleImgPosIds) {
                adPosIdList.add(new YmAdPosSet(nativeSingleImgId, Gravity.CENTER));
            }
        }
        if (adPosIdList.size() == 0) {
            LogUtil.e(TAG, "InterstitialAd NativeTpl AdPosId is null");
            return;
        }
        // Captured here so the SEQUENCE failure callback compares against the list size at the
        // time of this load.
        int adPosIdsSize = adPosIdList.size();

        // An empty or null mode falls back to RANDOM, and any value other than exactly SEQUENCE
        // takes the random branch below.
        String loadMode = config.getLoadMode();
        if (TextUtils.isEmpty(loadMode)) {
            loadMode = "RANDOM";
        }
        LogUtil.i(TAG, "InterstitialAd NativeTpl loadMode=" + loadMode);
        if (loadMode.equals("SEQUENCE")) {
            //顺序
            if (sequenceIndex >= adPosIdList.size()) {
                sequenceIndex = 0;
            }
            LogUtil.i(TAG, "InterstitialAd NativeTpl sequenceIndex=" + sequenceIndex + ", sequenceErrorCount=" + sequenceErrorCount);
            YmAdPosSet selectedAdPosSet = adPosIdList.get(sequenceIndex);

            adApi.initNativeTplInterstitialAd(activity, selectedAdPosSet, nativeInterstitialStyle, new INativeTplInterstitialAdListener() {
                @Override
                public void onAdReady() {
                    //广告加载成功
                    nativeTplInterstitialReady = true;
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdReady");
                }

                @Override
                public void onAdFailed(int errorCode, String errorMessage) {
                    //广告加载失败，按顺序尝试下一个广告位
                    LogUtil.e(TAG, "InterstitialAd NativeTpl onAdFailed code=" + errorCode + ", msg=" + errorMessage);
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = false;
                    // Trace with three positions starting at index 0: a failure gives index 1 and
                    // count 1, so it retries; a second gives index 2 and count 2, so it retries; a
                    // third gives index 3 and count 3, so it stops, and the next call wraps the
                    // index to 0.
                    sequenceIndex += 1;
                    sequenceErrorCount += 1;
                    if (sequenceErrorCount < adPosIdsSize ) {
                        loadNativeTplInterstitial();
                    }
                }

                @Override
                public void onAdShow() {
                    //广告展示成功
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdShow");
                    nativeTplLoading = false;
                    // A successful show ends the failure chain, so later failures get a full round
                    // of retries again.
                    sequenceErrorCount = 0;
                    SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());
                    if (rewardPendingOnShow) {
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                config.getAdCallbackListener().onReward(true);
                                rewardPendingOnShow = false;
                                this.cancel();
                            }
                        }, 300);
                    }
                    AdTracker.getInstance().reportEvent("interstitial_show");
                }

                @Override
                public void onAdClick() {
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdClick");
                    nativeTplLoading = false;
                    sequenceErrorCount = 0;
                    // A click hides the template interstitial straight away through the API
                    // instead of waiting for a close.
                    hideNativeTplInterstitial();
                    AdTracker.getInstance().reportEvent("interstitial_click");
                    AdTracker.getInstance().reportEvent("all_ad_click");
                }

                @Override
                public void onAdClose() {
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdClose");
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = false;
                    // After a close, the next load starts from the first position again.
                    sequenceIndex = 0;
                    sequenceErrorCount = 0;
                    hideNativeTplInterstitial();
                    loadNativeTplInterstitial();
                }

                @Override
                public void onMediaVideoError(int errorCode, String errorMessage) {
                    LogUtil.e(TAG, "InterstitialAd NativeTpl onMediaVideoError code=" + errorCode + ", msg=" + errorMessage);
                    // A media error resets the sequence state and hides the ad but does not start
                    // a new load; the next load comes from showMultiTypeInsertAd or a later close.
                    sequenceIndex = 0;
                    sequenceErrorCount = 0;
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = false;
                    hideNativeTplInterstitial();
                }
            });
        } else {
            // Math.random returns a value in [0, 1), so the truncated product is a valid index
            // from 0 to size - 1; for example, 0.7 × 3 = 2.1 gives index 2.
            int randomId = (int) (Math.random() * adPosIdList.size());
            YmAdPosSet selectedAdPosSet = adPosIdList.get(randomId);

            adApi.initNativeTplInterstitialAd(activity, selectedAdPosSet, nativeInterstitialStyle, new INativeTplInterstitialAdListener() {
                @Override
                public void onAdReady() {
                    //广告加载成功
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = true;
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdReady");
                }

                @Override
                public void onAdFailed(int errorCode, String errorMessage) {
                    LogUtil.e(TAG, "InterstitialAd NativeTpl onAdFailed code=" + errorCode + ", msg=" + errorMessage);
                    //广告加载失败
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = false;
                }

                @Override
                public void onAdShow() {
                    //广告展示成功
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdShow");
                    nativeTplLoading = false;
                    SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());
                    if (rewardPendingOnShow) {
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                config.getAdCallbackListener().onReward(true);
                                rewardPendingOnShow = false;
                                this.cancel();
                            }
                        }, 300);
                    }
                    AdTracker.getInstance().reportEvent("interstitial_show");
                }

                @Override
                public void onAdClick() {
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdClick");
                    nativeTplLoading = false;
                    hideNativeTplInterstitial();
                    AdTracker.getInstance().reportEvent("interstitial_click");
                    AdTracker.getInstance().reportEvent("all_ad_click");
                }

                @Override
                public void onAdClose() {
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdClose");
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = false;
                    hideNativeTplInterstitial();
                    // Hides the closed ad and starts the next random load right away.
                    loadNativeTplInterstitial();
                }

                @Override
                public void onMediaVideoError(int errorCode, String errorMessage) {
                    LogUtil.e(TAG, "InterstitialAd NativeTpl onMediaVideoError code=" + errorCode + ", msg=" + errorMessage);
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = false;
                    hideNativeTplInterstitial();
                }
            });
        }
    }

    /**
     * Loads a reward video when reward video ids are configured; readiness goes to
     * rewardVideoReady, verification goes to rewardVerified, and the reward result is reported to
     * the game after the video closes.
     */
    private void loadRewardVideo() {
        List<String> rewardVideoIds = config.getRewardVideoPosIds();

        if (rewardVideoIds == null || rewardVideoIds.size() == 0) {
            return;
        }

        adApi.initRewardVideoAd(activity, rewardVideoIds, new IRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                //广告加载成功
                LogUtil.i(TAG, "RewardVideoAd onAdReady");
                // Only this callback sets the ready flag; showRewardVideo clears it once it calls
                // the show.
                rewardVideoReady = true;
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage) {
                //广告加载失败
                LogUtil.e(TAG, "RewardVideoAd onAdFailed code=" + errorCode + ", msg=" + errorMessage);
            }

            @Override
            public void onAdShow() {
                //广告展示成功
                LogUtil.i(TAG, "RewardVideoAd onAdShow");
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "RewardVideoAd onAdClick");
                AdTracker.getInstance().reportEvent("all_ad_click");
            }

            @Override
            public void onAdClose() {
                LogUtil.i(TAG, "RewardVideoAd onAdClose");
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Reports rewardVerified as read 300 ms after the close, on a Timer
                        // thread, so a verification that arrives within that window still counts;
                        // showRewardVideo resets it to false before each attempt.
                        config.getAdCallbackListener().onReward(rewardVerified);
                        this.cancel();
                    }
                }, 300);
                // A replacement is loaded right after the close so the next reward request can
                // find a ready video.
                loadRewardVideo();
            }

            @Override
            public void onRewardVerify() {
                LogUtil.i(TAG, "RewardVideoAd onRewardVerify success");
                rewardVerified = true;
            }
        }, new IMediaListener() {

            @Override
            public void onVideoCached() {
                // The media callbacks here only log; no state in this class depends on them.
                LogUtil.i(TAG, "频缓存好了，激励视频、插屏视频可根据这个接口来判断是否开始播放视频广告");
                //激励视频、插屏视频可根据这个接口来判断是否开始播放视频广告
            }

            @Override
            public void onVideoStart() {
                LogUtil.i(TAG, "视频播放开始，仅调用一次");
            }

            @Override
            public void onVideoPlay() {
                LogUtil.i(TAG, "视频从暂停又开始播放了，可能调用多次，也可能一次不调用");
            }

            @Override
            public void onVideoPause() {
                LogUtil.i(TAG, "视频播放暂停了，可能调用多次，也可能一次不调用");
            }

            @Override
            public void onVideoError(int code, String message) {
                LogUtil.e(TAG, "RewardVideoAd 视频播放错误, code=" + code + ", message=" + message);
            }

            @Override
            public void onVideoCompletion() {
                LogUtil.i(TAG, "视频播放结束");
            }
        });
    }

    /**
     * Loads a splash ad with the position id, timeout, title and description from GameSettings;
     * the returned view is stored for restartSplash instead of being shown here. Skip and
     * time-over both hide the current splash and load the next one, so a view stays prepared for
     * the next restart.
     */
    private void loadSplash() {
        if (activity == null) {
            LogUtil.e(TAG, "mActivity is null");
            return;
        }
        String splashPosId;
        try {
            splashPosId = GameSettings.getSplashPosId();
            int fetchTimeOut = GameSettings.getSplashFetchTimeout();
            String splashTitle = GameSettings.getAppTitle();
            String splashDesc = GameSettings.getAppDesc();
            LogUtil.i(TAG, "开屏广告，splashPosId->" + splashPosId + ", fetchTimeout->" + fetchTimeOut + ", appTitle->" + splashTitle + ", appDesc->" + splashDesc);
            YmSplashAdParam splashAdParam = new YmSplashAdParam.Builder()
                    .setFetchTimeout(fetchTimeOut)
                    .setTitle(splashTitle)
                    .setDesc(splashDesc)
                    .setAdPosId(splashPosId)
                    .build();
            adApi.initUnifiedSplashAd(activity, splashAdParam, new IUnifiedSplashAdListener() {
                @Override
                public void onAdReady(@NonNull View splashAD) {
                    LogUtil.i(TAG, "SplashAd onAdReady");
                    // The close timestamp is written on ready and on show as well as in
                    // hideSplash; restartSplash measures its interval from the most recent of
                    // these.
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    // Keeps the ready view; restartSplash adds it to a new container when the
                    // splash should appear.
                    splashView = splashAD;
                }

                @Override
                public void onAdFailed(int errorCode, String errorMsg) {
                    LogUtil.e(TAG, "SplashAd onAdFailed errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                }

                @Override
                public void onAdShow() {
                    LogUtil.i(TAG, "SplashAd onAdShow");
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    splashShown = true;
                }

                @Override
                public void onAdClick() {
                    LogUtil.i(TAG, "SplashAd onAdClick");
                    AdTracker.getInstance().reportEvent("all_ad_click");
                }

                @Override
                public void onAdSkip() {
                    LogUtil.i(TAG, "SplashAd onAdSkip");
                    // The hide runs first and clears splashView on the UI thread; the load then
                    // requests a new view, which onAdReady stores again.
                    hideSplash();
                    loadSplash();
                }

                @Override
                public void onAdTimeOver() {
                    LogUtil.i(TAG, "SplashAd onAdTimeOver");
                    hideSplash();
                    loadSplash();
                }
            });
        } catch (Exception e) {
            // Any exception from the settings getters, the builder or the init call is caught
            // here, and the shown flag is reset so restartSplash will try again later.
            e.printStackTrace();
            splashShown = false;
        }
    }

    /**
     * Loads a full-screen video interstitial when its ids are configured; callers clear
     * videoInterstitialReady themselves when they show it, and the listener reloads after each
     * close.
     */
    private void loadVideoInterstitial() {
        List<String> videoInterstitialIds = config.getInterstitialVideoPosIds();

        if (videoInterstitialIds == null || videoInterstitialIds.size() == 0) {
            return;
        }

        adApi.initVideoInterstitialAd(activity, videoInterstitialIds, new IVideoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                //广告加载成功
                LogUtil.i(TAG, "InterstitialAd Video onAdReady");
                videoInterstitialReady = true;
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage) {
                //广告加载失败
                LogUtil.e(TAG, "InterstitialAd Video onAdFailed:" + errorCode + ", msg" + errorMessage);
            }

            @Override
            public void onAdShow() {
                //广告展示成功
                LogUtil.i(TAG, "InterstitialAd Video onAdShow");
                // This show path does not record interstitial_show_time_millis, so video
                // interstitials do not count toward showInterstitial's minimum interval.
                AdTracker.getInstance().reportEvent("interstitial_show");
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "InterstitialAd Video onAdClick");
                AdTracker.getInstance().reportEvent("interstitial_click");
                AdTracker.getInstance().reportEvent("all_ad_click");
            }

            @Override
            public void onAdClose() {
                LogUtil.i(TAG, "InterstitialAd Video onAdClose");
                // Reloads after each close; the ready flag is set again only when the new load
                // reports ready.
                loadVideoInterstitial();
            }

        }, new IMediaListener() {

            @Override
            public void onVideoCached() {
                LogUtil.i(TAG, "InterstitialAd Video 频缓存好了，激励视频、插屏视频可根据这个接口来判断是否开始播放视频广告");
                //激励视频、插屏视频可根据这个接口来判断是否开始播放视频广告
            }

            @Override
            public void onVideoStart() {
                LogUtil.i(TAG, "InterstitialAd Video 视频播放开始，仅调用一次");
            }

            @Override
            public void onVideoPlay() {
                LogUtil.i(TAG, "InterstitialAd Video 视频从暂停又开始播放了，可能调用多次，也可能一次不调用");
            }

            @Override
            public void onVideoPause() {
                LogUtil.i(TAG, "InterstitialAd Video 视频播放暂停了，可能调用多次，也可能一次不调用");
            }

            @Override
            public void onVideoError(int code, String message) {
                LogUtil.e(TAG, "InterstitialAd Video 视频播放错误, code=" + code + ", message=" + message);
            }

            @Override
            public void onVideoCompletion() {
                LogUtil.i(TAG, "InterstitialAd Video 视频播放结束");
            }
        });
    }

    /**
     * After a default banner closes in a non-SEQUENCE mode, it reloads the default banner after 30
     * seconds and runs the banner strategy again after 60 seconds. Each java.util.Timer runs its
     * task on its own background thread, so these calls reach the ad API off the main thread. In
     * SEQUENCE mode nothing is scheduled.
     */
    private void scheduleDelayedBanners() {
        String loadMode = config.getLoadMode();
        if (TextUtils.isEmpty(loadMode)) {
            loadMode = "RANDOM";
        }
        if (loadMode.equals("SEQUENCE")) {
            //顺序不立即重载
            return;
        }
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadDefaultBanner();
                this.cancel();
            }
        }, 30 * 1000);
        Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                showBannerWithStrategy(bannerPosition);
                this.cancel();
            }
        }, 60 * 1000);
    }

    /**
     * Chooses which full-screen ad an interstitial request becomes when insert video blending is
     * on, using insertCounter against three divisors in the order reward video, splash, video
     * interstitial. For example, with reward divisor 3 and splash divisor 2, counter 6 gives a
     * reward video (6 % 3 = 0); counter 4 gives a splash (4 % 3 = 1, 4 % 2 = 0); counter 5 gives a
     * multi-type interstitial. When blending is off, the multi-type interstitial is shown
     * directly.
     */
    private void showInsertByStrategy() {
        if (AdManager.getInstance().getInsertVideoStatus() == 1) {
            //有视频混插
            if (AdManager.getInstance().getInsertVideoFrequency() > 0) {
                fullScreenDivide = AdManager.getInstance().getInsertVideoFrequency();
            }
            if (AdManager.getInstance().getInsertBlendSplashFrequency() > 0) {
                blendSplashDivide = AdManager.getInstance().getInsertBlendSplashFrequency();
            }
            if (AdManager.getInstance().getInsertBlendRewardVideoFrequency() > 0) {
                blendRewardDivide = AdManager.getInstance().getInsertBlendRewardVideoFrequency();
            }
        } else {
            showMultiTypeInsertAd();
            return;
        }

        // A divisor of 0 skips its slot because of the > 0 test, which also keeps the modulo from
        // dividing by zero.
        if (blendRewardDivide > 0 && insertCounter % blendRewardDivide == 0) {
            LogUtil.i(TAG, "show BlendRewardVideoAd interstitialBlendRewardVideoDivide=" + blendRewardDivide);
            showRewardVideo();
            return;
        } else if (blendSplashDivide > 0 && insertCounter % blendSplashDivide == 0) {
            LogUtil.i(TAG, "show BlendSplashAd interstitialBlendSplashDivide=" + blendSplashDivide);
            // Passing false skips restartSplash's interval check, although its shown-flag and
            // status checks still apply.
            restartSplash(false);
            return;
        } else if (fullScreenDivide > 0 && insertCounter % fullScreenDivide == 0) {
            LogUtil.i(TAG, "show BlendVideoInterstitialAd fullScreenDivide=" + fullScreenDivide);
            if (videoInterstitialReady) {
                showVideoInterstitial();
                // The flag is cleared here because the video interstitial listener does not clear
                // it when the ad is shown.
                videoInterstitialReady = false;
            } else {
                // When no video interstitial is ready, another interstitial is shown instead and a
                // video load starts for a later turn.
                showMultiTypeInsertAd();
                loadVideoInterstitial();
            }
        } else {
            showMultiTypeInsertAd();
        }
    }

    /**
     * Shows the highest-ranked ready interstitial and reloads what it passed over or used. With
     * feed ids configured the order is feed, template, default; without them it is template, then
     * default. A default show, when reached, consumes the ready ad, and when nothing is ready a
     * default load starts, so this request shows nothing.
     */
    private void showMultiTypeInsertAd() {
        LogUtil.i(TAG, "showMultiTypeInsertAd, isReadyNativeFeeInterstitialAd=" + nativeFeedInterstitialReady + ", isReadyNativeTplInterstitialAd=" + nativeTplInterstitialReady + ", isReadyDefaultInterstitialAd=" + defaultInterstitialReady);

        if (config.getNativeInterstitialFeePosIds() != null && config.getNativeInterstitialFeePosIds().size() > 0) {
            //优先Fee信息流插屏广告
            if (nativeFeedInterstitialReady) {
                adApi.onShowNativeFeedInterstitialAd(activity, AdManager.getInstance().getNativeInsertDelayTime());
                nativeFeedInterstitialReady = false;
            } else {
                if (nativeTplInterstitialReady) {
                    adApi.onShowNativeTplInterstitialAd(activity, AdManager.getInstance().getNativeInsertDelayTime());
                    nativeTplInterstitialReady = false;
                } else {
                    if (defaultInterstitialReady) {
                        adApi.onShowDefaultInterstitialAd(activity, AdManager.getInstance().getNativeInsertDelayTime());
                        defaultInterstitialReady = false;
                    } else {
                        loadDefaultInterstitial();
                    }
                    // Both template fields are reset before the load so the loading guard cannot
                    // block it and a SEQUENCE chain starts with a full set of retries.
                    sequenceErrorCount = 0;
                    nativeTplLoading = false;
                    loadNativeTplInterstitial();
                }
                // Runs for every case where the feed interstitial was not ready, so a feed load is
                // always pending after this branch.
                loadNativeFeedInterstitial();
            }
        } else {
            if (nativeTplInterstitialReady) {
                // A positive remote delay is passed through, and zero or a negative delay becomes
                // 0.
                if (AdManager.getInstance().getNativeInsertDelayTime() > 0) {
                    adApi.onShowNativeTplInterstitialAd(activity, AdManager.getInstance().getNativeInsertDelayTime());
                } else {
                    adApi.onShowNativeTplInterstitialAd(activity, 0);
                }
                nativeTplInterstitialReady = false;
            } else {
                if (defaultInterstitialReady) {
                    // Without feed ids configured, the default interstitial is shown with no
                    // delay, whatever the remote delay is.
                    adApi.onShowDefaultInterstitialAd(activity, 0);
                    defaultInterstitialReady = false;
                } else {
                    loadDefaultInterstitial();
                }
                sequenceErrorCount = 0;
                nativeTplLoading = false;
                loadNativeTplInterstitial();
            }
        }
    }

    /**
     * Shows a native template banner from the configured template banner ids. If it fails while
     * the banner strategy is NATIVE_TEMPLATE, it falls back to loading and showing a default
     * banner, because loadDefaultBanner skips loading under that strategy.
     */
    private void showNativeTplBanner() {
        List<String> nativeBannerTplIds = config.getNativeBannerTplPosIds();

        if (nativeBannerTplIds == null || nativeBannerTplIds.size() == 0) {
            return;
        }
        adApi.onShowNativeTplBannerAd(activity, nativeBannerTplIds, new INativeTplBannerAdListener() {
            @Override
            public void onAdFailed(int code, String message) {
                LogUtil.i(TAG, "BannerAd NativeTpl onAdFailed code=" + code + ", message=" + message);
                if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.NATIVE_TEMPLATE.getValue()) {
                    //如果外推失败，展示默认Banner广告位
                    showDefaultBanner();
                }
            }

            @Override
            public void onAdReady() {
                LogUtil.i(TAG, "BannerAd NativeTpl onAdReady");
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "BannerAd NativeTpl onAdShow");
                // Hides the default banner once the template banner is on screen, so only one
                // banner shows.
                adApi.onHideDefaultBannerAd(activity);
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "BannerAd NativeTpl onAdClick");
            }

            @Override
            public void onAdClose() {
                LogUtil.i(TAG, "BannerAd NativeTpl onAdClose");
            }

            @Override
            public void onMediaVideoError(int code, String message) {
                LogUtil.i(TAG, "BannerAd NativeTpl onMediaVideoError code=" + code + ", message=" + message);
            }
        });
    }

    /**
     * Loads a default banner and shows it as soon as it is ready; unlike loadDefaultBanner, it
     * leaves defaultBannerReady untouched and ignores the NATIVE_TEMPLATE skip.
     */
    private void showDefaultBanner() {
        adApi.initDefaultBannerAd(activity, config.getBannerPosIds(), config.getBannerPosition(), new IBannerAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.i(TAG, "BannerAd onAdReady");
                adApi.onShowDefaultBannerAd(activity);
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "BannerAd onAdShow");
            }

            @Override
            public void onAdFailed(int code, String message) {
                LogUtil.e(TAG, "BannerAd onAdFailed code=" + code + ", msg=" + message);
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "BannerAd onAdClick");
            }

            @Override
            public void onAdClose() {
                LogUtil.i(TAG, "BannerAd onAdClose");
            }
        });
    }

    /**
     * Callers clear videoInterstitialReady after calling this.
     */
    private void showVideoInterstitial() {
        adApi.onShowVideoInterstitialAd(activity);
    }

    /**
     * Remote refresh seconds are turned into milliseconds, and anything under 10 seconds disables
     * the loop. With 30 seconds, the loop first runs 5 seconds after initialize and then every
     * 30000 ms. Each run reloads the feed banner and, 3 seconds later on a Timer thread, runs the
     * banner strategy with the stored position.
     */
    private void scheduleNativeBannerRefresh() {
        int nativeBannerRefreshTime = AdManager.getInstance().getNativeBannerRefreshTime() * 1000;
        if (nativeBannerRefreshTime >= 10 * 1000) {
            nativeBannerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadNativeFeedBanner();
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                LogUtil.i(TAG, "BannerAd Sdk Show RefreshTime=" + nativeBannerRefreshTime + "s");
                                showBannerWithStrategy(bannerPosition);
                                // Cancels the Timer that owns this task, ending its background
                                // thread after the single run.
                                timer.cancel();
                            }
                        }, 3 * 1000);

                        // Reposts itself with the same interval; the loop ends only when onDestroy
                        // clears this handler.
                        nativeBannerHandler.postDelayed(this, nativeBannerRefreshTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5 * 1000);
        }
    }

    /**
     * Shows the float icon 5 seconds after initialize and then every 60 seconds through the
     * handler; the icon's close and click callbacks add their own delayed reshows on top of this
     * loop.
     */
    private void scheduleFloatIconRefresh() {
        floatIconHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showFloatIcon();
                    floatIconHandler.postDelayed(this, 60 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5 * 1000);
    }

    /**
     * Shows a multi-type interstitial every N seconds from the remote interval, where N must be at
     * least 10, starting one interval after initialize. The defender check runs once, at
     * scheduling time. Each run skips the show while an insert or splash is already showing but
     * still reposts itself. This path does not go through showInterstitial's frequency and time
     * checks and does not advance insertCounter.
     */
    private void scheduleInterstitialRefresh() {
        if (AdManager.getInstance().enableDefender()) {
            if (!AdDefender.getInstance().isValidUser()) {
                //做了防护，但未判定通过，先忽略插屏
                return;
            }
        }
        final int cronInsertShowTime = AdManager.getInstance().getCronInsertShowIntervalTime() * 1000;
        if (cronInsertShowTime >= 10 * 1000) {
            interstitialHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!adApi.isInsertShowing() && !adApi.isSplashShowing()) {
                            LogUtil.i(TAG, "InterstitialAd Sdk Show RefreshTime=" + cronInsertShowTime + "s");
                            showMultiTypeInsertAd();
                        }
                        interstitialHandler.postDelayed(this, cronInsertShowTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, cronInsertShowTime);
        }
    }

    /**
     * The flag is cleared at once, while the view removal is posted to the UI thread; the runnable
     * reads splashView when it runs, and this runs only if a splash view exists.
     */
    private void hideSplash() {
        splashShown = false;
        if (splashView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    splashView.setVisibility(View.GONE);
                    splashContainer.removeView(splashView);
                    splashContainer.setVisibility(View.GONE);
                    splashView = null;
                    // Counts the close as the last splash time for restartSplash's interval check.
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                }
            });
        }
    }

    /**
     * One second after initialize, starts every ad load on a Timer thread in this fixed order;
     * each loader returns early when its position ids are missing from the config.
     */
    private void scheduleInitialLoads() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadDefaultBanner();
                loadDefaultInterstitial();
                loadNativeFeedBanner();
                loadNativeFeedInterstitial();
                loadNativeTplInterstitial();
                loadVideoInterstitial();
                loadRewardVideo();
                loadSplash();
                this.cancel();
            }
        }, 1 * 1000);
    }

    /**
     * Loads the default banner and tracks it in defaultBannerReady unless no banner ids are
     * configured or the banner strategy is NATIVE_TEMPLATE, where template banners stand in for
     * it.
     */
    private void loadDefaultBanner() {
        List<String> bannerPosIds = config.getBannerPosIds();

        if (bannerPosIds == null || bannerPosIds.size() == 0) {
            return;
        }

        // Repeats the list check from above, so in effect only the strategy test decides here.
        if (config.getBannerPosIds() != null && config.getBannerPosIds().size() > 0) {
            if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.NATIVE_TEMPLATE.getValue()) {
                //模板外提已开启无需再加载默认banner广告位
                return;
            }
        }

        adApi.initDefaultBannerAd(activity, config.getBannerPosIds(), config.getBannerPosition(), new IBannerAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.i(TAG, "BannerAd onAdReady");
                defaultBannerReady = true;
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "BannerAd onAdShow");
                // The default banner hides the feed banner when it shows, which mirrors the feed
                // banner's listener.
                adApi.onHideNativeFeedBannerAd(activity);
                AdTracker.getInstance().reportEvent("banner_show");
            }

            @Override
            public void onAdFailed(int code, String message) {
                LogUtil.e(TAG, "BannerAd onAdFailed code=" + code + ", msg=" + message);
                defaultBannerReady = false;
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "BannerAd onAdClick");
                AdTracker.getInstance().reportEvent("banner_click");
                AdTracker.getInstance().reportEvent("all_ad_click");
            }

            @Override
            public void onAdClose() {
                LogUtil.i(TAG, "BannerAd onAdClose");
                defaultBannerReady = false;
                // After a close, the delayed reload and reshow in scheduleDelayedBanners take
                // over, except in SEQUENCE mode.
                scheduleDelayedBanners();
            }
        });
    }

    /**
     * Loads the default interstitial from a single position id; an empty or null id returns before
     * any load, so defaultInterstitialReady stays false.
     */
    private void loadDefaultInterstitial() {
        LogUtil.i(TAG, "InterstitialAd Tpl load adPosId=" + config.getInterstitialPosId());
        if (TextUtils.isEmpty(config.getInterstitialPosId())) {
            return;
        }
        adApi.initDefaultInterstitialAd(activity, config.getInterstitialPosId(), new IInterstitialAdListener() {
            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "InterstitialAd Tpl onAdClosed");
                defaultInterstitialReady = false;
                // Reloads right after a close so the fallback interstitial in
                // showMultiTypeInsertAd has a ready ad for the next request.
                loadDefaultInterstitial();
            }

            @Override
            public void onAdReady() {
                LogUtil.i(TAG, "InterstitialAd Tpl onAdReady");

                defaultInterstitialReady = true;
            }

            @Override
            public void onAdFailed(int code, String message) {
                LogUtil.e(TAG, "InterstitialAd Tpl onAdFailed code=" + code + ", msg=" + message);
                defaultInterstitialReady = false;
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "InterstitialAd Tpl onAdShow");
                SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());
                if (rewardPendingOnShow) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            config.getAdCallbackListener().onReward(true);
                            rewardPendingOnShow = false;
                            this.cancel();
                        }
                    }, 300);
                }
                AdTracker.getInstance().reportEvent("interstitial_show");
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "InterstitialAd Tpl onAdClick");
                AdTracker.getInstance().reportEvent("interstitial_click");
                AdTracker.getInstance().reportEvent("all_ad_click");
            }
        });
    }

    @Override
    public void initChannelAdSdk(final Application application) {
        // Passed through to the ad API.
        adApi.initChannelAdSdk(application);
    }

    @Override
    public void onCheckPrivacyPolicy(Activity activity, YmDialogListener dialogListener) {
        adApi.onCheckPrivacyPolicy(activity, dialogListener);
    }

    @Override
    public void onDestroy(Context context) {
        // The API is told first, then every runnable still queued on the three handler fields is
        // removed, which stops the float icon, native banner and interstitial loops.
        adApi.onDestroy(context);
        try {
            if (floatIconHandler != null) {
                floatIconHandler.removeCallbacksAndMessages(null);
            }
            if (nativeBannerHandler != null) {
                nativeBannerHandler.removeCallbacksAndMessages(null);
            }
            if (interstitialHandler != null) {
                interstitialHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowUnifiedSplashAd(Activity activity, YmSplashAdParam splashAdParam, IUnifiedSplashAdListener splashAdListener) {
        adApi.onShowUnifiedSplashAd(activity, splashAdParam, splashAdListener);
    }

    @Override
    public void onSplashDestroy(Context context) {
        adApi.onSplashDestroy(context);
    }

    /**
     * Called from the template interstitial's click, close and media error callbacks.
     */
    private void hideNativeTplInterstitial() {
        adApi.onHideNativeTplInterstitialAd(activity);
    }

    /**
     * 重新显示Splash广告
     */
    private void restartSplash(final boolean checkTime) {
        // Puts the stored splash view back on screen on resume or by the blending strategy, unless
        // a splash is already shown or the remote restart status is 0 or below. If no view is
        // stored, a load starts instead and the flag stays false.
        if (splashShown) {
            return;
        }
        if (AdManager.getInstance().getRestartSplashStatus() <= 0) {
            return;
        }

        int splashPolicyInterval = AdManager.getInstance().getRestartSplashIntervalTime();

        long splashCloseTime = SettingSp.getInstance().getLongValue("splash_close_time_millis");
        // A missing or non-positive remote interval defaults to 20 seconds.
        if (splashPolicyInterval <= 0) {
            splashPolicyInterval = 20;
        }
        long time = System.currentTimeMillis();
        // Elapsed whole seconds since the last splash timestamp; for example, closed 15 seconds
        // ago with a 20-second interval means that, when checkTime is true, the method returns
        // here without showing anything.
        long second = ((time - splashCloseTime) / 1000);
        if (checkTime && second < splashPolicyInterval) {
            //未达到广告重新显示间隔，暂不显示
            return;
        }

        if (splashView != null) {
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // A new container is inflated and added to the activity on every restart, in
                    // place of the one before; hideSplash only removes the ad view from it and
                    // hides it.
                    if (splashContainer != null && splashContainer.getParent() != null) {
                        ((ViewGroup) splashContainer.getParent()).removeView(splashContainer);
                    }
                    splashContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ym_activity_splash, null);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    activity.addContentView(splashContainer,params);
                    splashContainer.setVisibility(View.VISIBLE);
                    // Clears whatever the inflated layout holds so the container has only the ad
                    // view.
                    splashContainer.removeAllViews();
                    splashContainer.addView(splashView);
                    // The flag is set inside the UI runnable, so it becomes true only after the
                    // view has been added.
                    splashShown = true;
                }
            });
        } else {
            // Starts a load so onAdReady can store a view for the next restart.
            loadSplash();
            splashShown = false;
        }
    }

    @Override
    public void onExit(Activity activity) {
        // When the remote exit ad is on, type 1 shows the multi-type interstitial, type 2 shows
        // the default interstitial at once, and type 3 shows a ready video interstitial or
        // otherwise starts a load; any other type shows nothing. Both the ads and the exit dialog
        // use the stored activity, not the parameter.
        if (AdManager.getInstance().getExitGameAdStatus() == 1) {
            //开启退出广告
            if (AdManager.getInstance().getExitGameAdType() == 1) {
                showMultiTypeInsertAd();
            } else if (AdManager.getInstance().getExitGameAdType() == 2) {
                adApi.onShowDefaultInterstitialAd(this.activity, 0);
            } else if (AdManager.getInstance().getExitGameAdType() == 3) {
                if (videoInterstitialReady) {
                    showVideoInterstitial();
                    videoInterstitialReady = false;
                } else {
                    loadVideoInterstitial();
                }
            }
        }
        adApi.onExitGame(this.activity, new YmDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming finishes the stored activity, clears the field and ends the process
                // with System.exit(0); cancelling does nothing.
                BridgeService.this.activity.finish();
                BridgeService.this.activity = null;
                System.exit(0);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onResume() {
        // Config is still null before initialize runs, so a resume before it skips the restart;
        // after initialize, the restart honours the interval check.
        if (config != null) {
            restartSplash(true);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onDetach(Context context) {

    }

    @Override
    public void showInterstitial() {
        LogUtil.i(TAG, "[InterstitialAd] Show Start...");
        // A remote frequency of 0 turns off every interstitial request from the game.
        if (AdManager.getInstance().getInsertFrequency() == 0) {
            return;
        }
        // A negative frequency hands control to showInsertByStrategy. That path returns before the
        // defender check, the interval check and the already-showing check, and counts the call.
        if (AdManager.getInstance().getInsertFrequency() < 0) {
            //后台根据频率后控制
            showInsertByStrategy();
            insertCounter++;
            return;
        }

        // With the defender on, requests are dropped until AdDefender has judged the user valid.
        if (AdManager.getInstance().enableDefender()) {
            if (!AdDefender.getInstance().isValidUser()) {
                //做了防护，但未判定通过，先忽略插屏
                return;
            }
        }

        long interstitialShowTime = SettingSp.getInstance().getLongValue("interstitial_show_time_millis");
        long time = System.currentTimeMillis();
        // Seconds since the last feed, template or default interstitial show, as recorded by their
        // listeners.
        long second = ((time - interstitialShowTime) / 1000);

        // A non-positive remote interval disables this check; with an interval of 30 and a show 12
        // seconds ago, the request is dropped.
        if (AdManager.getInstance().getNativeInsertShowIntervalTime() > 0 && second < AdManager.getInstance().getNativeInsertShowIntervalTime()) {
            //未达到广告重新显示间隔，暂不显示
            return;
        }
        if (!adApi.isInsertShowing() && !adApi.isSplashShowing()) {
            showInsertByStrategy();
            // The counter advances only when a show was attempted, so skipped requests do not
            // shift the blending cycle.
            insertCounter++;
        } else {
            LogUtil.i(TAG, "已经有插屏或开屏展示了");
        }
    }

    @Override
    public void hideBanner() {
        // With native banner refresh active (at least 10 seconds), only the default banner is
        // hidden, and the feed banner is left to the refresh loop; otherwise both are hidden.
        int nativeBannerRefreshTime = AdManager.getInstance().getNativeBannerRefreshTime() * 1000;
        if (nativeBannerRefreshTime >= 10 * 1000) {
            //信息流Banner定时刷新时只隐藏默认Banner
            adApi.onHideDefaultBannerAd(activity);
        } else {
            adApi.onHideDefaultBannerAd(activity);
            adApi.onHideNativeFeedBannerAd(activity);
        }
    }

    @Override
    public void showRewardVideo() {
        // Reset before each attempt so the result reported to the game reflects only this video's
        // verification.
        rewardVerified = false;
        // With no network, a toast is shown and a failed reward is reported at once, and no ad is
        // attempted.
        if (!SDKUtils.isNetworkConnected(activity)) {
            SDKUtils.showToast(activity, "请连接网络观看视频获取奖励！");
            if (config != null && config.getAdCallbackListener() != null) {
                config.getAdCallbackListener().onReward(false);
            }
            return;
        }
        if (rewardVideoReady) {
            // The ready flag is cleared as soon as the video is requested; the listener's close
            // callback reports the result and reloads.
            adApi.onShowRewardVideoAd(activity);
            rewardVideoReady = false;
        } else {
            // When no video is ready, a default interstitial is shown and a toast appears. After
            // 300 ms the callback gets rewardVerified, which was just reset, so it reports false
            // unless a verify callback arrives within that time. A new video load then starts.
            adApi.onShowDefaultInterstitialAd(activity, 0);
            SDKUtils.showToast(activity, "获取失败，请稍后重试...");
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    config.getAdCallbackListener().onReward(rewardVerified);
                    this.cancel();
                }
            }, 300);
            loadRewardVideo();
        }
    }

    @Override
    public void showExtDialog(String text) {
        if (activity == null) {
            LogUtil.e(TAG, "Activity is null");
            return;
        }
        // The show time is stored in GameSettings before the dialog opens.
        GameSettings.setExtDialogShowTime(System.currentTimeMillis());
        adApi.onShowExtDialog(activity, text);
    }

    @Override
    public void vibrate(long milliseconds) {
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // On API 30 and up, the VibrationEffect one-shot with default amplitude is used;
                // older versions use the long overload. Any exception, including a null activity,
                // is logged and ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//Android 11
                    //对应Android 11后的移动设备上的适配
                    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {

    }

    @Override
    public JSONObject getAdConfig() {
        // banner and video are always 1, while interstitial carries the raw remote frequency, so 0
        // means off and a negative value means the blended strategy.
        JSONObject cfgJSONObject = new JSONObject();
        try {
            int insertShowFrequency = AdManager.getInstance().getInsertFrequency();
            LogUtil.i(TAG, "插屏展示频率：" + insertShowFrequency);

            cfgJSONObject.put("banner", 1);
            cfgJSONObject.put("interstitial", insertShowFrequency);
            cfgJSONObject.put("video", 1);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return cfgJSONObject;
    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    public void closeFloatIcon() {
        // showFloatIcon closes any current icon with this before it shows a new one.
        adApi.onCloseFloatIconAd(activity);
    }

    public void showFloatIcon() {
        // Without an icon position id, nothing is shown.
        if (TextUtils.isEmpty(config.getNativeIconPosId())) {
            LogUtil.e(TAG, "Native Icon PosId is con't be null");
            return;
        }
        try {
            closeFloatIcon();

            // The icon is placed at the configured offsets; a close reshows it after 60 seconds
            // and a click after 5 seconds, both through scheduleFloatIconAfter.
            adApi.onShowFloatIconAd(activity, config.getNativeIconPosId(), config.getNativeIconOffsetX(), config.getNativeIconOffsetY(), new IFloatIconAdListener() {
                @Override
                public void onAdReady() {
                    LogUtil.i(TAG, "[FloatIconAd] onAdReady");
                }

                @Override
                public void onAdShow() {
                    LogUtil.i(TAG, "[FloatIconAd] onAdShow");
                }

                @Override
                public void onAdFailed(int code, String message) {
                    LogUtil.e(TAG, "[FloatIconAd] onAdFailed: code=" + code + ", message=" + message);
                }

                @Override
                public void onAdClose() {
                    LogUtil.i(TAG, "FloatIconAd onAdClose");
                    //关闭之后定时重显示
                    scheduleFloatIconAfter(60000);
                }

                @Override
                public void onAdClick() {
                    LogUtil.i(TAG, "[FloatIconAd] onAdClick");

                    //点击之后定时重显示
                    scheduleFloatIconAfter(5000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleFloatIconAfter(long delay) {
        // Each call makes a new Handler on the main Looper, separate from the handler fields that
        // onDestroy clears.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFloatIcon();
            }
        }, delay);

    }

    @Override
    public String getChannelId(Activity activity) {
        // A null activity gives "unknown" instead of a lookup.
        if (activity == null) {
            LogUtil.e(TAG, "Activity is null");
            return "unknown";
        }

        return AnalyticsReporter.getChannelId(activity);
    }

    @Override
    public void init(Application application) {
        // SettingSp must be initialised first, because the show-time and splash-time keys are read
        // and written through it later, and GameSettings.load must come before the getters that
        // fill the init parameters.
        SettingSp.getInstance().init(application.getApplicationContext());
        GameSettings.load();
        YmInitParam initParam = new YmInitParam.Builder()
                .setScreenOrientation(GameSettings.getScreenOrientation())
                .setEnableLog(GameSettings.isEnableLog())
                .setEnableAdManager(GameSettings.isEnableAdManager())
                .setEnableAttributionAnalytics(GameSettings.isEnableAttributionAnalytics())
                .setEnablePay(GameSettings.isEnablePay())
                .setEnableServerPay(GameSettings.isEnableServerPay())
                .setEnableServerLogin(GameSettings.isEnableServerLogin())
                .setAppId(GameSettings.getAppId())
                .setMediaId(GameSettings.getMediaId())
                .setGameCp(GameSettings.getGameCp())
                .build();

        adApi.initApplication(application, initParam);
    }

    /**
     * Decides which banner to show. A remote native banner status of 0 shows nothing, and a
     * non-positive insert strategy or an unknown banner strategy shows or loads the default
     * banner. NATIVE_TEMPLATE prefers feed, then template, then default; TEMPLATE_NATIVE prefers
     * default, then feed or template; ROUND_ROBIN alternates between the two sides.
     */
    private void showBannerWithStrategy(int bannerStyle) {
        LogUtil.i(TAG, "BannerAd Show Start...");
        if (AdManager.getInstance().getNativeBannerStatus() == 0) {
            return;
        }

        if (AdManager.getInstance().getInsertStrategy() > 0) {
            if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.NATIVE_TEMPLATE.getValue()) {
                LogUtil.i(TAG, "展示Banner广告, 原生为主，模板填充");

                if (config.getNativeBannerFeePosIds() != null && config.getNativeBannerFeePosIds().size() > 0) {
                    //优先展示Fee信息流广告
                    if (nativeFeedBannerReady) {
                        // When the feed banner is ready it is shown at the given gravity with the
                        // stored margin.
                        adApi.onShowNativeFeedBannerAd(activity, bannerStyle, nativeBannerMargin);
                    } else {
                        //构建信息流广告
                        if (defaultBannerReady) {
                            adApi.onShowDefaultBannerAd(activity);
                        } else {
                            loadDefaultBanner();
                        }
                        loadNativeFeedBanner();
                    }
                } else if (config.getNativeBannerTplPosIds() != null && config.getNativeBannerTplPosIds().size() > 0) {
                    //展示模板
                    showNativeTplBanner();
                } else {
                    //展示默认Banner广告位
                    if (defaultBannerReady) {
                        adApi.onShowDefaultBannerAd(activity);
                    } else {
                        loadDefaultBanner();
                    }
                }
            } else if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.TEMPLATE_NATIVE.getValue()) {
                //默认原生广告位为主，信息流模板外提
                LogUtil.i(TAG, "展示Banner广告, 模板为主，原生填充");
                if (defaultBannerReady) {
                    adApi.onShowDefaultBannerAd(activity);
                } else {
                    if (config.getNativeBannerFeePosIds() != null && config.getNativeBannerFeePosIds().size() > 0) {
                        //优先展示Fee信息流广告
                        if (nativeFeedBannerReady) {
                            adApi.onShowNativeFeedBannerAd(activity, bannerStyle, nativeBannerMargin);
                        } else {
                            //构建信息流广告
                            loadNativeFeedBanner();
                        }
                    } else if (config.getNativeBannerTplPosIds() != null && config.getNativeBannerTplPosIds().size() > 0) {
                        //展示模板广告
                        showNativeTplBanner();
                    }

                    // In TEMPLATE_NATIVE, a default load starts whenever the default banner was
                    // not ready, after trying the native side.
                    loadDefaultBanner();
                }
            } else if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.ROUND_ROBIN.getValue()) {
                //原生模板Banner轮循展示
                LogUtil.i(TAG, "展示Banner广告, 轮循展示");
                // roundRobinIndex starts at 1, so the first call takes the native side (odd), the
                // second the default side (even), and so on.
                if (roundRobinIndex % 2 == 0) {
                    //默认展示原生广告
                    if (defaultBannerReady) {
                        adApi.onShowDefaultBannerAd(activity);
                    } else {
                        loadDefaultBanner();
                    }
                } else {
                    //展示模板广告
                    if (config.getNativeBannerFeePosIds() != null && config.getNativeBannerFeePosIds().size() > 0) {
                        //优先展示Fee信息流广告
                        if (nativeFeedBannerReady) {
                            adApi.onShowNativeFeedBannerAd(activity, bannerStyle, nativeBannerMargin);
                        } else {
                            //构建信息流Banner广告
                            loadNativeFeedBanner();
                        }
                    } else if (config.getNativeBannerTplPosIds() != null && config.getNativeBannerTplPosIds().size() > 0) {
                        //展示模板广告
                        showNativeTplBanner();
                    }
                }
                // Advances on every round-robin call, whether or not anything was shown.
                roundRobinIndex += 1;
            } else {
                if (defaultBannerReady) {
                    adApi.onShowDefaultBannerAd(activity);
                } else {
                    loadDefaultBanner();
                }
            }
        } else {
            if (defaultBannerReady) {
                adApi.onShowDefaultBannerAd(activity);
            } else {
                loadDefaultBanner();
            }
        }
    }

    @Override
    public void initialize(Activity activity, YmBridgeConfig config) {
        // Order matters: the activity and config must be set before the scheduled loads run, since
        // they read both.
        this.activity = activity;
        adApi.onCreate(activity);
        BridgeService.config = config;
        // A missing config or missing float menu config shows the menu with a top margin of 150,
        // and an enabled menu uses marginTop when it is positive or 150 otherwise; a disabled menu
        // is not shown.
        if (config != null && config.getFloatMenuConfig() != null) {
            if (config.getFloatMenuConfig().enableFloatMenu) {
                if (config.getFloatMenuConfig().marginTop > 0) {
                    adApi.onShowFloatMenu(activity, config.getFloatMenuConfig().marginTop);
                } else {
                    adApi.onShowFloatMenu(activity, 150);
                }
            }
        } else {
            adApi.onShowFloatMenu(activity, 150);
        }

        // Stores the configured banner position for the timed re-shows; the value passed to
        // showBanner is not saved.
        bannerPosition = config.getBannerPosition();
        nativeBannerMargin = GameSettings.getNativeBannerMargin(this.activity);

        // Sets off the one-second first load and the three repeating loops, which each run only
        // when their remote settings allow.
        scheduleInitialLoads();
        scheduleFloatIconRefresh();
        scheduleNativeBannerRefresh();
        scheduleInterstitialRefresh();
    }

    @Override
    public void showBanner(int bannerStyle) {
        LogUtil.i(TAG, "[BannerAd] Show position=" + bannerStyle);

        int nativeBannerRefreshTime = AdManager.getInstance().getNativeBannerRefreshTime() * 1000;
        // When native banner refresh is 10 seconds or more, only the first call acts and later
        // calls are ignored, because the refresh loop keeps showing banners; otherwise every call
        // shows. TOP is passed through, and any other value becomes BOTTOM.
        if (!bannerShownOnce) {
            if (nativeBannerRefreshTime >= 10 * 1000) {
                bannerShownOnce = true;
                if (bannerStyle == Gravity.TOP) {
                    showBannerWithStrategy(Gravity.TOP);
                } else {
                    showBannerWithStrategy(Gravity.BOTTOM);
                }
            } else {
                if (bannerStyle == Gravity.TOP) {
                    showBannerWithStrategy(Gravity.TOP);
                } else {
                    showBannerWithStrategy(Gravity.BOTTOM);
                }
            }
        }
    }
}
