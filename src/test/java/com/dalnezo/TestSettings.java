/*
 * Gives the tests a way to change one game setting in place by writing GameSettings' private table
 * through reflection. It also puts the shared BridgeService and the splash wrapper back to their
 * start state and advances time across real and looper clocks. Its find methods return the first
 * shown TextView with an exact text, searched depth first from an activity, a dialog or a view.
 */
package com.dalnezo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnezo.ad.AdApi;
import com.dalnezo.ad.AdApiImpl;
import com.dalnezo.ad.AdManager;
import com.dalnezo.ad.vivo.UnifiedSplashAdWrapper;
import com.meltaro.C7SDK;
import com.meltaro.GameSettings;
import com.meltaro.bridge.BridgeService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: settings changed for one test (the Application reloads them for the next), the
 * clock, and views found by their text.
 */
public final class TestSettings {

    private TestSettings() {
    }

    /**
     * After each change the AdManager loads again with ENABLE_AD_MANAGER, so ad settings take
     * effect without restarting the activity.
     */
    public static void set(String key, String value) throws Exception {
        Field field = GameSettings.class.getDeclaredField("settings");
        field.setAccessible(true);
        ((Properties) field.get(null)).setProperty(key, value);
        AdManager.getInstance().load(GameSettings.isEnableAdManager());
    }

    /**
     * The one BridgeService lives as long as the test JVM: its flags, counters, ads and splash view
     * go back to their start, as in a new process.
     */
    public static void resetBridge() throws Exception {
        // C7SDK's static bridge field holds the one BridgeService whose View fields are cleared.
        Field bridge = C7SDK.class.getDeclaredField("bridge");
        bridge.setAccessible(true);
        for (Field field : BridgeService.class.getDeclaredFields()) {
            // Final fields are skipped and keep their values.
            if (Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            // View fields are cleared whether static or not; for a static field, Field.set ignores
            // the object it is given.
            if (View.class.isAssignableFrom(field.getType())) {
                field.set(bridge.get(null), null);
            } else if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            } else if (field.getType() == boolean.class) {
                field.setBoolean(null, false);
            } else if (field.getType() == int.class) {
                // insertCounter and roundRobinIndex start at 1 rather than 0.
                field.setInt(null, field.getName().matches("insertCounter|roundRobinIndex") ? 1 : 0);
            } else if (field.getType() == AdApi.class) {
                field.set(null, new AdApiImpl());
            }
        }
        // The splash wrapper's static adShown flag lives outside BridgeService, so it is reset
        // here by name.
        Field splashShown = UnifiedSplashAdWrapper.class.getDeclaredField("adShown");
        splashShown.setAccessible(true);
        splashShown.setBoolean(null, false);
    }

    /**
     * Lets Timer threads run for the real time given, then the main looper for the same time.
     */
    public static void run(Activity activity, long millis) throws InterruptedException {
        // For example, run(game, 1600) loops up to about 80 times with 20 ms sleeps, running due
        // main-looper work each time, then moves the looper clock 1600 ms forward.
        long end = System.nanoTime() + millis * 1_000_000L;
        do {
            Thread.sleep(20);
            shadowOf(activity.getMainLooper()).idle();
        } while (System.nanoTime() < end);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static View find(View root, String text) {
        // Matches only the exact whole text of a view that is shown, which also needs its
        // ancestors visible; the first match in depth-first order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    public static View find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }
}
