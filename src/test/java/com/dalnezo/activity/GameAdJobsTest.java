/*
 * Drives YMBridgeActivity the way the game would. Each test changes settings, starts the game,
 * calls the activity's ad methods and moves time on. It then checks what is on screen, what is in
 * the latest dialog, the SettingSp counters, and the UnityPlayer and analytics logs. Before each
 * test the shared bridge is reset and the channel ad SDK started, since one BridgeService outlives
 * every test. Ads appear as PlaceholderAdView cards whose labels name the kind and the position
 * id, such as 原生模板广告 feedBanner001; find() by that text tells which ad is up, and adOf() climbs to
 * its card. idle() only moves the looper clock, while run() and Thread.sleep also give Timer
 * threads real time.
 */
package com.dalnezo.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnezo.Config;
import com.dalnezo.TestSettings;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.api.YmBridgeConfig;
import com.dalnezo.sdk.api.YmSdkApi;
import com.meltaro.C7SDK;
import com.vivo.mobilead.unified.base.PlaceholderAdView;
import android.net.ConnectivityManager;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.dalnezo.TestSettings.find;
import static com.dalnezo.TestSettings.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Game start, banner, interstitial, reward video, hot splash, float icon,
 * config and status, analytics: the game activity's calls, as the game makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAdJobsTest {
    /**
     * Kept so that a test can pause and resume the same activity for the hot-splash checks.
     */
    private ActivityController<YMBridgeActivity> controller;
    private YMBridgeActivity game;

    @Before
    public void channelSdk() throws Exception {
        TestSettings.resetBridge();
        // the splash screen initialises the channel SDK before the game starts
        C7SDK.initChannelAdSdk(RuntimeEnvironment.getApplication());
        // Defender and video-insert start off here; the defender and blended-slot tests turn them
        // on again.
        TestSettings.set("ENABLE_DEFENDER", "0");
        TestSettings.set("INSERT_VIDEO_STATUS", "0");
    }

    /**
     * Starts the game activity and lets its initial loads (1 s after start, on a Timer) finish.
     */
    private YMBridgeActivity startGame() throws Exception {
        controller = Robolectric.buildActivity(YMBridgeActivity.class).setup();
        game = controller.get();
        // 1600 ms covers the 1 s timer delay with room for the loads to finish.
        run(game, 1600);
        return game;
    }

    /**
     * A label sits two levels under its PlaceholderAdView, so the card is the label's grandparent.
     */
    private static PlaceholderAdView adOf(View label) {
        return (PlaceholderAdView) label.getParent().getParent();
    }

    private void idle(long millis) {
        shadowOf(game.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Ad event counters live in SettingSp as ad_event_count_<event>, so they survive resetBridge
     * within one test.
     */
    private static int count(String event) {
        return SettingSp.getInstance().getInt("ad_event_count_" + event, 0);
    }

    /**
     * Looks only in the most recent dialog, and only while it is showing; an older dialog still
     * open is not searched.
     */
    private static View inDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? find(dialog, label) : null;
    }

    /**
     * Messages to the game are logged under the UnityPlayer tag, and ShadowLog keeps them for the
     * whole test, so later checks index past the earlier ones.
     */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * java.util.Timer names its threads Timer-N, which tells timer threads apart from the rest.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    private static int gravityOf(View view) {
        // Only the vertical bits are compared, so BOTTOM|CENTER_HORIZONTAL still equals
        // Gravity.BOTTOM.
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    @Test
    public void gameStartLoadsAndRunsItsCycles() throws Exception {
        // The periodic interstitial interval is set to 10; by the last check the looper clock has
        // run about 10.6 s, and exactly one periodic interstitial has shown.
        TestSettings.set("CRON_INSERT_SHOW_INTERVAL", "10");
        startGame();
        assertNotNull(find(game, "菜单"));
        // Timer threads alive now are recorded, so the ones started later by the banner refresh
        // can be singled out.
        Set<Thread> timers = timerThreads();
        // After 5 s of looper time the float icon is up.
        idle(5000);
        assertNotNull(find(game, "图标 icon001"));
        Thread.sleep(3800); // the banner refresh shows 3 s after its reload, on a Timer
        // idle(0) runs what the refresh Timer posted to the main thread during the sleep.
        idle(0);
        View banner = find(game, "原生模板广告 feedBanner001");
        assertNotNull(banner);
        Set<Thread> refresh = timerThreads();
        refresh.removeAll(timers);
        // Each refresh Timer thread has to end once its banner has shown; one still alive after a
        // 1 s wait fails here.
        for (Thread thread : refresh) {
            thread.join(1000);
            assertFalse("the refresh's Timer thread ends after its show", thread.isAlive());
        }
        assertEquals(Gravity.BOTTOM, gravityOf(adOf(banner)));
        // At this point there is one banner show and no interstitial yet.
        assertEquals(1, count("banner_show"));
        assertEquals(0, count("interstitial_show"));
        // Four more seconds bring the periodic feed interstitial, and its show is counted once.
        idle(4000);
        assertNotNull(find(game, "原生模板广告 feedInterstitial001"));
        assertEquals(1, count("interstitial_show"));
    }

    @Test
    public void bannerAtTheCalledEdgeThroughEachStrategyAndClosed() throws Exception {
        TestSettings.set("NATIVE_BANNER_REFRESH_TIME", "0");
        startGame();
        // NATIVE_TEMPLATE: the feed banner, at the edge asked for
        game.showBannerAd("TOP");
        idle(0);
        View feed = find(game, "原生模板广告 feedBanner001");
        assertEquals(Gravity.TOP, gravityOf(adOf(feed)));
        game.showBannerAd("BOTTOM");
        idle(0);
        assertEquals(Gravity.BOTTOM, gravityOf(adOf(feed)));
        // After closeBannerAd, the view held above reports that it is no longer shown.
        game.closeBannerAd();
        idle(0);
        assertFalse(feed.isShown());

        // TEMPLATE_NATIVE: the default banner first, at the settings' position
        TestSettings.set("BANNER_STRATEGY", "2");
        startGame();
        game.showBannerAd("BOTTOM");
        idle(0);
        View banner = find(game, "Banner广告 banner001");
        assertEquals(Gravity.BOTTOM, gravityOf(adOf(banner)));
        game.closeBannerAd();
        idle(0);
        assertFalse(banner.isShown());

        // ROUND_ROBIN: feed and default by turns
        TestSettings.set("BANNER_STRATEGY", "3");
        startGame();
        game.showBannerAd("BOTTOM");
        idle(0);
        boolean feedFirst = find(game, "原生模板广告 feedBanner001") != null;
        // XOR: exactly one of the two banners is showing after the first call.
        assertTrue(feedFirst ^ find(game, "Banner广告 banner001") != null);
        game.showBannerAd("BOTTOM");
        idle(0);
        // The second call switches to the other kind, whichever came first.
        assertEquals(feedFirst, find(game, "Banner广告 banner001") != null);
        assertEquals(!feedFirst, find(game, "原生模板广告 feedBanner001") != null);

        // the template banner when there is no feed banner
        TestSettings.set("BANNER_STRATEGY", "1");
        // With no feed position ids, strategy 1 shows the template banner.
        TestSettings.set("NATIVE_BANNER_FEE_POS_IDS", "");
        startGame();
        game.showBannerAd("BOTTOM");
        idle(0);
        assertNotNull(find(game, "原生模板广告 tplBanner001"));
    }

    @Test
    public void failedTemplateBannerFallsBackToDefaultUnderNativeTemplate() throws Exception {
        TestSettings.set("NATIVE_BANNER_REFRESH_TIME", "0");
        TestSettings.set("NATIVE_BANNER_FEE_POS_IDS", "");
        startGame();
        // The config is rebuilt from the game activity with its first template banner id blanked,
        // then passed to C7SDK.onCreate again, so that template cannot load.
        YmBridgeConfig config = Config.buildBridgeConfig(game, game);
        config.getNativeBannerTplPosIds().set(0, "");
        C7SDK.onCreate(game, config);
        game.showBannerAd("BOTTOM");
        idle(0);
        // No template banner shows; the default banner takes its place.
        assertNull(find(game, "原生模板广告 tplBanner001"));
        assertNotNull(find(game, "Banner广告 banner001"));
    }

    @Test
    public void interstitialByPositionFrequencyAndInterval() throws Exception {
        startGame();
        // At default settings, position 2 shows nothing.
        game.showInterstitialAd(2);
        idle(400);
        assertEquals(0, count("interstitial_show"));
        // Position 1 shows the feed interstitial and counts one show.
        game.showInterstitialAd(1);
        idle(400);
        View feed = find(game, "原生模板广告 feedInterstitial001");
        assertEquals(1, count("interstitial_show"));
        // Tapping its ✕ hides the card.
        find(adOf(feed), "✕").performClick();
        idle(0);
        assertFalse(feed.isShown());

        game.showInterstitialAd(7); // within NATIVE_INSERT_SHOW_INTERVAL of the last show
        idle(400);
        assertEquals(1, count("interstitial_show"));
        // After position 123456 and 700 ms, nothing more has shown, yet the UnityPlayer log holds
        // callByAndroid(1).
        game.showInterstitialAd(123456);
        run(game, 700);
        assertEquals(1, count("interstitial_show"));
        assertTrue(unityMessages().contains("UnitySendMessage GameMgr.callByAndroid(1)"));

        // With the interval at 0 and INSERT_FREQUENCY at 2, position 2 now shows; with the
        // frequency at 0, position 7 shows nothing.
        TestSettings.set("NATIVE_INSERT_SHOW_INTERVAL", "0");
        TestSettings.set("INSERT_FREQUENCY", "2");
        game.showInterstitialAd(2);
        idle(400);
        assertEquals(2, count("interstitial_show"));
        TestSettings.set("INSERT_FREQUENCY", "0");
        game.showInterstitialAd(7);
        idle(400);
        assertEquals(2, count("interstitial_show"));
    }

    @Test
    public void interstitialOrderFeedThenTemplateThenDefault() throws Exception {
        // The interval is 0, and the feed and single-image ids are cleared, so position 1 falls to
        // the plain template interstitial at the bottom edge.
        TestSettings.set("NATIVE_INSERT_SHOW_INTERVAL", "0");
        TestSettings.set("NATIVE_INTERSTITIAL_FEE_POS_IDS", "");
        TestSettings.set("NATIVE_INTERSTITIAL_TPL_SINGLE_IMG_POS_IDS", "");
        startGame();
        game.showInterstitialAd(1);
        idle(400);
        View template = find(game, "原生模板广告 tplInterstitial001");
        assertEquals(Gravity.BOTTOM, gravityOf(adOf(template)));
        find(adOf(template), "✕").performClick();
        idle(0); // its reload comes back before the next start

        // Second half: after a reset, the template ids are cleared too, leaving the default
        // interstitial, which shows in a dialog.
        TestSettings.resetBridge();
        TestSettings.set("NATIVE_INTERSTITIAL_TPL_POS_IDS", "");
        startGame();
        game.showInterstitialAd(1);
        idle(100);
        assertNotNull(inDialog("插屏广告 interstitial001"));
        // The show counter holds both halves, because resetBridge leaves SettingSp alone: one
        // template show plus one default show.
        assertEquals(1 + 1, count("interstitial_show"));
    }

    @Test
    public void sequenceLoadingTriesTheNextTemplateAfterAFailure() throws Exception {
        TestSettings.set("LOAD_MODE", "SEQUENCE");
        TestSettings.set("NATIVE_INTERSTITIAL_FEE_POS_IDS", "");
        TestSettings.set("NATIVE_INTERSTITIAL_TPL_POS_IDS", "tplA,tplB");
        TestSettings.set("NATIVE_INTERSTITIAL_TPL_SINGLE_IMG_POS_IDS", "");
        // The activity is built without startGame, so the edited config reaches C7SDK.onCreate
        // before the 1.6 s of initial loads run.
        game = Robolectric.buildActivity(YMBridgeActivity.class).setup().get();
        YmBridgeConfig config = Config.buildBridgeConfig(game, game);
        // Blanking tplA's slot makes its load fail; in SEQUENCE mode the next id, tplB, is tried
        // and shown.
        config.getNativeInterstitialTplPosIds().set(0, "");
        C7SDK.onCreate(game, config);
        run(game, 1600);
        game.showInterstitialAd(1);
        idle(400);
        assertNotNull(find(game, "原生模板广告 tplB"));
    }

    @Test
    public void defenderHoldsInterstitialsForANewPlayer() throws Exception {
        TestSettings.set("ENABLE_DEFENDER", "1");
        startGame();
        // With the defender on, a new player gets no interstitial.
        game.showInterstitialAd(1);
        idle(400);
        assertEquals(0, count("interstitial_show"));
        // Moving the first-play time 61 s back lets the next call show one.
        SettingSp.getInstance().setLongValue("defender_first_time_millis", System.currentTimeMillis() - 61_000);
        game.showInterstitialAd(1);
        idle(400);
        assertEquals(1, count("interstitial_show"));
    }

    @Test
    public void blendedSlotsShowRewardSplashOrVideoByFrequency() throws Exception {
        // INSERT_FREQUENCY -1 with video status 1 lets each blend frequency in turn pick what
        // position 7 shows: reward video, then splash, then video interstitial.
        TestSettings.set("INSERT_FREQUENCY", "-1");
        TestSettings.set("INSERT_VIDEO_STATUS", "1");
        TestSettings.set("INSERT_BLEND_REWARD_VIDEO_FREQUENCY", "1");
        startGame();
        game.showInterstitialAd(7);
        idle(0);
        assertNotNull(inDialog("激励视频 reward001"));

        TestSettings.resetBridge();
        TestSettings.set("INSERT_BLEND_REWARD_VIDEO_FREQUENCY", "0");
        TestSettings.set("INSERT_BLEND_SPLASH_FREQUENCY", "1");
        startGame();
        game.showInterstitialAd(7);
        idle(0);
        assertNotNull(find(game, "开屏广告 splash001"));

        TestSettings.resetBridge();
        TestSettings.set("INSERT_BLEND_SPLASH_FREQUENCY", "0");
        TestSettings.set("INSERT_VIDEO_FREQUENCY", "1");
        startGame();
        game.showInterstitialAd(7);
        idle(0);
        assertNotNull(inDialog("视频插屏广告 videoInterstitial001"));

        // each call counts, so a divisor of 2 gives the second call the reward video
        TestSettings.resetBridge();
        TestSettings.set("INSERT_VIDEO_FREQUENCY", "0");
        TestSettings.set("INSERT_BLEND_REWARD_VIDEO_FREQUENCY", "2");
        startGame();
        game.showInterstitialAd(7);
        // After the first call and 400 ms there is still no reward video dialog.
        idle(400);
        assertNull(inDialog("激励视频 reward001"));
        game.showInterstitialAd(7);
        idle(0);
        assertNotNull(inDialog("激励视频 reward001"));
    }

    @Test
    public void rewardVideoWatchedToItsEndRewards() throws Exception {
        startGame();
        game.showRewardVideoAd(1);
        idle(0);
        View video = inDialog("激励视频 reward001");
        // Five seconds of looper time pass before the close, which counts as watching to the end.
        idle(5000);
        find(adOf(video), "✕").performClick();
        // run lets background work finish before the toast and the messages are checked.
        run(game, 700);
        assertEquals("发放奖励成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(unityMessages().contains("UnitySendMessage GameMgr.callByAndroid(1)"));
        assertTrue(unityMessages().contains("UnitySendMessage SDKManager.OnShowVideoSuccessed()"));
    }

    @Test
    public void rewardVideoClosedEarlyOfflineOrNotReadyFails() throws Exception {
        TestSettings.set("NATIVE_INSERT_SHOW_INTERVAL", "0");
        startGame();
        game.showRewardVideoAd(1);
        idle(4000);
        // Closing at 4 s sends only OnShowVideoFailed; no other message reaches the game.
        find(adOf(inDialog("激励视频 reward001")), "✕").performClick();
        run(game, 700);
        assertEquals(List.of("UnitySendMessage SDKManager.OnShowVideoFailed()"), unityMessages());

        TestSettings.resetBridge();
        // With no reward position ids, the default interstitial shows in its place, a retry toast
        // appears, and the game gets a second message, OnShowVideoFailed.
        TestSettings.set("REWARD_VIDEO_POS_IDS", "");
        startGame();
        game.showRewardVideoAd(1);
        run(game, 700);
        assertNotNull(inDialog("插屏广告 interstitial001"));
        assertEquals("获取失败，请稍后重试...", ShadowToast.getTextOfLatestToast());
        assertEquals(2, unityMessages().size());
        assertEquals("UnitySendMessage SDKManager.OnShowVideoFailed()", unityMessages().get(1));

        // Removing the active network makes the next call fail at once, with a connect-network
        // toast and a third message.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        game.showRewardVideoAd(1);
        idle(0);
        assertEquals("请连接网络观看视频获取奖励！", ShadowToast.getTextOfLatestToast());
        assertEquals("UnitySendMessage SDKManager.OnShowVideoFailed()", unityMessages().get(2));
    }

    @Test
    public void hotSplashAfterTheIntervalUntilSkipOrTimeOver() throws Exception {
        startGame();
        // Pausing and resuming right after start shows no splash.
        controller.pause().resume();
        assertNull(find(game, "开屏广告 splash001"));

        // Setting the last splash close 31 s back makes the next resume show one.
        SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis() - 31_000);
        controller.pause().resume();
        idle(0);
        View splash = find(game, "开屏广告 splash001");
        // Its 跳过 label closes it at once.
        find(adOf(splash), "跳过").performClick();
        idle(0);
        assertNull(find(game, "开屏广告 splash001"));

        SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis() - 31_000);
        controller.pause().resume();
        idle(0);
        assertNotNull(find(game, "开屏广告 splash001"));
        // Left alone, the splash is gone after 5 s.
        idle(5000);
        assertNull(find(game, "开屏广告 splash001"));
    }

    @Test
    public void floatIconAtItsOffsetsAndShownAgainAfterClickOrClose() throws Exception {
        startGame();
        idle(5000);
        PlaceholderAdView icon = adOf(find(game, "图标 icon001"));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        // The icon sits 20 px from the left and 300 px from the top.
        assertEquals(20, lp.leftMargin);
        assertEquals(300, lp.topMargin);

        // After a click on the card's first child, the icon stays up for just under 5 s; at 5 s it
        // is hidden and a new icon card is shown.
        icon.getChildAt(0).performClick();
        idle(4900);
        assertTrue(icon.isShown());
        idle(100);
        assertFalse(icon.isShown());
        PlaceholderAdView again = adOf(find(game, "图标 icon001"));

        // Closing with ✕ removes the icon until 60 s of looper time have passed.
        find(again, "✕").performClick();
        idle(0);
        assertNull(find(game, "图标 icon001"));
        idle(60_000);
        assertNotNull(find(game, "图标 icon001"));
    }

    @Test
    public void adFrequencyChannelAndGameMixStatus() throws Exception {
        TestSettings.set("GAME_MIX_STATUS", "1");
        startGame();
        // With GAME_MIX_STATUS at 1, both the game box and the Heji checks are true, and the mix
        // status comes back as the text 1.
        assertEquals("{\"banner\":1,\"interstitial\":1,\"video\":1}", game.getAdFrequency());
        assertEquals("vivo", game.getChannel());
        assertTrue(game.isOpenGameBox());
        assertTrue(game.IsOpenHeji());
        assertEquals("1", game.getGameMixStatus());
        // Changed after start, the setting is read again on each call, so no restart is needed.
        TestSettings.set("GAME_MIX_STATUS", "0");
        assertFalse(game.isOpenGameBox());
        assertEquals("0", game.getGameMixStatus());
    }

    @Test
    public void analyticsEventsAreReportedAndAdClicksCounted() throws Exception {
        // The analytics event is logged under C7SDK@Analytics as event=level_up, data=3, before
        // any game has started.
        YmSdkApi.onEventAnalytics(RuntimeEnvironment.getApplication(), "level_up", "3");
        assertEquals("event=level_up, data=3", ShadowLog.getLogsForTag("C7SDK@Analytics").get(0).msg);

        TestSettings.set("NATIVE_BANNER_REFRESH_TIME", "0");
        startGame();
        game.showBannerAd("BOTTOM");
        idle(0);
        // One click on a feed banner card counts under both banner_click and all_ad_click, and is
        // reported as an analytics event with data 1.
        adOf(find(game, "原生模板广告 feedBanner001")).getChildAt(0).performClick();
        assertEquals(1, count("banner_click"));
        assertEquals(1, count("all_ad_click"));
        assertTrue(ShadowLog.getLogsForTag("C7SDK@Analytics").stream().anyMatch(item -> item.msg.equals("event=banner_click, data=1")));
    }
}
