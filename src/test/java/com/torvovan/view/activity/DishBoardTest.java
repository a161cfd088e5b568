/*
 * Dish mode: each test starts with combine off, no most-per-tile cap and no show-together, then
 * stores four orders with KitchenBoardTest's helpers: 宫保鸡丁 in A1 (1), W2 takeaway (2), R3 (1,
 * chase) and S4 (1, remark 少辣), plus 米饭 and 酸梅汤. The tests open MainNewActivity, let the main
 * looper run and read each laid-out tile's texts in list order through tiles.
 */
package com.torvovan.view.activity;

import static com.torvovan.view.activity.KitchenBoardTest.item;
import static com.torvovan.view.activity.KitchenBoardTest.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The kitchen screen in dish mode (菜品模式): one tile per dish, or with combine on one tile per
 * dish and remark, split by the most-per-tile setting and kept together by product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DishBoardTest {
    /**
     * The board under test, kept for tiles.
     */
    private MainNewActivity board;

    @Before
    public void setUp() {
        KitchenSettings.setRunType("KDS");
        KitchenSettings.setOperateModel("菜品模式");
        KitchenSettings.setCombineFoodModel(false);
        // With index 0 the merge test's four 宫保鸡丁 share one tile.
        KitchenSettings.setProductMaxMerge(0);
        KitchenSettings.setTheSameFoodShowTogether(false);
        // Settings and this static are set on every run, since they stay in the JVM between tests.
        AppState.modeIndex = 0;
        // Dropped so the board shows only the four orders stored below.
        DatabaseProvider.dropBaseTables();
        store("A1", "堂食", null, item("宫保鸡丁", 1, ""), item("米饭", 1, ""));
        store("W2", "外卖网单", null, item("宫保鸡丁", 2, ""));
        store("R3", "堂食", null, item("宫保鸡丁", 1, ",\"isChaseProduct\":true"));
        store("S4", "堂食", null, item("酸梅汤", 1, ""), item("宫保鸡丁", 1, ",\"remarksAndAttributes\":\"少辣\""));
    }

    @Test
    public void eachDishIsATileAndTheFilterPicksTheTakeaways() {
        start();
        // W2's two 宫保鸡丁 come out as two tiles, giving 2 + 2 + 1 + 2 = 7 tiles, the count in
        // product_count_tv.
        assertEquals(Arrays.asList("宫保鸡丁 A1号", "米饭 A1号", "宫保鸡丁 W2号", "宫保鸡丁 W2号", "宫保鸡丁 R3号 追",
                "酸梅汤 S4号", "宫保鸡丁 S4号 少辣"), tiles(R.id.number_name_tv));
        assertEquals("共7道菜", ((TextView) board.findViewById(R.id.product_count_tv)).getText().toString());

        board.findViewById(R.id.order_type_bar_ll).performClick();
        // Short idles let the type menu open, then the list refilter after the takeout pick.
        idle(50);
        board.findViewById(R.id.order_type_take_out_tv).performClick();
        idle(300);
        assertEquals(Arrays.asList("宫保鸡丁 W2号", "宫保鸡丁 W2号"), tiles(R.id.number_name_tv));
    }

    @Test
    public void sameDishesMergeSplitByTheLimitAndStayTogether() {
        KitchenSettings.setCombineFoodModel(true);
        start();
        // A1 1 + W2 2 + R3 1 = 4 on one tile without R3's chase tag; S4's remark keeps its dish on
        // its own tile.
        assertEquals(Arrays.asList("宫保鸡丁 A1、W2、R3 4", "米饭 A1 1", "酸梅汤 S4 1", "宫保鸡丁 S4 1 少辣"),
                tiles(R.id.wait_str_tv, R.id.product_count_tv));
        assertEquals("共4道菜", ((TextView) board.findViewById(R.id.product_count_tv)).getText().toString());

        // index 2 of array_product_max_merge: at most 3 dishes a tile
        KitchenSettings.setProductMaxMerge(2);
        KitchenSettings.setTheSameFoodShowTogether(true);
        // Sent after the settings change; the test then sees the board laid out under the new
        // settings.
        AppState.uiHandler.sendEmptyMessage(1012);
        idle(300);
        // With at most 3: A1 1 + W2 2 = 3 fills a tile, R3 would make 4 so it starts a new one
        // with its chase tag, and show-together puts every 宫保鸡丁 tile before 米饭 and 酸梅汤.
        assertEquals(Arrays.asList("宫保鸡丁 A1、W2 3", "宫保鸡丁 R3 1 追", "宫保鸡丁 S4 1 少辣", "米饭 A1 1", "酸梅汤 S4 1"),
                tiles(R.id.wait_str_tv, R.id.product_count_tv));
    }

    private void start() {
        // Clicks back on, as a test that ended before ButterKnife's re-enable ran leaves them off
        // in this JVM.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        board = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // Gives the board time to load the stored orders and lay out its tiles.
        idle(200);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Each tile as "name, the given texts, remark, 追 when the chase tag shows". */
    private List<String> tiles(int... ids) {
        RecyclerView list = board.findViewById(R.id.order_rv);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only laid-out positions have views, so the tiles checked must all fit the screen set
            // in @Config.
            View tile = list.getLayoutManager().findViewByPosition(i);
            StringBuilder line = new StringBuilder(shown(tile, R.id.product_name_tv));
            for (int id : ids) {
                line.append(' ').append(shown(tile, id));
            }
            // Remark and chase texts are added only when visible, so hidden ones add nothing.
            for (int id : new int[]{R.id.product_remark_tv, R.id.product_type_zhui_tv}) {
                TextView view = tile.findViewById(id);
                if (view.isShown()) {
                    line.append(' ').append(view.getText());
                }
            }
            tiles.add(line.toString());
        }
        return tiles;
    }

    /**
     * Reads the text whether or not the view is shown, unlike the remark and chase loop.
     */
    private static String shown(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }
}
