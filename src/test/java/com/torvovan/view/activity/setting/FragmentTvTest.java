/*
 * Robolectric tests for the TV page of the settings screen, driven by clicks on its rows and
 * buttons. One test checks the per-row test button against a local data server and an address that
 * never resolves. Another runs a TvActivity in the same process and checks that the ad sent from
 * the page arrives byte for byte and starts playing. The last checks that a failed send raises a
 * toast and leaves no FragmentTv helper thread behind. Before each test, the ButterKnife debounce
 * is reset and the stored TV list is emptied.
 */
package com.torvovan.view.activity.setting;

import static com.torvovan.view.activity.TvActivityTest.awaitServer;
import static com.torvovan.view.activity.TvActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.socket.ServerManager;

import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.StoragePaths;
import com.torvovan.view.activity.TvActivity;
import com.torvovan.view.dialog.DialogCustomer;
import com.torvovan.view.dialog.DownloadProgressDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * The KDS's TV page: the test button and the ad file sent to each listed TV (TCP 9300 / 9400).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentTvTest {

    @BeforeClass
    public static void noCloud() {
        // Points cloud.host at loopback port 1 for the whole class, and clearCloud removes it
        // afterwards so later test classes do not inherit it.
        System.setProperty("cloud.host", "http://127.0.0.1:1");
    }

    @AfterClass
    public static void clearCloud() {
        System.clearProperty("cloud.host");
    }

    @Before
    public void setUp() {
        // ButterKnife takes no click until the re-enable posted by the last one has run
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Clears the single TV address and then every listed one, so each test sees only the rows
        // it adds itself.
        KitchenSettings.setTvIp("");
        for (String ip : KitchenSettings.getTvIps()) {
            KitchenSettings.removeTvIp(ip);
        }
    }

    @Test
    public void testButtonTellsWhetherTheTvAnswers() {
        // Starts the data server and waits until port 9300 accepts, so the first row's test
        // reaches a listener.
        ServerManager.getInstance(RuntimeEnvironment.getApplication()).startDataServer();
        awaitServer(9300);
        KitchenSettings.addTvIp("127.0.0.1");
        // A name under the reserved .invalid domain never resolves, so the second row's test must
        // fail.
        KitchenSettings.addTvIp("tv.invalid");
        ViewGroup rows = openTvPage().findViewById(R.id.tv_ip_list_ll);

        // Rows follow the order of addTvIp, so child 0 is the loopback TV and child 1 is the
        // unresolvable one.
        rows.getChildAt(0).findViewById(R.id.test_tv_ip_tv).performClick();
        assertEquals("连接成功!", answer());
        rows.getChildAt(1).findViewById(R.id.test_tv_ip_tv).performClick();
        assertEquals("连接失败，请确认TV屏已启动或检查局域网!", answer());
    }

    @Test
    public void sentAdIsSavedAndPlayedByTheTv() throws Exception {
        // The TV's static ad path is read by reflection, and any earlier file there is deleted so
        // the final comparison can only pass on this send.
        Field adPath = TvActivity.class.getDeclaredField("adPath");
        adPath.setAccessible(true);
        File tvAd = new File((String) adPath.get(null));
        tvAd.getParentFile().mkdirs();
        tvAd.delete();
        TvActivity tv = Robolectric.buildActivity(TvActivity.class).setup().get();
        assertEquals(View.GONE, tv.findViewById(R.id.ad_play_vv).getVisibility());

        // both screens run in this one process, so the KDS's ad folder is set apart while it sends
        File kdsAdDir = Files.createTempDirectory("kds-ad").toFile();
        // Seed 7 yields the same 5000 bytes on every run.
        byte[] video = new byte[5000];
        new Random(7).nextBytes(video);
        Files.write(new File(kdsAdDir, "ad.mp4").toPath(), video);
        StoragePaths.adDir = kdsAdDir.getPath() + "/";
        KitchenSettings.addTvIp("127.0.0.1");
        SettingActivity settings = openTvPage();

        // the TV takes one file at a time: held by this connection, it reads the KDS's file only
        // after the send has ended and the ad folder is the TV's again
        awaitServer(9400);
        Socket hold = new Socket("127.0.0.1", 9400);
        // a device locale with a decimal comma, for the progress figure
        Locale.setDefault(Locale.GERMANY);
        settings.findViewById(R.id.send_to_tv_tv).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(DownloadProgressDialog.class, progress.getClass());
        // Waiting for the progress dialog to close marks the end of the send. Only then is the
        // folder switched back and the held connection closed; in the other order the TV could
        // read the KDS's folder.
        waitFor(() -> !progress.isShowing());
        StoragePaths.adDir = tvAd.getParent() + "/";
        hold.close();

        waitFor(() -> tv.findViewById(R.id.ad_play_vv).getVisibility() == View.VISIBLE);
        assertArrayEquals(video, Files.readAllBytes(tvAd.toPath()));
    }

    @Test
    public void failedSendIsToldAndItsThreadEnds() {
        KitchenSettings.addTvIp("tv.invalid");
        openTvPage().findViewById(R.id.send_to_tv_tv).performClick();
        waitFor(() -> "TV屏连接失败，请确认TV屏已启动或检查局域网".equals(ShadowToast.getTextOfLatestToast()));
        // Polls every live thread's stack until no frame belongs to an inner or anonymous class of
        // FragmentTv.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(FragmentTv.class.getName() + "$")));
    }

    /**
     * Opens the settings screen and switches it to the TV page.
     */
    private static SettingActivity openTvPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the menu opens its first page after 150 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.ad_setting_tv).performClick();
        // Runs the page switch that the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static String answer() {
        // The answer dialog appears only after the connection attempt ends, so this polls until a
        // DialogCustomer is both the latest dialog and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCustomer
                && ShadowDialog.getLatestDialog().isShowing());
        DialogCustomer dialog = (DialogCustomer) ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.getInfoLongTv()).getText().toString();
        // Dismissing the dialog keeps the next call from accepting this one, which would otherwise
        // still be the latest showing dialog before the new answer arrives.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }
}
