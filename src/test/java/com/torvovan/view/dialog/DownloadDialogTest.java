package com.torvovan.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.StoragePaths;
import com.torvovan.mo.SdkVersion;
import com.torvovan.view.CloudScreens;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

/**
 * The update prompt (KitchenOrderHandler 1310, which nothing in the app sends): a newer version
 * shows CheckUpdateDialog with its news; 确定 opens DownloadDialog, which downloads the APK from
 * the version's address (a file the cloud stand-in serves) into the download folder. The
 * finished download's handling (the MD5 check, then the installer or the error, and the app's
 * exit) is never let run here: it ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {
    /**
     * Its files are served under /update.
     */
    private static File updates;

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudScreens.start();
        updates = Files.createTempDirectory("updates").toFile();
        CloudScreens.cloud.serve("/update", updates);
    }

    @AfterClass
    public static void stopCloud() {
        CloudScreens.stop();
    }

    @Test
    public void aNewerVersionIsAskedForAndItsApkDownloaded() throws Exception {
        // Seed 7 gives the same 20000 bytes on every run.
        byte[] apk = new byte[20000];
        new Random(7).nextBytes(apk);
        Files.write(new File(updates, "kds-2.apk").toPath(), apk);
        // %032x zero-pads to the 32 lowercase hex digits of an MD5.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));

        KitchenSettings.setRunType("KDS");
        Robolectric.buildActivity(MainNewActivity.class).setup();
        // A version number this large counts as newer, so the prompt shows.
        SdkVersion version = new SdkVersion("999999", "", md5, CloudScreens.host() + "/update/kds-2.apk", "修复若干问题", "2025-01-05 10:00:00", 0);
        AppState.uiHandler.obtainMessage(1310, version).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        CheckUpdateDialog check = (CheckUpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", ((TextView) check.getInfoTv()).getText().toString());
        assertEquals(View.VISIBLE, check.getInfoTv().getVisibility());

        // no looper run from here on: the finished download's message must stay unhandled
        check.getCommitBtn().performClick();
        DownloadDialog download = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        // The dialog's handler is read directly so its result message can be seen without running
        // it.
        Handler handler = ReflectionHelpers.getField(download, "handler");
        try {
            long end = System.currentTimeMillis() + 15000;
            // Polls up to 15 seconds and stops on either message. The assert then requires 281.
            while (!handler.hasMessages(281) && !handler.hasMessages(282) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(handler.hasMessages(281));
        } finally {
            // Removing the messages keeps any later looper run in this process from handling the
            // finished download.
            handler.removeCallbacksAndMessages(null);
        }
        // Saved under a fixed name, not the served name. Its MD5 must match the served bytes.
        File saved = new File(StoragePaths.downloadDir + "torvovan.apk");
        assertEquals(md5, String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(saved.toPath())))));
    }
}
