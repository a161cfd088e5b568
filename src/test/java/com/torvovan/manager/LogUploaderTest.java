package com.torvovan.manager;

import static com.torvovan.view.CloudScreens.click;
import static com.torvovan.view.CloudScreens.login;
import static com.torvovan.view.CloudScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.torvovan.R;
import com.torvovan.view.CloudScreens;
import com.torvovan.view.activity.MainNewActivity;
import com.torvovan.view.activity.setting.SettingActivity;
import com.torvovan.view.dialog.DialogCustomer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

/**
 * The log upload: Settings -> 本机IP -> 上传日志 zips the database and the local logs into the
 * crash folder and posts each zip to the cloud stand-in, which keeps it under logs/<account>; a
 * zip is removed only once it is sent, and the kitchen screen's start sends what is left.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudScreens.start();
    }

    @AfterClass
    public static void stopCloud() {
        CloudScreens.stop();
    }

    @Test
    public void theSettingsPopupUploadsTheZippedDatabaseAndLogs() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        login(settings, "demo", "123456");
        // The local IP entry opens the popup that holds the upload item.
        click(settings.findViewById(R.id.local_ip_str_tv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.up_log_tv));
        // The confirmation dialog's commit button starts the upload.
        click(((DialogCustomer) ShadowDialog.getLatestDialog()).getCommitBtn());

        File uploads = new File(CloudScreens.out, "logs/demo");
        // An empty crash folder means every zip was sent.
        waitFor(() -> crashFiles().length == 0);
        String sent = Arrays.toString(uploads.list());
        assertTrue(sent, sent.contains("-local-log.zip"));
        // the database file is where the app opened it (in tests, the sandbox's first app)
        boolean database = new File(settings.getFilesDir().getParentFile(), "databases/torvovan.db").exists();
        // A database zip is expected only when the database file exists.
        assertEquals(sent, database, sent.contains("-db.zip"));
    }

    @Test
    public void aZipThatFailsToGoStaysAndTheKitchenScreensStartSendsIt() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        login(settings, "shop2", "abc123");
        // Port 9 of this machine makes every upload fail. The finally block restores the host so
        // later steps and tests reach the cloud.
        System.setProperty("cloud.host", "http://127.0.0.1:9");
        try {
            LogUploader.backupAndUploadLogs(settings);
            // The zips exist as soon as the call returns, before any sending has failed.
            int zips = crashFiles().length;
            assertTrue(zips > 0);
            // three tries each, then the zip is left for later
            waitFor(() -> ShadowLog.getLogsForTag("kds").stream().filter(log -> log.msg.equals("FFFFF ManagerLog error")).count() == 3L * zips);
            // Failed zips are kept for a later try.
            assertEquals(zips, crashFiles().length);
        } finally {
            System.setProperty("cloud.host", CloudScreens.host());
        }

        // The kitchen screen sends leftover zips on start only when the run type is KDS.
        KitchenSettings.setRunType("KDS");
        Robolectric.buildActivity(MainNewActivity.class).setup();
        waitFor(() -> crashFiles().length == 0);
        // The leftover zips go under the account logged in before the failure.
        assertTrue(new File(CloudScreens.out, "logs/shop2").list().length > 0);
    }

    private static File[] crashFiles() {
        File[] files = new File(StoragePaths.crashDir).listFiles();
        // listFiles gives null when the folder does not exist, which is treated as empty.
        return files == null ? new File[0] : files;
    }
}
