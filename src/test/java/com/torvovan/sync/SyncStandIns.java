package com.torvovan.sync;


import android.widget.EditText;

import app.net.ServiceUrls;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvovan.R;
import com.torvovan.view.activity.MainNewActivity;
import com.torvovan.view.dialog.DialogAccountLoginNew;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.cloud.CloudServer;
import stubs.cloud.SyncApi;
import stubs.sync.SyncServer;

/**
 * The cloud and sync stand-ins of the sync tests (account demo/123456, user 1001), the settings
 * that point the app at them, and demo's login through the login dialog.
 */
public class SyncStandIns {
    public final CloudServer cloud;
    public final SyncApi api;
    public final SyncServer sync;

    /** Call from @BeforeClass, before the app starts. */
    public SyncStandIns() throws Exception {
        // This creates the one account, demo, whose user id 1001 the sync tests look for in frames
        // and queries.
        cloud = new CloudServer(JsonParser.parseString("{\"accounts\":[{\"account\":\"demo\",\"password\":\"123456\","
                + "\"userId\":1001,\"deviceNumber\":\"KDS1001\"}],\"notifyBase\":\"127.0.0.1:0\"}").getAsJsonObject(),
                Files.createTempDirectory("cloud").toFile());
        // Port 0 takes a free port; port() gives the one chosen.
        cloud.start(0);
        api = SyncApi.of(cloud);
        sync = api.syncServer();
        // These properties are set here, which is why the constructor must run before the app
        // starts.
        System.setProperty("cloud.host", "http://127.0.0.1:" + cloud.port());
        System.setProperty("sync.publicKey", sync.publicKeyXml());
    }

    /** Logs demo in through the login dialog and waits for its sync's INIT_SYNC. */
    public void login() {
        // Counted before the click so that the wait ends on this login's INIT_SYNC and not an
        // earlier one.
        int initSyncs = frames(120).size();
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        DialogAccountLoginNew dialog = DialogAccountLoginNew.create(main);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.account_et)).setText("demo");
        ((EditText) dialog.findViewById(R.id.password_et)).setText("123456");
        // A click from an earlier test may have left ButterKnife's clicks off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        dialog.findViewById(R.id.commit_btn).performClick();
        waitFor(() -> frames(120).size() > initSyncs);
    }

    /** The frames of a command demo's connections sent, oldest first. */
    public List<JsonObject> frames(int command) {
        List<JsonObject> frames = new ArrayList<>();
        for (JsonObject frame : sync.received("demo")) {
            if (frame.get("Command").getAsInt() == command) {
                frames.add(frame);
            }
        }
        return frames;
    }

    /** Logs demo out, as the account popup's logout does, and waits for its sync to go. */
    public void logout() {
        ServiceUrls.clearLogin("demo");
        // This returns only once demo is no longer online, so the next login starts from a closed
        // connection.
        waitFor(() -> !sync.online().contains("demo"));
    }

    /** Stops the stand-ins; call from @AfterClass. */
    public void stop() {
        // The api is built from cloud, so it is stopped first.
        api.stop();
        cloud.stop();
        System.clearProperty("sync.publicKey");
        System.clearProperty("cloud.host");
    }

    public static void waitFor(BooleanSupplier condition) {
        app.net.CloudSession.waitFor(condition);
    }
}
