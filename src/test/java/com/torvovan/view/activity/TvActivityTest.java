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

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.TvOperate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The TV screen fed by a KDS: TvCaller's messages reach TvActivity through ServerManager (TCP 9300).
 */
@RunWith(RobolectricTestRunner.class)
public class TvActivityTest {
    private HttpServer voiceService;
    private final List<String> spoken = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // each clip (chime, speech) plays for 1 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the cloud's speech service: answers the text it is sent as the audio
        voiceService = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        voiceService.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String txt = JsonParser.parseString(body).getAsJsonObject().get("txt").getAsString();
            spoken.add(txt);
            byte[] reply = ("{\"status\":\"success\",\"result\":{\"voice\":\""
                    + Base64.getEncoder().encodeToString(txt.getBytes(StandardCharsets.UTF_8)) + "\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        voiceService.start();
        System.setProperty("cloud.host", "http://127.0.0.1:" + voiceService.getAddress().getPort());
        KitchenSettings.setConfirmIpInTv(true);
    }

    @After
    public void tearDown() {
        System.clearProperty("cloud.host");
        voiceService.stop(0);
    }

    @Test
    public void showsTheListsAndPopsUpACall() {
        TvActivity tv = Robolectric.buildActivity(TvActivity.class).setup().get();
        send(new TvOperate("", "", list("A1"), list("B1", "B2"), true, false, 2324, "pos", 60));
        waitFor(() -> numbers(tv, R.id.prepare_gv).equals(list("B1", "B2")));
        assertEquals(list("A1"), numbers(tv, R.id.wait_get_number_gv));

        KitchenSettings.setNotificationForTvIndex(1);
        send(new TvOperate("B1", "请取餐", list("A1", "B1"), null, true, false, 1241, "pos", 60));
        View pop = tv.findViewById(R.id.call_pop_rl);
        // the chime, then the speech: the number shows while it is spoken
        waitFor(() -> pop.getVisibility() == View.VISIBLE);
        assertEquals("B1", ((TextView) tv.findViewById(R.id.call_number_tv)).getText().toString());
        assertEquals("请取餐", ((TextView) tv.findViewById(R.id.call_msg_tv)).getText().toString());
        assertEquals(list("B2"), numbers(tv, R.id.prepare_gv));
        assertEquals(list("A1", "B1"), numbers(tv, R.id.wait_get_number_gv));
        assertTrue(spoken.get(0), spoken.get(0).contains("B1") && spoken.get(0).endsWith("请取餐"));
        waitFor(() -> pop.getVisibility() == View.GONE);
    }

    @Test
    public void aRestartedScreenShowsTheLastMessage() {
        TvActivity tv = Robolectric.buildActivity(TvActivity.class).setup().get();
        send(new TvOperate("", "", list("A7"), list("B7"), false, false, 2324, "pos", 60));
        waitFor(() -> tv.findViewById(R.id.wait_get_number_ll).getVisibility() == View.GONE);
        tv.finish();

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

        // ButterKnife takes one click per looper turn
        shadowOf(Looper.getMainLooper()).idle();
        tv.findViewById(R.id.more_tv).performClick();
        assertEquals(View.VISIBLE, tv.findViewById(R.id.operate_ll).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        tv.findViewById(R.id.change_model_tv).performClick();
        assertEquals("", KitchenSettings.getRunType());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(tv).getNextStartedActivity().getComponent().getClassName());
    }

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
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }

    static List<String> numbers(android.app.Activity activity, int listId) {
        AdapterView<?> list = activity.findViewById(listId);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            numbers.add((String) list.getAdapter().getItem(i));
        }
        return numbers;
    }

    static List<String> list(String... numbers) {
        return new ArrayList<>(Arrays.asList(numbers));
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
