/*
 * Drives the dish-mode board through taps on dish tiles and checks what they leave in the product
 * rows, the recent-dishes list and the dish count. One test follows a dish of quantity 2. Its
 * first tap puts one portion into state 15, and its second removes that portion's row and puts it
 * at the head of AppState.sdkProductItems in state 16. The other test clicks a one-unit tile twice
 * before the board reloads and expects the dish to be finished only once.
 */
package app.kitchen.adapter;

import static app.kitchen.KitchenScreen.dishes;
import static app.kitchen.KitchenScreen.idle;
import static app.kitchen.KitchenScreen.open;
import static app.kitchen.KitchenScreen.post;
import static app.kitchen.KitchenScreen.tap;
import static app.kitchen.KitchenScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import app.net.CloudSession;

import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

/** Dish mode: a tap on a dish tile starts cooking it (chef efficiency) or finishes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DishTapTest {

    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        System.clearProperty("cloud.host");
    }

    @Test
    public void firstTapStartsCookingSecondFinishesOnePortion() {
        // Chef efficiency is set before the screen opens; with it on, the first tap is expected to
        // start cooking a portion rather than finish it.
        KitchenSettings.setCountChefEfficient(true);
        MainNewActivity activity = open("KDS", "菜品模式");
        post(activity, "D1", "宫保鸡丁:2");
        View board = activity.findViewById(com.torvovan.R.id.order_rv);

        tap(board, "宫保鸡丁");
        SdkKitchenProductItem started = portion("宫保鸡丁", 15);
        assertEquals(1, countPortions("宫保鸡丁", 15));

        tap(board, "宫保鸡丁");
        // tap idles the looper only 50 ms; the extra 400 ms lets the finish and the board reload
        // run before the checks.
        idle(400);
        assertNull(AppState.orderDataService.findByUniqueUid(started.getUniqueUid()));
        assertEquals(16, AppState.sdkProductItems.get(0).getCookingState());
        assertEquals(started.getUniqueUid(), AppState.sdkProductItems.get(0).getUniqueUid());
        // the parent row counts one portion less; the other portion stays on the board
        assertEquals(BigDecimal.ONE, parent("宫保鸡丁").getQty());
        // Of the two portions, the untouched one is still in state 0.
        assertEquals(1, countPortions("宫保鸡丁", 0));
        assertEquals("共1道菜", ((android.widget.TextView) activity.findViewById(com.torvovan.R.id.product_count_tv)).getText().toString());
    }

    @Test
    public void secondTapOnAFinishedDishDoesNothing() {
        MainNewActivity activity = open("KDS", "菜品模式");
        post(activity, "D2", "麻婆豆腐");
        View tile = text(activity.findViewById(com.torvovan.R.id.order_rv), "麻婆豆腐");
        // The tile is found once and clicked twice directly, with no idle between, so both clicks
        // land before the board reloads and drops it.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        tile.performClick(); // before the tile leaves the board
        idle(400);
        // One recent entry and no stored rows mean the second click neither finished the dish
        // again nor reopened it.
        assertEquals(1, AppState.sdkProductItems.size());
        assertEquals(0, dishes("麻婆豆腐").size());
        assertNull(text(activity.findViewById(com.torvovan.R.id.order_rv), "麻婆豆腐"));
    }

    /**
     * Returns the first portion row (isParent 0) of the named dish in the given cooking state,
     * failing the test when there is none.
     */
    private static SdkKitchenProductItem portion(String name, int cookingState) {
        for (SdkKitchenProductItem item : dishes(name)) {
            if (item.getIsParent() == 0 && item.getCookingState() == cookingState) {
                return item;
            }
        }
        throw new AssertionError("no portion in state " + cookingState);
    }

    private static int countPortions(String name, int cookingState) {
        int n = 0;
        for (SdkKitchenProductItem item : dishes(name)) {
            if (item.getIsParent() == 0 && item.getCookingState() == cookingState) {
                n++;
            }
        }
        return n;
    }

    private static SdkKitchenProductItem parent(String name) {
        List<SdkKitchenProductItem> rows = dishes(name);
        for (SdkKitchenProductItem item : rows) {
            if (item.getIsParent() == 1) {
                return item;
            }
        }
        throw new AssertionError("no parent row");
    }
}
