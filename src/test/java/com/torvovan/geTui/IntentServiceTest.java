/*
 * Checks how the kitchen screen handles messages from the push service. The class starts a push
 * server with an empty app list and a cloud server that writes to a temp folder, and points the
 * SDK's domain URL and cloud.host at them. The test sends an order carrying an account to the till
 * port, so the app binds that account as its alias. It then transmits "refreshMenu", which is only
 * logged, and "uploadLog", which uploads zips that the cloud keeps under logs/<account>. transmit
 * sends payloads as the push console would. waitFor runs the main looper and also runs any
 * services the app started, since Robolectric does not run them by itself.
 */
package com.torvovan.geTui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.StoragePaths;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import stubs.cloud.CloudServer;
import stubs.pos.PosTill;
import stubs.push.PushServer;

/**
 * Messages of the push service to the kitchen screen: the push SDK (stand-in com.igexin.sdk)
 * hands a transmitted payload to the manifest's GTIntentService, IntentService; "uploadLog"
 * uploads the zipped database and logs to the cloud (stand-in stubs.cloud), other payloads are
 * only logged. The payload is addressed to the alias OrderReceiver binds to an order's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class IntentServiceTest {
    /**
     * Shared across the class; started in startServices, stopped in stopServices.
     */
    private static PushServer push;
    private static CloudServer cloud;
    /**
     * Output folder of the cloud server; uploads land under logs/<account> here.
     */
    private static File cloudOut;

    @BeforeClass
    public static void startServices() throws Exception {
        File pushFolder = Files.createTempDirectory("push").toFile();
        // An empty app list is enough, since only transmission to an alias is used.
        Files.write(new File(pushFolder, "apps.properties").toPath(), new byte[0]);
        push = new PushServer(0, pushFolder);
        push.start();
        cloudOut = Files.createTempDirectory("cloud").toFile();
        // An empty JSON config gives the cloud server no accounts or special answers; it writes
        // received files into cloudOut.
        cloud = new CloudServer(new JsonObject(), cloudOut);
        cloud.start(0);
        // The push SDK's default domain URL goes to the push server's /serviceex path on its
        // chosen port.
        System.setProperty("gexin_default_domainurl", "http://127.0.0.1:" + push.getPort() + "/serviceex");
        System.setProperty("cloud.host", "http://127.0.0.1:" + cloud.port());
    }

    @AfterClass
    public static void stopServices() {
        push.stop();
        cloud.stop();
        // Both properties are cleared, so later classes do not reach these stopped servers.
        System.clearProperty("gexin_default_domainurl");
        System.clearProperty("cloud.host");
    }

    @Test
    public void uploadLogSentToTheShopsAliasUploadsTheLogs() throws Exception {
        KitchenSettings.setRunType("KDS");
        Robolectric.buildActivity(MainNewActivity.class).setup();
        // A time-based account gives a fresh alias on each run, so a binding from an earlier run
        // cannot answer for it.
        String account = "shop" + System.currentTimeMillis();
        long id = System.currentTimeMillis();
        assertEquals("receiveSuccess", PosTill.send("127.0.0.1", 9100, "{\"uid\":" + id + ",\"markNo\":" + id
                + ",\"numberName\":\"9\",\"orderType\":\"堂食\",\"datetime\":\"2025-01-05 12:00:00\",\"orderState\":0,"
                + "\"account\":\"" + account + "\",\"productItems\":[{\"uid\":1,\"productUid\":501,\"name\":\"米饭\",\"qty\":1}]}"));

        // transmit returns true only once the server answers "ok", so this keeps retrying until
        // the alias is bound.
        waitFor(() -> transmit(account, "refreshMenu"));
        waitFor(() -> ShadowLog.getLogsForTag("intentSer").stream().anyMatch(log -> log.msg.endsWith("= refreshMenu")));
        // A payload other than uploadLog is only logged, so no file has reached the cloud's
        // SendFile endpoint.
        assertTrue(cloud.received("/pos/v1/Log/SendFile").isEmpty());

        // The alias is bound by now, so the first try must succeed.
        assertTrue(transmit(account, "uploadLog"));
        File uploads = new File(cloudOut, "logs/" + account);
        // LogUploader deletes each zip it has sent
        waitFor(() -> uploads.list() != null && new File(StoragePaths.crashDir).list().length == 0);
        // At least one zip reached the cloud for this account.
        assertTrue(uploads.list().length > 0);
        for (File file : uploads.listFiles()) {
            try (ZipFile zip = new ZipFile(file)) {
                // The database zip's first entry is torvovan.db; the other zips hold entries under
                // logs/.
                String entry = zip.entries().nextElement().getName();
                assertTrue(file.getName() + ": " + entry,
                        file.getName().endsWith("-db.zip") ? entry.equals("torvovan.db") : entry.startsWith("logs/"));
            }
        }
    }

    /** Sends a payload to the app with that alias, as the push service's console does. */
    private static boolean transmit(String alias, String payload) {
        try {
            // POST to the push server's root path; setDoOutput makes the connection send the body.
            HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + push.getPort() + "/").openConnection();
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                // The alias and payload are pasted into the JSON as they are, so they must not
                // contain quotes or backslashes.
                out.write(("{\"action\":\"transmit\",\"alias\":\"" + alias + "\",\"payload\":\"" + payload + "\"}")
                        .getBytes(StandardCharsets.UTF_8));
            }
            // Success means the reply contains "ok" in quotes; any I/O failure fails the test
            // through AssertionError.
            return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"ok\"");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, and the services the app starts (as the device does), until the
     * condition holds, for at most 15 s.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 15 s deadline, longer than the other waits, since an upload involves zipping and
        // several requests.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Takes each service start the app has queued, builds that service from the intent's
            // class name, then creates it and calls onStartCommand with flags 0 and startId 1.
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                        .create().startCommand(0, 1);
            }
            // The real sleep gives the server, socket and upload threads time between looper runs.
            Thread.sleep(20);
        }
    }
}
