package app.kitchen.adapter;

import static app.kitchen.KitchenScreen.card;
import static app.kitchen.KitchenScreen.dishes;
import static app.kitchen.KitchenScreen.idle;
import static app.kitchen.KitchenScreen.logged;
import static app.kitchen.KitchenScreen.open;
import static app.kitchen.KitchenScreen.post;
import static app.kitchen.KitchenScreen.printed;
import static app.kitchen.KitchenScreen.printerStream;
import static app.kitchen.KitchenScreen.tap;
import static app.kitchen.KitchenScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.printer.EscPosPrinter;
import app.net.CloudSession;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;

/** The recent-orders bar: recall, undo back onto the board, reprint, and "more" (history). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class RecentOrdersTest {

    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        System.clearProperty("cloud.host");
    }

    @After
    public void noStandInStream() {
        printerStream(EscPosPrinter.class, null);
    }

    @Test
    public void undoPutsAFinishedOrderBackOnTheBoardAsItWas() {
        MainNewActivity activity = open("KDS", "整单模式");
        post(activity, "U1", "炸酱面", "凉菜");
        View board = activity.findViewById(R.id.order_rv);
        tap(board, "凉菜"); // one dish served before the whole order
        // Finishing the whole order after one dish was served sets up the mixed state that undo
        // has to restore.
        card(board, "U1号").findViewById(R.id.order_finish_tv).performClick();
        idle(600);

        openRecent(activity, "U1");
        activity.findViewById(R.id.undo_tv).performClick();
        idle(600);

        // After undo there must be one stored row with orderState 0 and an empty finishTime, the
        // served dish still at 19 and the other at 17. The order must also be gone from
        // AppState.orders.
        List<KitchenOrder> stored = AppState.dataService.query("numberName=?", new String[]{"U1"});
        assertEquals(1, stored.size());
        assertEquals(0, stored.get(0).getOrderState());
        assertEquals("", stored.get(0).getFinishTime());
        assertEquals(17, dishes("炸酱面").get(0).getOrderProductState());
        assertEquals(19, dishes("凉菜").get(0).getOrderProductState());
        assertEquals(0, AppState.orders.size());
        assertNotNull(text(board, "U1号"));
    }

    @Test
    public void undoPutsAFinishedDishBackOnTheBoard() {
        MainNewActivity activity = open("KDS", "菜品模式");
        post(activity, "U2", "卤肉饭");
        tap(activity.findViewById(R.id.order_rv), "卤肉饭");
        idle(400);

        openRecent(activity, "U2");
        activity.findViewById(R.id.undo_tv).performClick();
        idle(600);

        // The undone dish returns to 17 with cooking state 0 and an empty finish time, and the
        // recent-dishes list is left empty.
        SdkKitchenProductItem back = dishes("卤肉饭").get(0);
        assertEquals(17, back.getOrderProductState());
        assertEquals(0, back.getCookingState());
        assertEquals("", back.getCookFinishTime());
        assertEquals(0, AppState.sdkProductItems.size());
        assertNotNull(text(activity.findViewById(R.id.order_rv), "卤肉饭"));
    }

    @Test
    public void recallAnnouncesAndReprintPrintsTheOrderAgain() {
        KitchenSettings.setPosPrintIp("127.0.0.1");
        MainNewActivity activity = open("KDS", "整单模式");
        post(activity, "803", "云吞");
        ByteArrayOutputStream ticket = printerStream(EscPosPrinter.class, new ByteArrayOutputStream());
        card(activity.findViewById(R.id.order_rv), "803号").findViewById(R.id.order_finish_tv).performClick();
        idle(600);
        // The reprint stream is put in place only after the finish ticket ends with the three-byte
        // tail, so the first job's bytes stay out of it.
        printed(ticket, new byte[]{0x1D, 0x56, 0x00}, 10000);
        openRecent(activity, "803");

        activity.findViewById(R.id.recall_tv).performClick();
        idle(100);
        // Recall is checked through the log table: some row must hold both the call-text label and
        // the number.
        assertTrue(logged("呼叫文本：", "803"));

        ByteArrayOutputStream reprint = printerStream(EscPosPrinter.class, new ByteArrayOutputStream());
        activity.findViewById(R.id.re_print_tv).performClick();
        // The bytes are decoded as GBK so that the Chinese dish line can be compared as text.
        String text = new String(printed(reprint, new byte[]{0x1D, 0x56, 0x00}, 10000), Charset.forName("GBK"));
        // The reprint must begin with these four control bytes, followed by the dish line 云吞x1.
        assertTrue(text, text.startsWith("\u001b@\u001b2云吞x1\r\n"));
    }

    @Test
    public void moreOpensTheDishHistoryCountedAndSortedByCount() {
        MainNewActivity activity = open("KDS", "菜品模式");
        post(activity, "U4", "饺子:6", "馄饨面:4");
        // Six taps on 饺子 and four on 馄饨面 must show up as counts 6 and 4 in the history.
        for (int i = 0; i < 6; i++) {
            tap(activity.findViewById(R.id.order_rv), "饺子");
            idle(400);
        }
        for (int i = 0; i < 4; i++) {
            tap(activity.findViewById(R.id.order_rv), "馄饨面");
            idle(400);
        }
        activity.findViewById(R.id.lately_bar_ll).performClick();
        idle(500);
        tap(activity.findViewById(R.id.lately_item_ll), "更多");
        idle(500);

        Dialog history = ShadowDialog.getLatestDialog();
        ListView counts = history.findViewById(R.id.count_time_product_lv);
        assertEquals(2, counts.getAdapter().getCount());
        assertEquals("饺子", row(counts, 0, R.id.product_name_tv));
        assertEquals("6", row(counts, 0, R.id.product_count_tv));
        // Tapping the count header reverses the order, so 馄饨面 with 4 comes first.
        history.findViewById(R.id.count_ll).performClick();
        assertEquals("馄饨面", row(counts, 0, R.id.product_name_tv));
        assertEquals("4", row(counts, 0, R.id.product_count_tv));
    }

    /** Opens the bar and selects the recent entry with this number. */
    private static void openRecent(MainNewActivity activity, String number) {
        activity.findViewById(R.id.lately_bar_ll).performClick();
        idle(500);
        tap(activity.findViewById(R.id.lately_item_ll), number);
    }

    /**
     * Reads the text of one view in a row by asking the adapter for a fresh view at that position.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
