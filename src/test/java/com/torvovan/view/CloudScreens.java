package com.torvovan.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.view.dialog.DialogAccountLoginNew;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.cloud.Call;
import stubs.cloud.CloudServer;

/**
 * Test support for the cloud-fed screens: the cloud stand-in with the sample data file
 * (stubs/servers/stubs/cloud/cloud-data.json, media served from its media folder), the app's
 * cloud host pointed at it, a login through the app's own login dialog, and the main looper run
 * while waiting.
 */
public final class CloudScreens {
    public static CloudServer cloud;
    public static File out;

    private CloudScreens() {
    }

    /** Starts the stand-in on a free port; call from @BeforeClass, before the app starts. */
    public static void start() throws Exception {
        // The path is relative to the working directory, so the tests must run from the directory
        // holding stubs/.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/servers/stubs/cloud/cloud-data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // Each start gets a fresh temp folder, so nothing written by an earlier run carries over.
        out = Files.createTempDirectory("cloud").toFile();
        cloud = new CloudServer(data, out);
        cloud.start(0);
        // The host is set before the app starts so the app talks to this server.
        System.setProperty("cloud.host", host());
    }

    public static void stop() {
        System.clearProperty("cloud.host");
        cloud.stop();
    }

    public static String host() {
        return "http://127.0.0.1:" + cloud.port();
    }

    /** Logs in through the login dialog on the given screen, as a person does. */
    public static void login(Activity host, String account, String password) {
        DialogAccountLoginNew dialog = DialogAccountLoginNew.create(host);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.account_et)).setText(account);
        ((EditText) dialog.findViewById(R.id.password_et)).setText(password);
        click(dialog.findViewById(R.id.commit_btn));
        // This waits until the app has stored the account as logged in, not just until the click
        // is taken.
        waitFor(() -> account.equals(KitchenSettings.getLoginAccount()));
    }

    /** The calls the stand-in received on a path. */
    public static List<Call> received(String path) {
        return cloud.received(path);
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        app.net.CloudSession.waitFor(condition);
    }

    /** A tap, then the main looper runs (ButterKnife re-enables its clicks from there). */
    public static void click(View view) {
        view.performClick();
        // Without the idle, the next click would be dropped by ButterKnife.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
