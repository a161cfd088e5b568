/*
 * In whole-order mode, a tap on a card's finish button removes the order from the board and from
 * the database and puts it at the front of AppState.orders. The order keeps its number, a finish
 * time, state 11 and all of its dishes. A second finish tap made before the idle(600) that follows
 * the first one does not take effect. The cloud host is closed for the whole class and cleared
 * afterwards, as in the other board classes.
 */
package app.kitchen.adapter2;

import static app.kitchen.KitchenScreen.card;
import static app.kitchen.KitchenScreen.idle;
import static app.kitchen.KitchenScreen.open;
import static app.kitchen.KitchenScreen.post;
import static app.kitchen.KitchenScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import app.net.CloudSession;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Whole-order mode: the card's finish button takes the order off the board to the recent list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FinishOrderTest {

    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        System.clearProperty("cloud.host");
    }

    @Test
    public void finishMovesTheOrderFromBoardAndDatabaseToTheRecentList() {
        MainNewActivity activity = open("KDS", "整单模式");
        post(activity, "F1", "烤鸭", "春饼");
        View board = activity.findViewById(R.id.order_rv);
        // The uniqueUid is read before finishing, because the database row is gone afterwards and
        // can no longer be looked up by number.
        long uniqueUid = AppState.dataService.query("numberName=?", new String[]{"F1"}).get(0).getUniqueUid();

        card(board, "F1号").findViewById(R.id.order_finish_tv).performClick();
        idle(600);

        // getByUniqueUid returns null once the finish has deleted the row, and text returns null
        // once no view on the board shows "F1号".
        assertNull(AppState.dataService.getByUniqueUid(uniqueUid));
        assertNull(text(board, "F1号"));
        // This is the only finish in the case, so index 0 of the recent list is F1.
        KitchenOrder recent = AppState.orders.get(0);
        assertEquals("F1", recent.getNumberName());
        assertEquals(11, recent.getOrderState());
        assertFalse(recent.getFinishTime().isEmpty());
        // Both posted dishes, 烤鸭 and 春饼, move to the recent entry with the order, so the size is
        // 2.
        assertEquals(2, recent.getProductItems().size());
    }

    @Test
    public void aSecondFinishTapWithinHalfASecondIsIgnored() {
        MainNewActivity activity = open("KDS", "整单模式");
        post(activity, "F2", "烧麦");
        post(activity, "F3", "虾饺");
        View board = activity.findViewById(R.id.order_rv);

        // The two clicks come back to back with no idle between them, so the second lands well
        // inside half a second of the first.
        card(board, "F2号").findViewById(R.id.order_finish_tv).performClick();
        card(board, "F3号").findViewById(R.id.order_finish_tv).performClick();
        idle(600);

        // Only F2 reached the recent list. F3 is still shown on the board and still has its single
        // database row.
        assertEquals(1, AppState.orders.size());
        assertNotNull(text(board, "F3号"));
        assertEquals(1, AppState.dataService.query("numberName=?", new String[]{"F3"}).size());
    }
}
