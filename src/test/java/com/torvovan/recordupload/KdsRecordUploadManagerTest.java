package com.torvovan.recordupload;

import static com.torvovan.sync.SyncStandIns.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.database.DatabaseProvider;

import com.google.gson.JsonObject;
import com.torvovan.manager.ManagerApp;
import com.torvovan.sync.SyncStandIns;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The sync server's RecordUpload command: the app zips its databases and XML settings and uploads
 * them in 512 KiB blocks (init, start, blocks, end) to the upload server, which joins them into
 * the same file; a refused upload and a second command during an upload are reported as errors.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsRecordUploadManagerTest {
    private static SyncStandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new SyncStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    @Before
    public void login() throws Exception {
        // In one test JVM the database stays open in the folder of the JVM's first app; a device's
        // one app has it in its own folder, which is what the upload takes.
        File own = ManagerApp.getAppContext().getDatabasePath("torvovan.db");
        File open = new File(DatabaseProvider.getDatabase().getPath());
        if (!own.equals(open)) {
            own.getParentFile().mkdirs();
            // The existing copy is replaced so the uploaded file matches the open database byte
            // for byte, which the test compares against.
            Files.copy(open.toPath(), own.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        standIns.login();
    }

    @After
    public void logout() {
        standIns.logout();
    }

    @Test
    public void theServersCommandUploadsTheDatabaseInBlocks() throws Exception {
        File databases = ManagerApp.getAppContext().getDatabasePath("torvovan.db").getParentFile();
        // random bytes do not compress, so the zip takes three blocks
        byte[] blob = new byte[1200 * 1024];
        // A fixed seed gives the same bytes on every run, so the block count stays the same.
        new Random(7).nextBytes(blob);
        File blobFile = new File(databases, "blob.db");
        Files.write(blobFile.toPath(), blob);
        try {
            JsonObject upload = upload();

            assertEquals("done", upload.get("state").getAsString());
            assertEquals(3, upload.get("blocksReceived").getAsInt());
            Map<String, byte[]> entries = unzip(new File(upload.get("file").getAsString()));
            assertArrayEquals(Files.readAllBytes(new File(databases, "torvovan.db").toPath()), entries.get("databases/torvovan.db"));
            assertArrayEquals(blob, entries.get("databases/blob.db"));
            assertTrue(entries.containsKey("shared_prefs/valririo.options.xml"));
        } finally {
            // The blob is deleted even when the test fails, so later uploads in this JVM don't
            // carry it.
            blobFile.delete();
        }
    }

    @Test
    public void aRefusedUploadAndASecondCommandDuringAnUploadAreReported() throws Exception {
        // A 10-byte limit is below the size of any zip of the databases, so the upload is refused
        // at start.
        standIns.cloud.data().addProperty("recordUploadMaxBytes", 10);
        try {
            JsonObject refused = upload();
            assertEquals("error", refused.get("state").getAsString());
            assertTrue(refused.get("error").getAsString().contains("start 失败：文件过大"));
        } finally {
            // The limit is removed before the two commands below, so one of them can succeed.
            standIns.cloud.data().remove("recordUploadMaxBytes");
        }
        // the refused task still holds the upload lock while it cleans up after its report
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // This waits at most 10 s for each such thread. Without the wait, the first command
            // below could still find the lock held.
            if (thread.getName().equals("kds-record-upload")) {
                thread.join(10000);
            }
        }

        // The commands are sent back to back so the second arrives while the first is still
        // running.
        String first = command();
        String second = command();
        waitFor(() -> finished(first) && finished(second));
        // the two commands may reach the app in either order: one uploads, the other is refused
        JsonObject a = standIns.api.upload(first);
        JsonObject b = standIns.api.upload(second);
        JsonObject done = a.get("state").getAsString().equals("done") ? a : b;
        JsonObject refused = done == a ? b : a;
        // Both results go into the message so that a failure shows each of them.
        assertEquals(a + " / " + b, "done", done.get("state").getAsString());
        assertEquals(a + " / " + b, "已有上传任务正在执行", refused.get("error").getAsString());
    }

    private static String command() {
        return standIns.api.commandRecordUpload("demo", "http://127.0.0.1:" + standIns.cloud.port() + "/recordupload/upload", false);
    }

    private static JsonObject upload() {
        String key = command();
        waitFor(() -> finished(key));
        return standIns.api.upload(key);
    }

    private static boolean finished(String key) {
        JsonObject upload = standIns.api.upload(key);
        // The upload is null until the app reports on the key. Done and error are both final
        // states.
        return upload != null && (upload.get("state").getAsString().equals("done") || upload.get("state").getAsString().equals("error"));
    }

    private static Map<String, byte[]> unzip(File file) throws Exception {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(file.toPath()))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // readAllBytes reads only up to the end of the current entry.
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        return entries;
    }
}
