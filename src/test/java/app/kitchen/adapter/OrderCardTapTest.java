/*
 * Taps dishes and combo titles on whole-order cards and reads the stored product rows to see the
 * state each tap leaves. A tap on an open dish (17) sets 19, and a second tap sets it back to 17.
 * On an ADS screen the same tap changes only adsFinishProductState, first to 191 and then to 192,
 * and leaves orderProductState as it was.
 */
package app.kitchen.adapter;

import static app.kitchen.KitchenScreen.dishes;
import static app.kitchen.KitchenScreen.open;
import static app.kitchen.KitchenScreen.post;
import static app.kitchen.KitchenScreen.tap;
import static app.kitchen.KitchenScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import app.net.CloudSession;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Whole-order mode: taps on the dishes and combos of an order card finish or reopen them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OrderCardTapTest {

    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        System.clearProperty("cloud.host");
    }

    @Test
    public void tapFinishesADishAndASecondTapReopensIt() {
        MainNewActivity activity = open("KDS", "整单模式");
        post(activity, "C1", "酸辣汤", "米饭");
        View board = activity.findViewById(R.id.order_rv);

        tap(board, "酸辣汤");
        assertEquals(19, dishes("酸辣汤").get(0).getOrderProductState());
        // The other dish of the card stays at 17, so a tap changes only its own row.
        assertEquals(17, dishes("米饭").get(0).getOrderProductState());
        // the finished row is drawn with the finish mark
        assertNotNull(((View) text(board, "酸辣汤").getParent()).findViewById(R.id.is_finish_iv));

        tap(board, "酸辣汤");
        assertEquals(17, dishes("酸辣汤").get(0).getOrderProductState());
        assertNull(((View) text(board, "酸辣汤").getParent()).findViewById(R.id.is_finish_iv));
    }

    @Test
    public void comboDishAndComboTitleFinishTheirDishesAndTheTitleReopensThem() {
        MainNewActivity activity = open("KDS", "整单模式");
        // Dishes are given as name:qty:combo, so 鸡腿堡 and 薯格 both belong to combo 套餐B while 可可
        // stands alone.
        post(activity, "C2", "鸡腿堡:1:套餐B", "薯格:1:套餐B", "可可:1");
        View board = activity.findViewById(R.id.order_rv);

        tap(board, "鸡腿堡");
        assertEquals(19, dishes("鸡腿堡").get(0).getOrderProductState());
        assertEquals(17, dishes("薯格").get(0).getOrderProductState());

        // With one part already done, tapping the title finishes the rest and leaves the dish
        // outside the combo at 17.
        tap(board, "套餐B"); // the unfinished part of the combo
        assertEquals(19, dishes("薯格").get(0).getOrderProductState());
        assertEquals(17, dishes("可可").get(0).getOrderProductState());

        // Once every part is finished, the title tap reopens all of them to 17.
        tap(board, "套餐B"); // now only the finished combo is shown
        assertEquals(17, dishes("鸡腿堡").get(0).getOrderProductState());
        assertEquals(17, dishes("薯格").get(0).getOrderProductState());
    }

    @Test
    public void onAnAdsATapOnlyTurnsTheFinishedColourAndChangesNoState() {
        MainNewActivity activity = open("ADS", "整单模式");
        post(activity, "C3", "蛋挞", "咖啡");
        SdkKitchenProductItem served = dishes("蛋挞").get(0);
        served.setOrderProductState(19); // as the KDS reports a served dish
        // updateProduct writes the changed row, then onSyncFinished and the idle redraw the board
        // with it before the tap.
        AppState.orderDataService.updateProduct(served, false);
        activity.onSyncFinished();
        app.kitchen.KitchenScreen.idle(300);
        View board = activity.findViewById(R.id.order_rv);

        tap(board, "蛋挞");
        assertEquals(191, dishes("蛋挞").get(0).getAdsFinishProductState());
        assertEquals(19, dishes("蛋挞").get(0).getOrderProductState());
        // A second tap moves only the colour state on, to 192.
        tap(board, "蛋挞");
        assertEquals(192, dishes("蛋挞").get(0).getAdsFinishProductState());

        // An unserved dish on the ADS keeps state 17 after a tap.
        tap(board, "咖啡");
        assertEquals(17, dishes("咖啡").get(0).getOrderProductState());
    }
}
