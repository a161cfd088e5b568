/*
 * Points the app's ad folder at an empty temp folder, opens the TV ad settings in SettingActivity
 * and taps the play test twice: first with no ad.mp4 (a toast and no new screen), then with the
 * file written, when the started intent is fed to AdPlayTestActivity and its VideoView is checked.
 */
package com.torvovan.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;
import com.torvovan.manager.StoragePaths;
import com.torvovan.view.activity.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The TV settings' play test: the local ad video plays in AdPlayTestActivity, once it exists.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlayTestActivityTest {
    /**
     * Read when JUnit builds the test instance, before the test changes the static, and put back
     * after each test so later tests in the JVM see the app's own folder.
     */
    private final String adDir = StoragePaths.adDir;

    @Before
    public void clicksOn() {
        // ButterKnife takes no click until the re-enable posted by the last one has run; a test
        // that ended before running it leaves clicks off in this JVM
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void restoreAdDir() {
        StoragePaths.adDir = adDir;
    }

    @Test
    public void playTestPlaysTheLocalAdOnceItExists() throws Exception {
        File dir = Files.createTempDirectory("ad-test").toFile();
        // Ends with "/" because the expected video path below is this folder plus "ad.mp4".
        StoragePaths.adDir = dir.getPath() + "/";
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Lets the settings screen's posted start-up work run before the taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.ad_setting_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops activities started so far, so getNextStartedActivity below sees only what the play
        // test starts.
        shadowOf(app).clearNextStartedActivities();

        settings.findViewById(R.id.play_test_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广告文件不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Four bytes are enough: the test only needs the file to exist.
        Files.write(new File(dir, "ad.mp4").toPath(), new byte[] {0, 0, 0, 24});
        settings.findViewById(R.id.play_test_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Robolectric records the intent without opening the screen, so it is built from that
        // intent here.
        AdPlayTestActivity player = Robolectric.buildActivity(AdPlayTestActivity.class, started).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.ad_play_test_vv));
        assertEquals(dir.getPath() + "/ad.mp4", video.getVideoURIString());
        // START means the VideoView was told to play.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
