/*
 * Starts a fresh CloudServer and logs in as a KDS account before each test, builds
 * MainNewActivity, then feeds it orders or sends AppState.uiHandler numbered messages. Each test
 * blocks on CloudSession.await until the server has received the expected request, then checks
 * that request's JSON body. Orders come from the order helper, whose ids follow fixed rules so the
 * expected orderItemId, productUid, webOrderNo and orderSn can be worked out. Order rows and
 * queue-number rows are cleared before and after each test.
 */
package com.torvovan.view.activity;

import static app.net.CloudSession.await;
import static app.net.CloudSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.database.DatabaseProvider;
import app.database.KdsQueuingNumberSyncDao;
import app.net.CloudSession;
import app.socket.OrderReceiver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.OptionStore;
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

import stubs.cloud.Call;
import stubs.cloud.CloudServer;

/**
 * What the kitchen screen reports to the cloud stand-in after login (KitchenNetworkService through
 * the board, CookOperator and KitchenOrderHandler's messages): item states, the meal notice and
 * the queue number of a called and finished order, states and cook times of dish taps, the produce
 * status (8883), the door chain (6661) and the cancelled-order poll (7771).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class KitchenNetworkServiceTest {
    /**
     * Prefix of most report paths. The meal notice and the door URLs sit outside it.
     */
    private static final String API2 = "/valririo-api2/pos/v1/";
    private CloudServer cloud;
    /**
     * Raised for every order built, so each order uid differs within the JVM.
     */
    private static long uid = System.currentTimeMillis();

    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        // Removes the cloud.host system property when the class ends, so no later class in the
        // same JVM reads this class's value.
        System.clearProperty("cloud.host");
    }

    @Before
    public void loggedInKds() throws Exception {
        // The account knows a single product order, 6001, with kdsState 15. The cancelled-order
        // test depends on this.
        cloud = CloudSession.start("{\"accounts\":[{\"account\":\"demo\",\"password\":\"123456\",\"userId\":1001,"
                + "\"productOrders\":[{\"id\":6001,\"kdsState\":15}]}]}");
        CloudSession.login(cloud, "demo", "123456");
        KitchenSettings.setRunType("KDS");
        clearBoard();
        // The table is created before its rows are deleted, so the delete has a table to act on.
        KdsQueuingNumberSyncDao.getInstance().createTable();
        DatabaseProvider.getDatabase().delete("tableKdsQueuingNumberSync", null, null);
    }

    @After
    public void stopCloud() {
        CloudSession.stop(cloud);
        clearBoard();
    }

    @Test
    public void callingAndFinishingAnOrderReportsItsStatesNoticeAndQueueNumber() throws Exception {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // The order arrives as till JSON, the way OrderReceiver takes it in.
        OrderReceiver.getInstance(main).receiveOrder(order(5001, "A12", 1, "宫保鸡丁", "米饭"), 9100);
        // await waits for one add request. The queue number sent is the order's number, and
        // webOrderNo is "W" plus the order id.
        JsonObject added = last(await(cloud, API2 + "kdsQueuingNumber/add", 1)).getAsJsonObject("kdsQueuingNumber");
        assertEquals("A12", added.get("queuingNumber").getAsString());
        assertEquals("W5001", added.get("webOrderNo").getAsString());

        main.findViewById(R.id.order_call_tv).performClick();
        JsonObject state = last(await(cloud, API2 + "productOrder/changeKdsState", 1));
        assertEquals(5001, state.get("orderId").getAsLong());
        JsonArray items = state.getAsJsonArray("itemsSate");
        assertEquals(2, items.size());
        // The first item's id is orderId × 10 + 1, so 5001 gives 50011.
        assertEquals(50011, items.get(0).getAsJsonObject().get("orderItemId").getAsInt());
        assertEquals(10, items.get(1).getAsJsonObject().get("kdsState").getAsInt());

        Thread.sleep(600); // taps within 500 ms of the last are taken as a double tap
        main.findViewById(R.id.order_finish_tv).performClick();
        JsonObject notice = last(await(cloud, "/pos/v1/message/mealnotice", 1));
        // Each dish name is followed by a comma, the last one included.
        assertEquals("宫保鸡丁,米饭,", notice.get("orderDetail").getAsString());
        assertEquals("订单编号：A12", notice.get("remark").getAsString());
        JsonObject deleted = last(await(cloud, API2 + "kdsQueuingNumber/delete", 1));
        // The queue row is deleted by the same uid the add request carried.
        assertEquals(added.get("uid"), deleted.getAsJsonArray("kdsQueuingNumberUids").get(0));
    }

    @Test
    public void dishTapsReportCookingStatesAndCookTimes() {
        // In dish mode with chef efficiency on, finishing a dish also posts cook performance.
        KitchenSettings.setOperateModel("菜品模式");
        KitchenSettings.setCountChefEfficient(true);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        OrderReceiver.getInstance(main).receiveOrder(order(5002, "A13", 1, "宫保鸡丁"), 9100);
        waitFor(() -> tile(main, "宫保鸡丁") != null);

        tile(main, "宫保鸡丁").performClick();
        JsonObject cooking = last(await(cloud, API2 + "productOrder/changeKdsState", 1));
        // The first tap on a dish reports kdsState 5.
        assertEquals(5, cooking.getAsJsonArray("itemsSate").get(0).getAsJsonObject().get("kdsState").getAsInt());
        // Idling runs the first tap's posted work before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        tile(main, "宫保鸡丁").performClick();
        JsonObject cooked = last(await(cloud, API2 + "cook/addCookPerformance", 1)).getAsJsonArray("performanceList").get(0).getAsJsonObject();
        // The first dish's productUid is 501, and orderSn is "SN" plus the order id.
        assertEquals(501, cooked.get("productUid").getAsLong());
        assertEquals("SN5002", cooked.get("orderSn").getAsString());
        assertNotNull(cooked.get("finishCookDatetime"));
        // the order's only dish is done, so the order's cook time goes too
        JsonObject order = last(await(cloud, API2 + "cook/addOrderCookPerformance", 1)).getAsJsonArray("performanceList").get(0).getAsJsonObject();
        assertEquals("W5002", order.get("webOrderNo").getAsString());
        // The second state change reports the dish as 10.
        assertEquals(10, last(await(cloud, API2 + "productOrder/changeKdsState", 2)).getAsJsonArray("itemsSate")
                .get(0).getAsJsonObject().get("kdsState").getAsInt());
    }

    @Test
    public void anAppointmentOrderGetsItsProduceStatus() {
        // The activity is built first because the test then sends its messages through
        // AppState.uiHandler.
        Robolectric.buildActivity(MainNewActivity.class).setup();
        KitchenOrder order = new KitchenOrder();
        order.setAppointmentUid(777);
        order.setCrossStoreFromUserId(1002);
        // Message 8883 carries the order as its obj, and the request takes the order's appointment
        // uid.
        AppState.uiHandler.sendMessage(Message.obtain(AppState.uiHandler, 8883, order));
        JsonObject status = last(await(cloud, API2 + "appointment/updateProduceStatus", 1));
        assertEquals(777, status.get("appointmentUid").getAsLong());
        assertEquals(1, status.get("produceStatus").getAsInt());
        assertEquals("已接收到订单", status.get("notificationContent").getAsString());
    }

    @Test
    public void theDoorUrlsAreCalledInTurnUntilOneFails() {
        Robolectric.buildActivity(MainNewActivity.class).setup();
        // All three door addresses point at this test's server, which logs each call by path.
        String door = "http://127.0.0.1:" + cloud.port() + "/door/";
        OptionStore.putValue("xiaoci_url", door + "xiaoci");
        OptionStore.putValue("menjin_url", door + "menjin");
        OptionStore.putValue("open_url", door + "open");
        AppState.uiHandler.sendEmptyMessage(6661);
        // Once open has been called, menjin has been called exactly once.
        await(cloud, "/door/open", 1);
        assertEquals(1, cloud.received("/door/menjin").size());

        // an unknown address is answered 404: the chain ends there
        OptionStore.putValue("menjin_url", door + "gone");
        AppState.uiHandler.sendEmptyMessage(6661);
        await(cloud, "/door/gone", 1);
        // The second run reaches gone and brings xiaoci to two calls in all.
        waitFor(() -> cloud.received("/door/xiaoci").size() == 2);
        // After a further second of looper time, open still has only its first call.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, cloud.received("/door/open").size());
    }

    @Test
    public void ordersTheCloudHasClosedLeaveTheBoard() {
        KitchenSettings.setOperateModel("整单模式");
        Robolectric.buildActivity(MainNewActivity.class).setup();
        KitchenOrder closed = stored(6001);
        KitchenOrder open = stored(6002);
        // The cancelled-order poll under message 7771 runs with modeIndex set to 2.
        AppState.modeIndex = 2;
        try {
            AppState.uiHandler.sendEmptyMessage(7771);
            waitFor(() -> AppState.dataService.getByUniqueUid(closed.getUniqueUid()) == null);
        } finally {
            AppState.modeIndex = 0;
            // Drops any 7771 message still queued, so the poll does not carry on into later tests.
            AppState.uiHandler.removeMessages(7771);
        }
        // Both stored order ids are sent. Only 6001 is one the server holds, and that order leaves
        // the board.
        JsonArray asked = last(cloud.received(API2 + "productOrder/queryProductOrders")).getAsJsonArray("productOrderIdSet");
        assertEquals(2, asked.size());
        assertNotNull(AppState.dataService.getByUniqueUid(open.getUniqueUid()));
    }

    /**
     * Empties the order tables (rows only: dropping them races with the start's pending-order
     * thread of ManagerApp, whose uncaught error would end the JVM).
     */
    public static void clearBoard() {
        DatabaseProvider.getDatabase().delete("tableOrder", null, null);
        DatabaseProvider.getDatabase().delete("tableProduct", null, null);
    }

    private static KitchenOrder stored(long orderId) {
        // Each stored order is numbered "R" plus its id and has a single dish 汤. Its uniqueUid is
        // the value insertAndSync returns.
        KitchenOrder order = app.util.GsonHolder.getGson().fromJson(order(orderId, "R" + orderId, 1, "汤"), KitchenOrder.class);
        order.setUniqueUid(AppState.dataService.insertAndSync(order));
        return order;
    }

    /** An order as the till prints it, with the cloud's order and item ids. */
    static String order(long orderId, String number, int qty, String... dishes) {
        // For dish index i from 0, the item uid is i + 1, orderItemId is orderId × 10 + i + 1 and
        // productUid is 501 + i. For example, order 5001's second dish gets 50012 and 502.
        JsonObject order = new JsonObject();
        order.addProperty("uid", ++uid);
        order.addProperty("orderId", orderId);
        order.addProperty("webOrderNo", "W" + orderId);
        order.addProperty("orderSn", "SN" + orderId);
        order.addProperty("numberName", number);
        order.addProperty("orderType", "堂食");
        order.addProperty("datetime", app.util.DateUtil.currentDateTime());
        order.addProperty("orderState", 0);
        JsonArray items = new JsonArray();
        for (String dish : dishes) {
            JsonObject item = new JsonObject();
            item.addProperty("uid", items.size() + 1);
            item.addProperty("orderItemId", orderId * 10 + items.size() + 1);
            item.addProperty("productUid", 501 + items.size());
            item.addProperty("name", dish);
            item.addProperty("qty", qty);
            item.addProperty("datetime", app.util.DateUtil.currentDateTime());
            items.add(item);
        }
        order.add("productItems", items);
        return order.toString();
    }

    /**
     * An empty list throws IndexOutOfBoundsException.
     */
    static JsonObject last(java.util.List<Call> calls) {
        return calls.get(calls.size() - 1).json();
    }

    /** The dish tile showing the name (the clickable view around its text). */
    private static View tile(MainNewActivity main, String name) {
        // Climbs from the text to the nearest ancestor that has a click listener. It returns null
        // when no text matches.
        View view = find(main.findViewById(R.id.order_rv), name);
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth first in child order, so the first match in that order wins.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
