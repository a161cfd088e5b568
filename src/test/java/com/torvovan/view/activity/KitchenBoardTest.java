/*
 * Tests MainNewActivity in whole-order mode on a landscape tablet screen, using orders written
 * straight into the database before the activity starts. The store and item helpers build each
 * order as till JSON, parse it with the app's Gson and insert it through AppState.dataService.
 * After the activity draws, the tests click by view id and advance the main looper by fixed
 * amounts so posted work can run. They then read the card texts by walking the order
 * RecyclerView's view tree.
 */
package com.torvovan.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseProvider;
import app.util.GsonHolder;

import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The kitchen screen in whole-order mode (整单模式): stored orders drawn as cards, the order-type
 * filter, the number search (keypad and scanner Enter) and the totals panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class KitchenBoardTest {
    /**
     * Seeded from the clock and raised on every use, so each order and dish gets a uid not used by
     * an earlier test in the same JVM.
     */
    private static long uid = System.currentTimeMillis();
    private MainNewActivity board;

    /**
     * These settings persist between tests, so each test sets them again and drops the stored
     * orders before building its own.
     */
    @Before
    public void setUp() {
        KitchenSettings.setRunType("KDS");
        KitchenSettings.setOperateModel("整单模式");
        KitchenSettings.setOrderSingleShow(false);
        AppState.modeIndex = 0;
        DatabaseProvider.dropBaseTables();
    }

    @Test
    public void storedOrdersAreDrawnAsCardsInReservationOrder() {
        store("A12", "堂食", null, item("宫保鸡丁", 1, ""), item("米饭", 2, ""));
        store("R08", "预约到店", "2025-01-05 11:30:00", item("酸梅汤", 1, ""));
        start();
        // R08 was stored second but is drawn first, so cards follow reservation order and not
        // insertion order.
        assertEquals(Arrays.asList("R08号", "A12号"), texts(R.id.number_tv));
        assertEquals(Arrays.asList("酸梅汤", "宫保鸡丁", "米饭"), texts(R.id.product_name_tv));
        assertEquals(Arrays.asList("1", "1", "2"), texts(R.id.product_qty_tv));
        assertEquals(Arrays.asList("预约到店", "堂食"), texts(R.id.order_type_tv));
        // Only the reservation order shows its reservation view, because texts keeps visible views
        // only.
        assertEquals(1, texts(R.id.order_reservation_tv).size());
        assertEquals("搜索单号（共2单）", text(R.id.count_tv));
        assertEquals("KDS", text(R.id.run_type_str_tv));
    }

    @Test
    public void theTypeFilterShowsOneKindOfOrder() {
        store("A1", "堂食", null, item("米饭", 1, ""));
        store("W2", "外卖网单", null, item("米饭", 1, ""));
        store("S3", "自助点餐", null, item("米饭", 1, ""));
        store("R4", "预约到店", "2025-01-05 13:00:00", item("米饭", 1, ""));
        start();
        // Both 外卖网单 and 自助点餐 orders pass the 外卖 filter.
        assertEquals(Arrays.asList("W2号", "S3号"), filter(R.id.order_type_take_out_tv, "外卖"));
        assertEquals(Arrays.asList("A1号"), filter(R.id.order_type_store_tv, "堂食"));
        assertEquals(Arrays.asList("R4号"), filter(R.id.order_to_the_store_tv, "预约到店"));
        assertEquals(Arrays.asList("A1号", "W2号", "S3号", "R4号"), filter(R.id.order_type_all_tv, "全部"));
        assertEquals("搜索单号（共4单）", text(R.id.count_tv));
    }

    @Test
    public void aSearchedNumberIsScrolledToAndAnUnknownOneIsToldOf() {
        // an order without a number ("无牌号") is passed over by every search
        store(null, "堂食", null, item("米饭", 1, ""));
        // With the numberless order stored first there are 13 orders, and A11 sits at adapter
        // position 11.
        for (int i = 1; i <= 12; i++) {
            store("A" + i, "堂食", null, item("米饭", 1, ""));
        }
        start();
        RecyclerView list = board.findViewById(R.id.order_rv);
        // Position 11 is off screen at start, so a later bound view shows the search scrolled to
        // it.
        assertNull(list.getLayoutManager().findViewByPosition(11));

        click(R.id.order_search_ll);
        View keypad = shadowOf(board.getApplication()).getLatestPopupWindow().getContentView();
        press(keypad, R.id.num_1);
        press(keypad, R.id.num_1);
        // While digits are typed, count_tv shows them in place of the order count.
        assertEquals("11", text(R.id.count_tv));
        press(keypad, R.id.num_ok);
        // 300 ms of looper time lets the posted scroll run before the list is checked.
        idle(300);
        assertNotNull(list.getLayoutManager().findViewByPosition(11));
        assertNull(ShadowToast.getLatestToast());
        assertEquals("搜索单号（共13单）", text(R.id.count_tv));

        // a scanner types the number into the search field and ends it with Enter
        ((EditText) board.findViewById(R.id.search_et)).setText("99");
        // The Enter key goes to the activity itself, not to the field, the way a scanner ends its
        // input.
        board.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle(300);
        assertEquals("未找到该单号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTotalsPanelSumsTheUnfinishedDishes() {
        // The extra sets orderProductState 19 on A1's rice. The totals list rice as 1, so only
        // A2's rice counts.
        store("A1", "堂食", null, item("宫保鸡丁", 1, ""), item("米饭", 1, ",\"orderProductState\":19"));
        store("A2", "堂食", null, item("宫保鸡丁", 2, ""), item("米饭", 1, ""));
        start();
        click(R.id.show_sum_ll);
        assertEquals(View.VISIBLE, board.findViewById(R.id.sum_ll).getVisibility());
        ListAdapter sums = ((ListView) board.findViewById(R.id.sum_task_product_lv)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < sums.getCount(); i++) {
            View row = sums.getView(i, null, null);
            rows.add(((TextView) row.findViewById(R.id.product_name_tv)).getText() + " "
                    + ((TextView) row.findViewById(R.id.product_count_tv)).getText());
        }
        // 宫保鸡丁 adds up as 1 from A1 plus 2 from A2, giving 3.
        assertEquals(Arrays.asList("宫保鸡丁 3", "米饭 1"), rows);
        click(R.id.close_sum_ll);
        // The panel is checked only after a full second of main-looper time has run.
        idle(1000);
        assertEquals(View.GONE, board.findViewById(R.id.sum_ll).getVisibility());
    }

    /** An order as the POS till's JSON gives it, saved the way the intake saves it. */
    static void store(String number, String type, String reservation, String... items) {
        // Names and numbers are pasted into the JSON unescaped, so they must not contain quotes. A
        // null number or reservation leaves its field out.
        String json = "{\"uid\":" + (++uid) + (number == null ? "" : ",\"numberName\":\"" + number + "\"") + ",\"orderType\":\"" + type
                + "\",\"datetime\":\"2025-01-05 12:00:00\"" + (reservation == null ? "" : ",\"reservationTime\":\"" + reservation + "\"")
                + ",\"productItems\":[" + String.join(",", items) + "]}";
        KitchenOrder order = GsonHolder.getGson().fromJson(json, KitchenOrder.class);
        // The order is tagged with this device's app id before it is stored.
        order.setUniqueAppId(KitchenSettings.getUniqueAppId());
        // Every dish copies the order's number and type.
        for (com.torvovan.mo.SdkKitchenProductItem product : order.getProductItems()) {
            product.setNumberName(number);
            product.setOrderProductType(type);
        }
        AppState.dataService.insertAndSync(order);
    }

    /** A dish of an order; extra adds JSON fields, e.g. {@code ,"isChaseProduct":true}. */
    static String item(String name, int qty, String extra) {
        // productUid comes from the name's hash, so dishes with the same name share a productUid.
        // extra goes in right after qty, so it has to start with a comma.
        return "{\"uid\":" + (++uid) + ",\"productUid\":" + Math.abs(name.hashCode()) + ",\"name\":\"" + name + "\",\"qty\":" + qty
                + extra + ",\"datetime\":\"2025-01-05 12:00:00\"}";
    }

    private void start() {
        // ButterKnife drops a click until the re-enable its last click posted has run
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        board = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // 200 ms of looper time lets the first load draw the cards before any check.
        idle(200);
    }

    /**
     * Opens the type bar, checks that the menu shows, picks the entry and checks that the menu
     * closes and shows the label. It then returns the order numbers now drawn.
     */
    private List<String> filter(int entry, String label) {
        click(R.id.order_type_bar_ll);
        assertEquals(View.VISIBLE, board.findViewById(R.id.order_type_ll).getVisibility());
        click(entry);
        assertEquals(View.GONE, board.findViewById(R.id.order_type_ll).getVisibility());
        assertEquals(label, text(R.id.order_type_select_tv));
        return texts(R.id.number_tv);
    }

    /**
     * Looks the id up in the whole window, so views outside the order list can be clicked too.
     */
    private void click(int id) {
        press(board.getWindow().getDecorView(), id);
    }

    /**
     * performClick runs the listener at once. The 50 ms idle then runs whatever it posted.
     */
    private static void press(View root, int id) {
        root.findViewById(id).performClick();
        idle(50);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id inside the board's list, in screen order. */
    private List<String> texts(int id) {
        List<String> found = new ArrayList<>();
        collect(board.findViewById(R.id.order_rv), id, found);
        return found;
    }

    /**
     * The walk is depth first in child order. Visibility is checked only on the matching view, so
     * a visible child inside a hidden group is still collected.
     */
    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
