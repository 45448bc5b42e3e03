/*
 * Robolectric tests that build the game activity and check the dialog-driven features it offers:
 * the floating menu button and the documents dialog it opens, the ext dialog's HTML text and its
 * links, alert button colours, the back-key and quit() exit prompts with their exit ads, and
 * vibration. Before each test the bridge is reset and the channel ad SDK is initialised on the
 * Robolectric application. After that, game() builds a fresh activity and keeps it in the shared
 * field that idle() and most assertions read. Settings are changed through TestSettings.set before
 * the next game() or quit() call that should see them. Dialogs are looked up by scanning the
 * dialogs Robolectric has recorded as shown.
 */
package com.meltaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnezo.TestSettings;
import com.dalnezo.activity.YMBridgeActivity;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.dialog.YmDialogAlert;
import com.dalnezo.sdk.activity.PrivacyPolicyActivity;
import com.dalnezo.sdk.channel.vivo.unionads.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import static com.dalnezo.TestSettings.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Float menu, ext dialog, quit, vibrate, from the game activity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDialogJobsTest {
    /**
     * Set by game() and replaced on each call, so idle() and the assertions always act on the
     * newest activity; idle() must not run before game().
     */
    private YMBridgeActivity game;

    @Before
    public void startGame() throws Exception {
        TestSettings.resetBridge();
        C7SDK.initChannelAdSdk(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() drives the new activity through create, start and resume, so its views and settings
     * are in place when this returns.
     */
    private YMBridgeActivity game() {
        game = Robolectric.buildActivity(YMBridgeActivity.class).setup().get();
        return game;
    }

    /**
     * Advances the main looper's clock by millis and runs the work that falls due; idle(0) runs
     * only what is already queued.
     */
    private void idle(long millis) {
        shadowOf(game.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the first showing YmDialogAlert in the order Robolectric recorded them, or null when
     * none is showing, so a caller that uses the result at once fails with NullPointerException
     * rather than an assertion.
     */
    private static YmDialogAlert alert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof YmDialogAlert && dialog.isShowing()) {
                return (YmDialogAlert) dialog;
            }
        }
        return null;
    }

    /**
     * True when any showing dialog holds a view that find() matches to label; ads shown in a
     * dialog of their own, such as the interstitial, are checked this way.
     */
    private static boolean shown(String label) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog, label) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog must have a TextView R.id.message holding Spanned text, or the cast throws; the
     * spans come back in getSpans order, which the tests take as link order.
     */
    private static ClickableSpan[] links(Dialog dialog) {
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.message)).getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void floatMenuAtItsMarginOpensTheDocuments() throws Exception {
        game();
        // find() gives null when no such view exists, which the last assertion of this test relies
        // on.
        View menu = find(game, "菜单");
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menu.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.START, lp.gravity);
        // Without FLOAT_MENU_MARGIN_TOP the top margin is 150.
        assertEquals(150, lp.topMargin);
        menu.performClick();
        YmDialogAlert dialog = alert();
        assertEquals("《用户协议》 《隐私政策》", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(2, links(dialog).length);

        // Settings are read when an activity is built, so game() is called again after each
        // change.
        TestSettings.set("FLOAT_MENU_MARGIN_TOP", "40");
        game();
        assertEquals(40, ((FrameLayout.LayoutParams) find(game, "菜单").getLayoutParams()).topMargin);
        TestSettings.set("FLOAT_MENU_ENABLE", "false");
        game();
        assertNull(find(game, "菜单"));
    }

    @Test
    public void extDialogShowsTheTextAndItsLinksOpenTheDocuments() throws Exception {
        // Both anchors become ClickableSpans, and the shown text drops the tags, as the trimmed
        // comparison below checks.
        game().showExtDialog("<p>请阅读<a href=\"UserAgreement.html\">《用户协议》</a>和<a href=\"PrivacyPolicy.html\">《隐私政策》</a></p>");
        YmDialogAlert dialog = alert();
        assertEquals("请阅读《用户协议》和《隐私政策》", ((TextView) dialog.findViewById(R.id.message)).getText().toString().trim());
        // The ext dialog hides its negative button, leaving only the positive one.
        assertEquals(View.GONE, dialog.findViewById(R.id.negtive).getVisibility());
        // Showing the dialog stores a time above zero under "ext_dialog_show_time_millis".
        assertTrue(SettingSp.getInstance().getLongValue("ext_dialog_show_time_millis") > 0);

        // With no AGREEMENT_URL set, each link opens a detail dialog titled with its document
        // instead of starting an activity.
        links(dialog)[0].onClick(dialog.findViewById(R.id.message));
        assertEquals("用户协议", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_detail_title)).getText().toString());
        links(dialog)[1].onClick(dialog.findViewById(R.id.message));
        assertEquals("隐私政策", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_detail_title)).getText().toString());

        // Once AGREEMENT_URL is set, the agreement link starts PrivacyPolicyActivity with that URL
        // in the extra "url".
        TestSettings.set("AGREEMENT_URL", "https://docs.example/doc/user-agreement");
        game.showExtDialog("<a href=\"UserAgreement.html\">《用户协议》</a>");
        YmDialogAlert web = (YmDialogAlert) ShadowDialog.getLatestDialog();
        links(web)[0].onClick(web.findViewById(R.id.message));
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://docs.example/doc/user-agreement", page.getStringExtra("url"));

        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        links(dialog)[0].onClick(dialog.findViewById(R.id.message));
        idle(0);
        assertEquals("请连接网络后打开！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertButtonTakesTheColoursSet() {
        // The setters return the alert, so they chain, and colours set before show() reach the
        // positive button, whose background is a ColorDrawable.
        YmDialogAlert alert = new YmDialogAlert(game()).setPositiveBackgroundColor(Color.RED).setPositiveTextColor(Color.BLUE);
        alert.show();
        Button positive = alert.findViewById(R.id.positive);
        assertEquals(Color.RED, ((ColorDrawable) positive.getBackground()).getColor());
        assertEquals(Color.BLUE, positive.getCurrentTextColor());
    }

    @Test
    public void backAsksWithTheExitAdAndStayKeepsTheGame() {
        game();
        // Both halves of the back press are consumed and the activity does not finish; a question
        // with "退出" on the negative button appears instead.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(game.isFinishing());
        YmDialogAlert question = alert();
        assertEquals("确定要退出游戏吗？", ((TextView) question.findViewById(R.id.message)).getText().toString());
        assertEquals("退出", ((TextView) question.findViewById(R.id.negtive)).getText().toString());
        // The positive button closes the question and leaves the game running.
        question.findViewById(R.id.positive).performClick();
        assertFalse(question.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void quitWithExitEndsTheGame() throws Exception {
        game();
        TestSettings.run(game, 1600);
        game.quit();
        // idle(100) lets the exit ad's queued work run; with no EXIT_GAME_AD_TYPE set, the plain
        // interstitial is shown.
        idle(100);
        assertTrue(shown("插屏广告 interstitial001"));
        SecurityManager before = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException that carries the
        // status, so the exit can be checked without stopping the test JVM; finally puts the
        // previous manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            alert().findViewById(R.id.negtive).performClick();
            fail("the game did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity is already finishing after the exit was stopped, so this path finishes it
        // before or during the exit call.
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitAdByItsType() throws Exception {
        // EXIT_GAME_AD_TYPE chooses the exit ad: 3 gives the video interstitial in a dialog, 1
        // gives a native template ad placed in the activity itself, so find(game, ...) is used for
        // it.
        TestSettings.set("EXIT_GAME_AD_TYPE", "3");
        game();
        TestSettings.run(game, 1600);
        game.quit();
        idle(100);
        assertTrue(shown("视频插屏广告 videoInterstitial001"));

        TestSettings.set("EXIT_GAME_AD_TYPE", "1");
        // No new activity is built here, which shows that quit() reads the ad type on each call.
        game.quit();
        idle(400);
        assertNotNull(find(game, "原生模板广告 feedInterstitial001"));

        // With EXIT_GAME_AD_STATUS 0, quit() adds exactly one dialog, the question, and no ad
        // dialog.
        TestSettings.set("EXIT_GAME_AD_STATUS", "0");
        int dialogs = ShadowDialog.getShownDialogs().size();
        game.quit();
        idle(400);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void vibrateForTheGivenTime() {
        game();
        // The static call reaches the activity's vibrator service, which then reports a 300 ms
        // vibration.
        C7SDK.vibrate(300);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }
}
