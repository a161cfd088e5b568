package com.torvovan.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.socket.ServerListener;
import app.socket.TvCaller;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.TvOperate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.cloud.Call;
import stubs.cloud.CloudServer;

/**
 * The TV screen fed by a KDS: TvCaller's messages reach TvActivity through ServerManager (TCP 9300).
 */
@RunWith(RobolectricTestRunner.class)
public class TvActivityTest {
    /**
     * Shared by every test; it is started once in startCloud and stopped in stopCloud.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        // the cloud's speech service
        cloud = new CloudServer(new JsonObject(), Files.createTempDirectory("cloud").toFile());
        cloud.start(0);
        // The property must be set before any activity is built, because the speech requests go to
        // this host.
        System.setProperty("cloud.host", "http://127.0.0.1:" + cloud.port());
    }

    @AfterClass
    public static void stopCloud() {
        System.clearProperty("cloud.host");
        cloud.stop();
    }

    @Before
    public void setUp() {
        // each clip (chime, speech) plays for 1 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // ButterKnife takes no click until the re-enable posted by the last one has run
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The IP is marked as confirmed; only the first-run test turns this off to see the IP
        // panel.
        KitchenSettings.setConfirmIpInTv(true);
    }

    @Test
    public void showsTheListsAndPopsUpACall() {
        TvActivity tv = Robolectric.buildActivity(TvActivity.class).setup().get();
        send(new TvOperate("", "", list("A1"), list("B1", "B2"), true, false, 2324, "pos", 60));
        // Messages arrive asynchronously, so the test waits for the exact list before it reads the
        // other one.
        waitFor(() -> numbers(tv, R.id.prepare_gv).equals(list("B1", "B2")));
        assertEquals(list("A1"), numbers(tv, R.id.wait_get_number_gv));

        KitchenSettings.setNotificationForTvIndex(1);
        // The call carries a null preparing list, and afterwards B1 is expected to move out of
        // preparing (leaving B2) and into the waiting list with A1.
        send(new TvOperate("B1", "请取餐", list("A1", "B1"), null, true, false, 1241, "pos", 60));
        View pop = tv.findViewById(R.id.call_pop_rl);
        // the chime, then the speech: the number shows while it is spoken
        waitFor(() -> pop.getVisibility() == View.VISIBLE);
        assertEquals("B1", ((TextView) tv.findViewById(R.id.call_number_tv)).getText().toString());
        assertEquals("请取餐", ((TextView) tv.findViewById(R.id.call_msg_tv)).getText().toString());
        assertEquals(list("B2"), numbers(tv, R.id.prepare_gv));
        assertEquals(list("A1", "B1"), numbers(tv, R.id.wait_get_number_gv));
        // Only the latest speech request is checked: its text must contain the number and end with
        // the announcement.
        List<Call> spoken = cloud.received("/speechsynthesis/voice/getForKds");
        String text = spoken.get(spoken.size() - 1).field("txt");
        assertTrue(text, text.contains("B1") && text.endsWith("请取餐"));
        // With each clip set to 1 s in setUp, the popup hides again once the clips have played.
        waitFor(() -> pop.getVisibility() == View.GONE);
    }

    @Test
    public void aRestartedScreenShowsTheLastMessage() {
        TvActivity tv = Robolectric.buildActivity(TvActivity.class).setup().get();
        // With the fifth argument false, the waiting-number panel is expected to hide.
        send(new TvOperate("", "", list("A7"), list("B7"), false, false, 2324, "pos", 60));
        waitFor(() -> tv.findViewById(R.id.wait_get_number_ll).getVisibility() == View.GONE);
        tv.finish();

        // The new activity gets no message, so the hidden panel and B7 must come from the message
        // kept from the finished one.
        TvActivity again = Robolectric.buildActivity(TvActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.wait_get_number_ll).getVisibility());
        assertEquals(list("B7"), numbers(again, R.id.prepare_gv));
    }

    @Test
    public void firstRunShowsTheIpAndChangeModeGoesBackToWelcome() {
        KitchenSettings.setConfirmIpInTv(false);
        TvActivity tv = Robolectric.buildActivity(TvActivity.class).setup().get();
        assertEquals(View.VISIBLE, tv.findViewById(R.id.ip_address_ll).getVisibility());
        tv.findViewById(R.id.ok_btn).performClick();
        assertEquals(View.GONE, tv.findViewById(R.id.ip_address_ll).getVisibility());
        assertTrue(KitchenSettings.isConfirmIpInTv());

        // Without this drain, ButterKnife's re-enable from the ok click would not have run and the
        // next click would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        tv.findViewById(R.id.more_tv).performClick();
        assertEquals(View.VISIBLE, tv.findViewById(R.id.operate_ll).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        tv.findViewById(R.id.change_model_tv).performClick();
        // Changing mode empties the run type and opens WelcomeActivity.
        assertEquals("", KitchenSettings.getRunType());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(tv).getNextStartedActivity().getComponent().getClassName());
        // lets ButterKnife re-enable clicks for the tests that follow in this JVM
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the TV's port, sends the message, then waits until onReset reports it done;
     * onState is ignored. The one-element array lets the anonymous listener set a flag that the
     * waitFor lambda can read.
     */
    public static void send(TvOperate operate) {
        awaitServer(9300);
        boolean[] sent = new boolean[1];
        TvCaller.sendOperate(operate, "127.0.0.1", new ServerListener() {
            @Override
            public void onState(int errcode) {
            }

            @Override
            public void onReset() {
                sent[0] = true;
            }
        });
        waitFor(() -> sent[0]);
    }

    /** Waits until the TV's server has bound its port (ServerManager binds on its own thread). */
    public static void awaitServer(int port) {
        waitFor(() -> {
            // A successful connect means the port is bound; try-with-resources closes the probe
            // again, and any IOException means it is not bound yet.
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }

    /**
     * An adapter that is not set yet gives an empty list. Every item is cast to String.
     */
    static List<String> numbers(android.app.Activity activity, int listId) {
        AdapterView<?> list = activity.findViewById(listId);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            numbers.add((String) list.getAdapter().getItem(i));
        }
        return numbers;
    }

    static List<String> list(String... numbers) {
        // A mutable copy, compared with equals against the lists read back from the screen.
        return new ArrayList<>(Arrays.asList(numbers));
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // CloudSession.waitFor supplies the polling.
        app.net.CloudSession.waitFor(condition);
    }
}
