package app.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.GsonHolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.AreaDomainConfig;
import com.torvovan.mo.ValririoToken;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.cloud.Call;
import stubs.cloud.CloudServer;

/**
 * Test support: the cloud stand-in on a free port with the app pointed at it (cloud.host; a closed
 * port between tests, so no test reaches the code's fixed hosts; clear it in @AfterClass), an
 * account logged in as DialogAccountLoginNew leaves it (domain configs, token, login account), and
 * waiting for the calls the app makes while the main looper runs.
 */
public final class CloudSession {
    private CloudSession() {
    }

    /** Points the app's cloud at a closed port; call from @BeforeClass, before the app starts. */
    public static void offline() {
        // Requests then go to loopback and fail there instead of reaching any outside host.
        System.setProperty("cloud.host", "http://127.0.0.1:9");
    }

    /** Starts the stand-in with the data file's JSON and points the app's cloud at it. */
    public static CloudServer start(String data) throws Exception {
        // Each start gets its own temporary directory, so runs share no files.
        CloudServer cloud = new CloudServer(JsonParser.parseString(data).getAsJsonObject(),
                Files.createTempDirectory("cloud").toFile());
        // Port 0 lets the system choose a free port; the chosen one is read back with port().
        cloud.start(0);
        System.setProperty("cloud.host", "http://127.0.0.1:" + cloud.port());
        return cloud;
    }

    /** Logs out, stops the stand-in and points the app's cloud at a closed port again. */
    public static void stop(CloudServer cloud) {
        // The login is cleared while the account is still set, since it is read here.
        ServiceUrls.clearLogin(KitchenSettings.getLoginAccount());
        offline();
        // Stopped last, once the app no longer points at this server.
        cloud.stop();
    }

    /** Logs the account in: its domain configs and a token issued by the stand-in are saved. */
    public static void login(CloudServer cloud, String account, String password) throws Exception {
        String base = "http://127.0.0.1:" + cloud.port();
        JsonObject configs = post(base + "/kds-dispatch/dispatch/queryAreaDomainConfig.do?account=" + account, "");
        List<AreaDomainConfig> areas = GsonHolder.getGson().fromJson(configs.get("data"),
                new TypeToken<ArrayList<AreaDomainConfig>>() {
                }.getType());
        ServiceUrls.saveDomainConfigs(account, areas);
        // The body is joined by hand, so account and password must hold no quotes or backslashes.
        JsonObject signIn = post(base + "/valririo-api/api/user/signin",
                "{\"account\":\"" + account + "\",\"password\":\"" + password + "\"}");
        ValririoToken token = GsonHolder.getGson().fromJson(signIn.get("token"), ValririoToken.class);
        // Account and password are put on the parsed token before it is saved.
        token.setAccount(account);
        token.setPassword(password);
        ServiceUrls.saveToken(token);
        // Set last; stop() reads this account to clear the login.
        KitchenSettings.setLoginAccount(account);
    }

    /** A JSON POST to the stand-in, as another party (not the app) makes it. */
    public static JsonObject post(String url, String body) throws Exception {
        // No timeouts are set, so a server that never answers blocks this call.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // An HTTP error status throws here instead of returning a body.
        try (InputStream in = connection.getInputStream()) {
            // The reply must be a JSON object; an array or plain text fails here.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The calls on a path once there are at least count of them, the main looper running meanwhile. */
    public static List<Call> await(CloudServer cloud, String path, int count) {
        // The list is read again after the wait, so it may hold more than count calls.
        waitFor(() -> cloud.received(path).size() >= count);
        return cloud.received(path);
    }

    /** Runs the main looper (and its clock) in step with real time until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 s of real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The looper clock moves 50 ms per step as the thread sleeps 50 ms, so app timers keep
            // pace with work on other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure.
                throw new AssertionError(e);
            }
        }
        // A final idle runs what the last step posted, so the caller sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
