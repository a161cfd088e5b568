package com.torvovan.BroadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.view.activity.WelcomeActivity;
import com.torvovan.view.activity.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Start at boot: the general settings' box decides whether the manifest's BOOT_COMPLETED receiver
 * launches the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpReceiverTest {

    @Before
    public void clicksOn() {
        // ButterKnife takes no click until the re-enable posted by the last one has run; a test
        // that ended before running it leaves clicks off in this JVM
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void bootStartsTheAppOnlyWhenTheBoxIsTicked() {
        // The box starts ticked, so the first click below unticks it.
        KitchenSettings.setStartInBoot(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Lets the settings screen's delayed start-up work run before the first click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The box lives on the general settings page.
        settings.findViewById(R.id.general_settings_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox box = settings.findViewById(R.id.is_start_in_boot_iv);
        assertTrue(box.isChecked());

        // Unticked, the boot broadcast starts no activity.
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(boot());

        // Ticked again, boot starts WelcomeActivity. A receiver has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is needed.
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = boot();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Sends the boot broadcast; the activity it started, or null. */
    private static Intent boot() {
        Application app = RuntimeEnvironment.getApplication();
        // Earlier starts are dropped, so only the activity started by this broadcast is returned.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
