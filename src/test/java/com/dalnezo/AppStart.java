/*
 * Follows the launch chain activity by activity, starting from the package's launch intent. Each
 * activity is set up, then its looper is moved on one second at a time with real pauses in
 * between, so Timer threads get to run. Any activity it starts becomes the next round. Each new
 * showing dialog is printed, and its dialog_yes view is tapped when there is one, so the start can
 * go on.
 */
package com.dalnezo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: the Application, then the manifest's launcher
 * activity, with the clock running, printing what each screen shows. Not part of the default
 * test run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Dialog seen = null;
        // At most 6 activities are followed, and the chain ends early when a screen opens nothing
        // within its 16 steps.
        for (int step = 0; intent != null && step < 6; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, resume and visible before the clock is touched.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
            // Each step sleeps 400 ms of real time for background threads, then moves the main
            // looper 1 s, so a screen is watched for up to 16 looper seconds.
            for (int second = 0; second < 16 && intent == null; second++) {
                Thread.sleep(400);
                shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Dialog dialog = ShadowDialog.getLatestDialog();
                intent = shadowOf(activity).getNextStartedActivity();
                // A screen is printed at its 1st, 3rd and 16th second, when it opens the next
                // activity, or when a new dialog shows.
                if (second == 0 || second == 2 || second == 15 || intent != null || (dialog != seen && dialog != null && dialog.isShowing())) {
                    print(type.getSimpleName() + " at " + (second + 1) + " s" + (intent == null ? "" : ", opening "
                            + intent.getComponent().getShortClassName()), activity.getWindow().getDecorView());
                }
                // seen keeps the last dialog handled, so the same one is not printed or tapped
                // again on later steps.
                if (dialog != seen && dialog != null && dialog.isShowing()) {
                    seen = dialog;
                    print("  dialog", dialog.getWindow().getDecorView());
                    // The id is looked up by name in the app's package at run time.
                    View agree = dialog.findViewById(activity.getResources().getIdentifier("dialog_yes", "id", activity.getPackageName()));
                    if (agree != null) {
                        System.out.println("  -> tap " + ((TextView) agree).getText());
                        agree.performClick();
                    }
                }
            }
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        walk(root, "    ");
    }

    /**
     * Prints text views with their text, images that have a drawable, and any view with an app id;
     * other views print nothing, but their children are still walked. A view that is not VISIBLE
     * hides its whole subtree.
     */
    private static void walk(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // Ids whose top byte is 0x7f belong to the app's own resources, and only those are named;
        // framework ids are left out.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            name += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null || name.contains("#")) {
            System.out.println(indent + name);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list, not a tree.
                walk(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
