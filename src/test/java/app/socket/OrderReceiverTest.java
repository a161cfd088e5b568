/*
 * Orders are sent to TCP 9100 as a till would send them, and the reply text, the board's cards and
 * the stored rows are checked. Each case sets run type KDS, drops the base tables and builds a
 * fresh board. It then posts JSON made by order, with per-dish ids and a shared uid counter so
 * that no two orders collide. cards, dishes and texts read the board by walking the view tree
 * under order_rv. waitFor runs the main looper until what is expected shows. The static helpers
 * are also used by the other socket classes in this package.
 */
package app.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.database.DatabaseProvider;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.pos.PosTill;

/**
 * Orders a POS till prints to the kitchen screen over TCP 9100 (OrderReceiver, started by the board
 * in run type KDS), sent as the till sends them (stubs.pos.PosTill).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OrderReceiverTest {
    /**
     * Seeded from the clock and pre-incremented by every case, so each order uid is new in this
     * run and differs from those in earlier runs.
     */
    private static long uid = System.currentTimeMillis();
    private Activity board;

    @Before
    public void setUp() {
        KitchenSettings.setRunType("KDS");
        // this device lists no notification sounds to pick a warning tone from: it follows the system's
        AppState.warningToneValue = 0;
        // Done before the board is built, so every case starts with an empty board.
        DatabaseProvider.dropBaseTables();
        board = Robolectric.buildActivity(MainNewActivity.class).setup().get();
    }

    @Test
    public void anOrderFromTheTillIsStoredShownAndRung() throws Exception {
        long id = ++uid;
        assertEquals("receiveSuccess", till(order(id, "A12", "宫保鸡丁", "米饭")));
        // A message 1006 is already queued on uiHandler when the reply arrives, before the looper
        // has run.
        assertTrue(AppState.uiHandler.hasMessages(1006));
        waitFor(() -> cards().contains("A12号"));
        assertEquals(list("宫保鸡丁", "米饭"), dishes("A12号"));
        // The order is stored with state 0 and stamped with this device's uniqueAppId.
        KitchenOrder stored = AppState.dataService.query("uid=?", new String[]{"" + id}).get(0);
        assertEquals(0, stored.getOrderState());
        assertEquals(KitchenSettings.getUniqueAppId(), stored.getUniqueAppId());
    }

    @Test
    public void aRepeatWithMoreDishesUpdatesTheCardAndOneWithoutIsDropped() throws Exception {
        long id = ++uid;
        till(order(id, "B3", "宫保鸡丁"));
        waitFor(() -> cards().contains("B3号"));

        // An identical repeat is still answered with receiveSuccess, but no 1007 message is
        // queued, because the repeat is dropped.
        assertEquals("receiveSuccess", till(order(id, "B3", "宫保鸡丁")));
        assertFalse(AppState.uiHandler.hasMessages(1007));

        // The same uid with an extra dish updates the existing card instead of adding a second
        // one, and there is still one row in state 0.
        assertEquals("receiveSuccess", till(order(id, "B3", "宫保鸡丁", "酸辣汤")));
        waitFor(() -> dishes("B3号").contains("酸辣汤"));
        assertEquals(list("B3号"), cards());
        assertEquals(list("宫保鸡丁", "酸辣汤"), dishes("B3号"));
        List<KitchenOrder> rows = AppState.dataService.query("uid=?", new String[]{"" + id});
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).getOrderState());
    }

    @Test
    public void aQuantityEditedDownAndBackUpKeepsOnePortionPerUnit() throws Exception {
        long id = ++uid;
        // order always writes "qty":1, so replacing that text sets the quantity of the dish.
        till(order(id, "C5", "宫保鸡丁").replace("\"qty\":1", "\"qty\":3"));
        waitFor(() -> cards().contains("C5号"));
        for (int qty : new int[]{1, 3}) {
            // The quantity goes 3, then 1, then 3 again, each as an edit with orderState 1. The
            // case waits until the main product with uid 1 shows the new quantity before sending
            // the next edit.
            till(order(id, "C5", "宫保鸡丁").replace("\"qty\":1", "\"qty\":" + qty).replace("\"orderState\":0", "\"orderState\":1"));
            waitFor(() -> AppState.orderDataService.findMainProduct(1).getQty().intValue() == qty);
        }
        long parent = AppState.orderDataService.findMainProduct(1).getUniqueUid();
        // After 3, 1 and 3 again, the parent has exactly 3 portion rows, one per unit, and not
        // portions left over from both rises.
        assertEquals(3, AppState.orderDataService.findChildren(parent).size());
    }

    @Test
    public void theAreaFilterAndTheNumberNameRules() throws Exception {
        // With area 楼上 as the filter, the order numbered 楼下8 is not stored, as the last check
        // shows.
        KitchenSettings.addAreaName("楼上");
        KitchenSettings.setKdsNumberNamePrefix("K");
        long other = ++uid;
        // The order outside the area is still answered with receiveSuccess, so only the stored
        // rows show that it was dropped.
        assertEquals("receiveSuccess", till(order(other, "楼下8", "米饭")));
        long mine = ++uid;
        // replaceFirst puts orderSource and daySeq at the start of the JSON object. The order's
        // card then reads K美-15号, made from the prefix K and daySeq 15 rather than from its
        // numberName.
        assertEquals("receiveSuccess", till(order(mine, "楼上3", "米饭")
                .replaceFirst("\\{", "{\"orderSource\":\"MEITUAN_WAIMAI\",\"daySeq\":\"15\",")));
        waitFor(() -> cards().contains("K美-15号"));
        assertEquals(list("K美-15号"), cards());
        assertEquals(0, AppState.dataService.query("uid=?", new String[]{"" + other}).size());
    }

    @Test
    public void textsThatAreNoOrders() throws Exception {
        assertEquals("receiveSuccess", till("打印测试页"));
        waitFor(() -> ShadowToast.showedToast("测试连接成功"));
        // Text that is not JSON and is not the test page is answered with receiveFail and adds no
        // card.
        assertEquals("receiveFail", till("this is a ticket line a printer would print, not JSON"));
        assertTrue(cards().isEmpty());
    }

    /**
     * Builds the order JSON. Dish i gets uid i + 1, productUid 500 + i, qty 1 and price 10, so
     * order(5, "A1", "x", "y") holds x as uid 1 with productUid 500 and y as uid 2 with productUid
     * 501. A null number leaves numberName out.
     */
    static String order(long id, String number, String... dishes) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < dishes.length; i++) {
            items.append(i == 0 ? "" : ",").append("{\"uid\":").append(i + 1).append(",\"productUid\":").append(500 + i)
                    .append(",\"name\":\"").append(dishes[i]).append("\",\"qty\":1,\"price\":10,\"datetime\":\"2025-01-05 12:00:00\"}");
        }
        return "{\"uid\":" + id + ",\"markNo\":" + id + (number == null ? "" : ",\"numberName\":\"" + number + "\"")
                + ",\"orderType\":\"堂食\",\"datetime\":\"2025-01-05 12:00:00\",\"orderState\":0,\"productItems\":[" + items + "]}";
    }

    private static String till(String text) throws Exception {
        // Returns the till's reply text, for example receiveSuccess or receiveFail.
        return PosTill.send("127.0.0.1", 9100, text);
    }

    /** The numbers of the cards on the board. */
    private List<String> cards() {
        List<String> numbers = new ArrayList<>();
        // Takes the first number text of each card; get(0) throws if a card shows none.
        for (View card : children(board.findViewById(R.id.order_rv))) {
            numbers.add(texts(card, R.id.number_tv).get(0));
        }
        return numbers;
    }

    /** The dishes on the card with this number. */
    private List<String> dishes(String number) {
        // Gives an empty list when no card shows this number, so waitFor conditions on it keep
        // polling instead of throwing.
        for (View card : children(board.findViewById(R.id.order_rv))) {
            if (texts(card, R.id.number_tv).contains(number)) {
                return texts(card, R.id.product_name_tv);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Only direct children are listed, so on order_rv these are the cards currently laid out.
     */
    static List<View> children(ViewGroup group) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            views.add(group.getChildAt(i));
        }
        return views;
    }

    /**
     * Depth-first from the view itself: a matching TextView is listed before any of its
     * descendants, and siblings are listed in child order.
     */
    static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (View child : children((ViewGroup) view)) {
                found.addAll(texts(child, id));
            }
        }
        return found;
    }

    static List<String> list(String... items) {
        return new ArrayList<>(java.util.Arrays.asList(items));
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) {
        // Delegates to CloudSession.waitFor, which runs the main looper in 50 ms steps until the
        // condition holds.
        app.net.CloudSession.waitFor(condition);
    }
}
