/*
 * With dish merging and partial finish both on, three orders for the same dish share one tile in
 * dish mode. Tapping that tile opens a dialog that lists the orders. Confirming the dialog
 * finishes only the orders that were picked, either by tapping a row or by entering a count on the
 * keypad. The picked portions go to AppState.sdkProductItems and the rest stay in dishes().
 * Confirming with nothing picked leaves the dialog open, shows a toast and finishes nothing.
 */
package app.kitchen.adapter2;

import static app.kitchen.KitchenScreen.dishes;
import static app.kitchen.KitchenScreen.idle;
import static app.kitchen.KitchenScreen.open;
import static app.kitchen.KitchenScreen.post;
import static app.kitchen.KitchenScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import app.net.CloudSession;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A merged dish tile with partial finish on opens ProductSelectDialog; its confirm finishes the
 * chosen orders' portions only (DialogConfirmListener -> sendCombineAction -> operateCombine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PartialFinishTest {

    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        System.clearProperty("cloud.host");
    }
    private MainNewActivity activity;

    /**
     * Runs before each case. The settings are set before the board opens, and P1, P2 and P3 all
     * order 回锅肉, so a single tile carries all three and the tap opens the selection dialog each
     * case starts from.
     */
    @Before
    public void mergedBoard() {
        KitchenSettings.setCombineFoodModel(true);
        KitchenSettings.setProductMergePartFinish(true);
        activity = open("KDS", "菜品模式");
        post(activity, "P1", "回锅肉");
        post(activity, "P2", "回锅肉");
        post(activity, "P3", "回锅肉");
        tap(activity.findViewById(R.id.order_rv), "回锅肉");
    }

    @Test
    public void confirmFinishesOnlyTheTickedOrder() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View rows = dialog.findViewById(R.id.product_lv);
        // Ticks only the row of order P2, so exactly one of the three portions is chosen.
        tap(rows, "P2");
        dialog.findViewById(R.id.commit_btn).performClick();
        idle(400);

        assertFalse(dialog.isShowing());
        // Three portions minus the one ticked leaves 2, and neither of them belongs to P2.
        assertEquals(2, dishes("回锅肉").size());
        for (SdkKitchenProductItem left : dishes("回锅肉")) {
            assertTrue(!"P2".equals(left.getNumberName()));
        }
        // The finished portion heads AppState.sdkProductItems, which is how the case tells that P2
        // rather than another order was finished.
        assertEquals("P2", AppState.sdkProductItems.get(0).getNumberName());
    }

    @Test
    public void keypadCountTicksTheFirstOrders() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The count row opens a keypad as a popup window, which is fetched from the application's
        // shadow rather than from the dialog.
        dialog.findViewById(R.id.item_finish_count_ll).performClick();
        idle(50); // one tap a frame, as a finger
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Entering 2 ticks the first two orders in the list, P1 and P2, so after confirming only
        // P3 is left on the tile.
        keypad.getContentView().findViewById(R.id.num_2).performClick();
        idle(50);
        keypad.getContentView().findViewById(R.id.num_ok).performClick();
        dialog.findViewById(R.id.commit_btn).performClick();
        idle(400);

        assertEquals(1, dishes("回锅肉").size());
        assertEquals("P3", dishes("回锅肉").get(0).getNumberName());
    }

    @Test
    public void emptySelectionIsRefusedAndFinishesNothing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirmed with no row ticked and no count entered.
        dialog.findViewById(R.id.commit_btn).performClick();
        idle(400);

        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.select_product_to_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(3, dishes("回锅肉").size());
        // Nothing was finished: all 3 portions stay merged and the finished list is still empty.
        assertEquals(0, AppState.sdkProductItems.size());
    }
}
