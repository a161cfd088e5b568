/*
 * Checks the TV page's display settings and its local ad video. The number size, three toggles and
 * the chime are each stored in KitchenSettings, and every change except the chime posts 1002 to
 * AppState.uiHandler. A file placed in adDir gives the page an ad to play and remove: play starts
 * AdPlayTestActivity, and remove deletes the file, shows a toast and hides the downloaded-ad
 * block.
 */
package com.torvovan.view.activity.setting;

import static com.torvovan.view.activity.setting.SettingScreen.open;
import static com.torvovan.view.activity.setting.SettingScreen.pick;
import static com.torvovan.view.activity.setting.SettingScreen.tap;
import static com.torvovan.view.activity.setting.SettingScreen.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.kitchen.KitchenScreen;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.StoragePaths;
import com.torvovan.view.activity.AdPlayTestActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The TV page's display settings (number size, toggles, chime) that the calls to the TVs carry,
 * each change telling the kitchen screen (1002); the local ad video played and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class TvDisplaySettingsTest {

    @BeforeClass
    public static void localCloud() {
        KitchenScreen.localCloud();
    }

    @Test
    public void displaySettingsAreKeptAndTheAdPlayedAndRemoved() throws Exception {
        // a device plays the chime it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Collects each message's what value posted while the page is changed.
        final List<Integer> heard = new ArrayList<>();
        AppState.uiHandler = new Handler(Looper.getMainLooper(), message -> heard.add(message.what));
        // A small file in adDir gives the page a downloaded ad, which the remove button deletes at
        // the end.
        File ad = new File(StoragePaths.adDir + "ad.mp4");
        Files.write(ad.toPath(), new byte[]{1, 2, 3});
        SettingActivity settings = open(R.id.ad_setting_tv);
        // Messages from opening the page are dropped so only the changes below are counted.
        heard.clear();

        // The size is picked by its text "105" and stored as the number 105.
        pick(settings, R.id.select_tv_number_text_size_sp, "105");
        tap(settings, R.id.is_show_video_iv);
        tap(settings, R.id.is_tv_number_scroll_iv);
        tap(settings, R.id.is_wait_get_number_iv);
        // "提示音二" is stored as index 2.
        pick(settings, R.id.notification_for_tv_sp, "提示音二");
        AppState.uiHandler = null;
        assertEquals(105, KitchenSettings.getNumberTextSizeSp());
        assertTrue(KitchenSettings.isTvShowVideo());
        assertTrue(KitchenSettings.isTvNumberScroll());
        assertFalse(KitchenSettings.isWaitGetNumber());
        assertEquals(2, KitchenSettings.getNotificationForTvIndex());
        // each change but the chime tells the kitchen screen
        assertEquals(Set.of(1002), new HashSet<>(heard));
        // Four changes post 1002, so at least four messages arrive; the set check only requires
        // that no other code appears.
        assertTrue(heard.size() >= 4);

        // Play test starts AdPlayTestActivity, seen as the next started activity.
        tap(settings, R.id.play_test_tv);
        assertEquals(AdPlayTestActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Remove deletes the file, shows a toast and hides the downloaded-ad block.
        tap(settings, R.id.remove_ad_tv);
        assertEquals("广告已删除", toast());
        assertFalse(ad.exists());
        assertEquals(View.GONE, settings.findViewById(R.id.ad_downloaded_ll).getVisibility());
    }
}
