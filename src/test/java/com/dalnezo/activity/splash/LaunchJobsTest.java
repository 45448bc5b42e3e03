/*
 * Drives the app's launch path under Robolectric: the logo screen and its settings-driven layouts,
 * the consent dialog shown by the splash activity, the splash ad container and its exits, and the
 * policy page with its web view. Each test builds fresh activities through small helpers. Values
 * set through TestSettings and the agreement flag in SettingSp decide which branch an activity
 * takes, so a test sets them before building the activity. Tests that need the ad store agreement
 * first to skip the dialog. A shadow class records the web debugging switch for the one test that
 * installs it.
 */
package com.dalnezo.activity.splash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnezo.TestSettings;
import com.dalnezo.activity.YMBridgeActivity;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.activity.PrivacyPolicyActivity;
import com.dalnezo.sdk.channel.vivo.unionads.R;
import com.vivo.mobilead.unified.base.PlaceholderAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logo screen, consent, splash ad, policy page, from the launcher on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    /**
     * Builds the splash activity through create, start, resume and visible, so its onCreate work
     * (the consent dialog or the ad request) has already run when the caller inspects it.
     */
    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Writes agreement under the same key the consent dialog writes, so the next splash activity
     * goes straight to the ad with no dialog.
     */
    private static void agreed() {
        SettingSp.getInstance().setBooleanValue("privacy_policy_agree", true);
    }

    @Test
    public void logoScreenShowsAgeIconAndCopyrightThenSplash() {
        SplashLogoActivity logo = Robolectric.buildActivity(SplashLogoActivity.class).setup().get();
        ImageView age = logo.findViewById(R.id.img_age);
        assertEquals(View.VISIBLE, age.getVisibility());
        // getCreatedFromResId names the drawable resource the image view was given, so this checks
        // the exact picture, not just that one is shown.
        assertEquals(R.drawable.ym_age_12, shadowOf(age.getDrawable()).getCreatedFromResId());
        assertEquals("著作权人：示例网络科技有限公司   出版服务单位：示例出版社  ISBN 978-7-00-000000-0",
                ((TextView) logo.findViewById(R.id.text_copyright)).getText().toString());
        assertNull(logo.findViewById(R.id.text_copyright_sr));

        // Pins the logo delay between 2900 and 3000 ms of looper time: nothing is started at 2900
        // ms, the splash activity is started once 100 ms more pass, and the logo screen finishes
        // itself.
        shadowOf(logo.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(logo).getNextStartedActivity());
        shadowOf(logo.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SplashActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void logoScreenPortraitAndFullScreenPicture() throws Exception {
        TestSettings.set("LOGO_ORIENTATION", "1");
        SplashLogoActivity portrait = Robolectric.buildActivity(SplashLogoActivity.class).setup().get();
        assertEquals("著作权人：示例网络科技有限公司", ((TextView) portrait.findViewById(R.id.text_copyright)).getText().toString());
        assertEquals("出版服务单位：示例出版社  ISBN 978-7-00-000000-0",
                ((TextView) portrait.findViewById(R.id.text_copyright_sr)).getText().toString());

        // Full-screen mode hides the bottom strip and the age icon and draws the whole splash
        // picture as the layout background.
        TestSettings.set("FULL_SCREEN_SPLASH", "true");
        SplashLogoActivity full = Robolectric.buildActivity(SplashLogoActivity.class).setup().get();
        assertEquals(View.GONE, full.findViewById(R.id.splash_logo_bottom_ly).getVisibility());
        assertEquals(R.drawable.splash, shadowOf(full.findViewById(R.id.activity_splash_logo_ly).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, full.findViewById(R.id.img_age).getVisibility());
    }

    @Test
    public void consentAgreeStoresInitialisesAndStartsSplashAd() {
        SplashActivity activity = splash();
        // The consent dialog comes up from onCreate because no agreement is stored yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        dialog.findViewById(R.id.dialog_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SettingSp.getInstance().getBooleanValue("privacy_policy_agree"));
        // A log entry under this tag shows the ad SDK was initialised as part of agreeing.
        assertFalse(ShadowLog.getLogsForTag("VivoAdManager").isEmpty());

        // Idling runs the ad request posted after initialisation, which adds its view to the
        // container.
        shadowOf(activity.getMainLooper()).idle();
        ViewGroup container = activity.findViewById(R.id.container_splash_ad_view);
        assertTrue(container.getChildAt(0) instanceof PlaceholderAdView);
    }

    @Test
    public void consentDisagreeStoresFalseAndClosesAndSecondRunSkipsDialog() {
        SplashActivity activity = splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
        // Reads with a default of true, so a false result proves false was written, not that the
        // key is absent.
        assertFalse(SettingSp.getInstance().getBooleanValue("privacy_policy_agree", true));
        assertTrue(activity.isFinishing());

        // Clears the dialog record so the null check below sees only dialogs from the second
        // activity.
        ShadowDialog.reset();
        agreed();
        splash();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentLinksOpenPolicyPagesOrTextInPlace() throws Exception {
        SplashActivity activity = splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // text5 and text7 are the two links in the consent text; each starts the policy activity
        // with the name of a bundled html file in the "url" extra.
        dialog.findViewById(R.id.text5).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("user_agreement.html", page.getStringExtra("url"));
        dialog.findViewById(R.id.text7).performClick();
        assertEquals("privacy_policy.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Style "2" shows the policy text in a second dialog over the consent dialog instead of
        // starting the policy activity, which is why no activity is started.
        TestSettings.set("PROTOCOL_SHOW_STYLE", "2");
        SplashActivity styled = splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.text7).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("隐私政策", ((TextView) detail.findViewById(R.id.dialog_detail_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.dialog_detail_content)).getText().toString().contains("我们重视您的个人信息保护"));
        assertNull(shadowOf(styled).getNextStartedActivity());
    }

    @Test
    public void splashAdSkipOpensNextActivity() {
        agreed();
        SplashActivity activity = splash();
        shadowOf(activity.getMainLooper()).idle();
        ViewGroup container = activity.findViewById(R.id.container_splash_ad_view);
        PlaceholderAdView ad = (PlaceholderAdView) container.getChildAt(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // TestSettings.find locates the skip control by its text; clicking it removes the ad view
        // from the container and starts the bridge activity.
        TestSettings.find(ad, "跳过").performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(YMBridgeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashAdTimeOverOrFailureOpensNextActivity() throws Exception {
        agreed();
        SplashActivity timed = splash();
        // The ad runs about 5000 ms: nothing is started at 4900 ms, and the bridge activity is
        // started by 5100 ms.
        shadowOf(timed.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(timed).getNextStartedActivity());
        shadowOf(timed.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(YMBridgeActivity.class.getName(), shadowOf(timed).getNextStartedActivity().getComponent().getClassName());

        // An empty position id makes the ad load fail, so the container stays empty and the next
        // activity is started as soon as the looper is idled.
        TestSettings.set("SPLASH_POS_ID", "");
        SplashActivity failed = splash();
        shadowOf(failed.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) failed.findViewById(R.id.container_splash_ad_view)).getChildCount());
        assertEquals(YMBridgeActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Passing null leaves the "url" extra out, which the last case in the page test uses.
     */
    private static PrivacyPolicyActivity policyPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search of the view tree that returns the first WebView in child order, or null;
     * the loop condition also stops at leaf views that are not groups.
     */
    private static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void policyPageLoadsWebOrBundledPageAndCloses() {
        PrivacyPolicyActivity web = policyPage("https://docs.example/doc/privacy-policy");
        // A web address is handed to loadUrl unchanged.
        assertEquals("https://docs.example/doc/privacy-policy",
                shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
        web.onBackPressed();
        assertTrue(web.isFinishing());

        PrivacyPolicyActivity bundled = policyPage("user_agreement.html");
        // A bundled file name is loaded as data with a base URL instead, so the check reads that
        // data for a phrase of the agreement text.
        assertTrue(shadowOf(webView(bundled.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("欢迎使用本游戏"));
        TestSettings.find(bundled, "✕").performClick();
        assertTrue(bundled.isFinishing());

        // With no url extra the page finishes itself during setup.
        assertTrue(policyPage(null).isFinishing());
    }

    /**
     * Records the web contents debugging switch, which Robolectric's WebView drops.
     */
    @Implements(WebView.class)
    public static class DebuggingWebView extends ShadowWebView {
        /**
         * Stays null until the page calls the setter, so reading FALSE proves a call with false
         * rather than an untouched default.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    /**
     * Calls the WebViewClient the page installed with a load error whose main-frame flag the
     * caller picks; the other request and error fields are fixed.
     */
    private static void loadFails(PrivacyPolicyActivity page, final boolean mainFrame) {
        WebView view = webView(page.getWindow().getDecorView());
        shadowOf(view).getWebViewClient().onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://docs.example/logo.png");
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                // -2 is the value of WebViewClient.ERROR_HOST_LOOKUP.
                return -2;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
    }

    @Test
    @Config(shadows = DebuggingWebView.class)
    public void policyPageLoadErrorsAndDebugging() {
        PrivacyPolicyActivity web = policyPage("https://docs.example/doc/privacy-policy");
        assertEquals(Boolean.FALSE, DebuggingWebView.debugging);
        loadFails(web, false); // a picture of the page
        assertFalse(web.isFinishing());
        assertNull(shadowOf(web).getNextStartedActivity());
        // A main-frame failure on a web address starts an intent carrying that same address as its
        // data and finishes the page.
        loadFails(web, true); // the page itself: the browser tries it
        assertEquals("https://docs.example/doc/privacy-policy", shadowOf(web).getNextStartedActivity().getDataString());
        assertTrue(web.isFinishing());

        // For a bundled page even a main-frame error neither finishes the page nor starts
        // anything.
        PrivacyPolicyActivity bundled = policyPage("user_agreement.html");
        loadFails(bundled, true);
        assertFalse(bundled.isFinishing());
        assertNull(shadowOf(bundled).getNextStartedActivity());
    }
}
