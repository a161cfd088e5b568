/*
 * Checks that a finished dish of a phone order reaches that phone through the push service, and
 * that a push signed with the wrong master secret is refused. The class starts one push server on
 * a fresh temp folder and points the push SDK at it through proxy system properties, which are
 * cleared once the tests end. The first test sends an order to the till port and clicks the dish
 * on the kitchen board. The second test calls PushNotifier directly. Both read what the server
 * wrote through pushTo, and both poll with waitFor, which runs the main looper between tries.
 */
package app.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.database.DatabaseProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.mo.GetUiAppConfig;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stubs.pos.PosTill;
import stubs.push.PushServer;

/**
 * Serving notices to the waiters' phones: a finished dish of an "android_phone" order goes to its
 * phone (the order's CID) through the push service (the stand-in stubs.push.PushServer, reached
 * through the push SDK's proxy settings).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PushNotifierTest {
    /**
     * Shared by both tests. It is started once in startPushService and stopped once in
     * stopPushService.
     */
    private static PushServer push;
    /**
     * Holds the apps.properties the server reads and the pushes.jsonl it writes, which pushTo
     * reads.
     */
    private static File folder;

    @BeforeClass
    public static void startPushService() throws Exception {
        // A new temp directory on each run means no pushes.jsonl from an earlier run can satisfy
        // pushTo.
        folder = Files.createTempDirectory("push").toFile();
        // the first app is the one of assets/option.properties
        Files.write(new File(folder, "apps.properties").toPath(),
                "kdsPushAppKey=kdsPushMasterSecret\nsecondAppKey=secondMasterSecret\n".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server take any free port; getPort then gives the real one for the proxy
        // property.
        push = new PushServer(0, folder);
        push.start();
        // These properties are set only after start, because the port is known only then.
        System.setProperty("gexin_http_proxy_ip", "127.0.0.1");
        System.setProperty("gexin_http_proxy_port", "" + push.getPort());
    }

    @AfterClass
    public static void stopPushService() {
        push.stop();
        // Clearing the properties keeps later test classes in the same JVM from routing pushes to
        // this stopped server.
        System.clearProperty("gexin_http_proxy_ip");
        System.clearProperty("gexin_http_proxy_port");
    }

    @Test
    public void aFinishedDishOfAPhoneOrderIsPushedToItsPhone() throws Exception {
        KitchenSettings.setRunType("KDS");
        // Starts the board without orders left by earlier tests, so the dish name found below
        // belongs to this order.
        DatabaseProvider.dropBaseTables();
        Activity board = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // The current time serves as both uid and markNo, so the order is new on each run and the
        // notice's orderUid can be matched to it.
        long id = System.currentTimeMillis();
        // The edition "android_phone" and the CID select a push to phone-cid-7. The order has two
        // items, but only the clicked one (uid 1, qty 2) should appear in the notice.
        String order = "{\"uid\":" + id + ",\"markNo\":" + id + ",\"numberName\":\"P7\",\"orderType\":\"堂食\","
                + "\"datetime\":\"2025-01-05 12:00:00\",\"orderState\":0,\"edition\":\"android_phone\",\"CID\":\"phone-cid-7\","
                + "\"productItems\":[{\"uid\":1,\"orderUid\":" + id + ",\"productUid\":501,\"name\":\"牛肉面\",\"qty\":2,\"price\":20},"
                + "{\"uid\":2,\"orderUid\":" + id + ",\"productUid\":502,\"name\":\"可乐\",\"qty\":1,\"price\":5}]}";
        // The board's order receiver on port 9100 answers "receiveSuccess" once it has taken the
        // order.
        assertEquals("receiveSuccess", PosTill.send("127.0.0.1", 9100, order));

        // Polls until the order list shows a TextView whose text is exactly the dish name. A null
        // list view simply keeps waitFor polling.
        View dish = waitFor(() -> find(board.findViewById(R.id.order_rv), "牛肉面"));
        // Walks up from the text to the first ancestor that is clickable or has a listener, since
        // the text itself may not take the click.
        while (!dish.isClickable() && !dish.hasOnClickListeners()) {
            dish = (View) dish.getParent();
        }
        dish.performClick();

        // Blocks until the server has recorded a push for this client id, or fails after 10 s.
        JsonObject pushed = waitFor(() -> pushTo("phone-cid-7"));
        assertEquals("kdsPushAppId", pushed.get("appId").getAsString());
        // transmissionContent is JSON text holding an array with one notice per clicked dish. One
        // click gives a size of 1.
        JsonArray notices = JsonParser.parseString(pushed.get("transmissionContent").getAsString()).getAsJsonArray();
        assertEquals(1, notices.size());
        JsonObject notice = notices.get(0).getAsJsonObject();
        assertEquals("牛肉面", notice.get("name").getAsString());
        // The notice's uid, orderUid and qty tie it to item uid 1 of this order, with its qty of
        // 2.
        assertEquals(1, notice.get("uid").getAsLong());
        assertEquals(id, notice.get("orderUid").getAsLong());
        assertEquals(2, notice.get("qty").getAsInt());
    }

    @Test
    public void aWrongMasterSecretIsRefusedAndNothingIsPushed() throws Exception {
        // secondAppKey exists in apps.properties, but with a different master secret, so the
        // server rejects the signature.
        AppState.pushConfig = new GetUiAppConfig("kdsPushAppId", "secondAppKey", "notItsMasterSecret");
        SdkKitchenProductItem item = new SdkKitchenProductItem();
        item.setEdition("android_phone");
        item.setCID("phone-cid-8");
        item.setName("可乐");
        PushNotifier.pushServingNotice(ManagerApp.getAppContext(), item);

        // Polls the "kds" log until the rejection answer appears. The supplier returns null rather
        // than false, because waitFor only stops on a non-null value.
        waitFor(() -> ShadowLog.getLogsForTag("kds").stream()
                .anyMatch(log -> log.msg.equals("{result=sign_error}")) ? true : null);
        // After the refusal, nothing was recorded for phone-cid-8.
        assertEquals(null, pushTo("phone-cid-8"));
    }

    /** The push the stand-in recorded for this client id, or null. */
    private static JsonObject pushTo(String cid) {
        try {
            File pushes = new File(folder, "pushes.jsonl");
            // A missing file is read as no lines, so the method returns null. Otherwise the first
            // record whose clientId matches is returned.
            for (String line : pushes.exists() ? Files.readAllLines(pushes.toPath()) : new ArrayList<String>()) {
                JsonObject record = JsonParser.parseString(line).getAsJsonObject();
                if (cid.equals(record.get("clientId").getAsString())) {
                    return record;
                }
            }
            return null;
        } catch (Exception e) {
            // A read or parse failure fails the test at once instead of looking like "not pushed
            // yet".
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search in child order; the first TextView with exactly that text wins. A null
     * view or no match gives null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the supplier gives a value, for at most 10 s. */
    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // The 10 s deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        // The supplier is tried once before any idling, so a value that is already there returns
        // at once.
        for (T found = value.get(); ; found = value.get()) {
            if (found != null) {
                return found;
            }
            assertFalse("timed out", System.currentTimeMillis() > end);
            // Advancing the main looper by 50 ms runs the UI work posted so far. The real 20 ms
            // sleep then lets the socket and push threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
