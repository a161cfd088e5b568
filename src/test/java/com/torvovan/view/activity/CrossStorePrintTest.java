package com.torvovan.view.activity;

import static app.net.CloudSession.await;
import static app.net.CloudSession.waitFor;
import static com.torvovan.view.activity.KitchenNetworkServiceTest.last;
import static com.torvovan.view.activity.KitchenNetworkServiceTest.order;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.net.CloudSession;
import app.util.DateUtil;

import com.google.gson.JsonObject;
import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import stubs.cloud.CloudServer;

/**
 * Cross-store print: with a client no set, the board polls the cloud every 15 s; another store's
 * print comes onto the board as an order (source 2), later polls ask only for newer prints, and
 * finishing the order finishes the print.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CrossStorePrintTest {
    /**
     * Shared path prefix of the poll and finish calls checked below.
     */
    private static final String PRINTS = "/valririo-api2/pos/v1/crossStorePrint/";
    private CloudServer cloud;

    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        // Each test's cloud is stopped in @After; the host property is cleared once all tests are
        // done.
        System.clearProperty("cloud.host");
    }

    @Before
    public void loggedIn() throws Exception {
        cloud = CloudSession.start("{\"accounts\":[{\"account\":\"demo\",\"password\":\"123456\",\"userId\":1001}]}");
        CloudSession.login(cloud, "demo", "123456");
        KitchenSettings.setRunType("KDS");
        KitchenSettings.setClientNo("K01");
        // Cleared so query(null, null) counts only this test's orders.
        KitchenNetworkServiceTest.clearBoard();
    }

    @After
    public void stopCloud() {
        CloudSession.stop(cloud);
        KitchenNetworkServiceTest.clearBoard();
    }

    @Test
    public void anotherStoresPrintComesOntoTheBoardAndIsFinishedWithIt() throws Exception {
        // The order JSON goes in as a JsonPrimitive, so printContent is sent as an escaped string
        // inside the body; "data" carries the print's uid and createDateTime.
        JsonObject print = CloudSession.post("http://127.0.0.1:" + cloud.port() + "/stand-in/crossStorePrint/add",
                "{\"account\":\"demo\",\"clientNo\":\"K01\",\"fromUserId\":1002,\"printContent\":"
                        + new com.google.gson.JsonPrimitive(order(0, "B7", 1, "生日蛋糕")) + "}").getAsJsonObject("data");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();

        // The board's first poll, on start, puts exactly one order on it.
        waitFor(() -> AppState.dataService.query(null, null).size() == 1);
        KitchenOrder order = AppState.dataService.query(null, null).get(0);
        assertEquals("B7", order.getNumberName());
        assertEquals(print.get("uid").getAsLong(), order.getCrossStorePrintInfoUid());
        assertEquals(1002, order.getCrossStoreFromUserId());
        assertEquals("K01", last(cloud.received(PRINTS + "kdsQueryCrossStorePrintInfos")).get("clientNo").getAsString());

        // the next poll, 15 s on, asks from one second after the newest print it has
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Waits until the poll path has two calls, the second being the one the 15 s advance set
        // off.
        List<stubs.cloud.Call> polls = await(cloud, PRINTS + "kdsQueryCrossStorePrintInfos", 2);
        Date created = DateUtil.parseDateTime(print.get("createDateTime").getAsString());
        // A print created at 12:00:00 gives a startTime of 12:00:01.
        assertEquals(DateUtil.formatDateTime(new Date(created.getTime() + 1000)), last(polls).get("startTime").getAsString());
        shadowOf(Looper.getMainLooper()).idle();
        // After the second poll's reply is handled the board still holds one order: the print is
        // not added twice.
        assertEquals(1, AppState.dataService.query(null, null).size());

        main.findViewById(R.id.order_finish_tv).performClick();
        JsonObject finished = last(await(cloud, PRINTS + "finishCrossStorePrintInfo", 1))
                .getAsJsonArray("finishCrossStorePrintInfoDtos").get(0).getAsJsonObject();
        // The finish call names the print's uid and its sending user.
        assertEquals(print.get("uid").getAsLong(), finished.get("printInfoUid").getAsLong());
        assertEquals(1002, finished.get("printInfoFromUserId").getAsInt());
    }
}
