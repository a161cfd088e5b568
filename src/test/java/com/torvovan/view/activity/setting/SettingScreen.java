package com.torvovan.view.activity.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * Test support for the settings screen: SettingActivity opened as the kitchen screen's button
 * opens it, taps, typing and spinner picks as a person makes them.
 */
final class SettingScreen {
    private SettingScreen() {
    }

    /** The settings screen with the page of this menu item shown. */
    static SettingActivity open(int menuId) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the menu opens its first page after 150 ms
        idle(1000);
        tap(settings, menuId);
        return settings;
    }

    static void tap(Activity activity, int id) {
        // Looks up from the decor view so views in every part of the activity window are found.
        tap(activity.getWindow().getDecorView().findViewById(id));
    }

    static void tap(View view) {
        // ButterKnife drops a click until the re-enable its last click posted has run
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Fails the test when the view has no click listener, since performClick then returns
        // false.
        assertTrue(view.performClick());
        // Runs what the click posted, including ButterKnife's re-enable.
        idle(50);
    }

    /**
     * setText fires any text watchers, as typed text would.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the spinner entry with this text, as its drop-down list does. */
    static void pick(Activity activity, int id, String entry) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matched on the item's string form, so the adapter's items must print as the shown
            // entry.
            if (entry.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                // The spinner reports a selection through a posted callback, so its listener runs
                // only during this idle.
                idle(50);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** The page now in the content frame. */
    static BaseSettingFragment page(SettingActivity settings) {
        return (BaseSettingFragment) settings.getSupportFragmentManager().findFragmentById(R.id.main_content_ll);
    }

    /** A view of the front-most window (dialog, popup or activity) that has it. */
    @SuppressWarnings("unchecked")
    static <T extends View> T inWindows(int id) {
        // The roots of all open windows in the order they were added; walking from the end makes
        // the front-most window win.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        throw new AssertionError("no view " + id);
    }

    static String toast() {
        // Null when no toast has been shown, so an expected text then fails the assert.
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
