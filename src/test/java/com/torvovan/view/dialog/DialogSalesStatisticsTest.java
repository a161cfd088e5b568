/*
 * Each test builds its own cloud through open: seeded with one ticket, logged in, the kitchen
 * board cleared, the dialog opened from the main screen. @After stops that cloud; the class
 * switches CloudSession offline at the start and clears cloud.host at the end. Clicks drain the
 * main looper, while replies are awaited with CloudSession.await on the server's request log and
 * with waitFor on the toast or the shown rows. row and product scroll the slot list to a position
 * and read its laid-out views, giving null while rows are not yet bound.
 */
package com.torvovan.view.dialog;

import static app.net.CloudSession.await;
import static app.net.CloudSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.CloudSession;
import app.util.DateUtil;

import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;
import com.torvovan.view.activity.KitchenNetworkServiceTest;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.cloud.Call;
import stubs.cloud.CloudServer;

/**
 * The sales statistics of the kitchen screen's statistics button: the cloud's counts per time slot
 * for the spinners' range, as a daily average times the offset, the current slot marked; the same
 * choice again reuses the saved counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DialogSalesStatisticsTest {
    /**
     * Path of the dialog's count request; await and received look up the server's log by it.
     */
    private static final String COUNT = "/valririo-api2/pos/v1/ticket/countTicketItemQuantity";
    /**
     * Set anew in each test by open and stopped by stopCloud.
     */
    private CloudServer cloud;

    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        System.clearProperty("cloud.host");
    }

    @After
    public void stopCloud() {
        CloudSession.stop(cloud);
    }

    @Test
    public void theCloudsCountsShowPerSlotWithTheCurrentSlotMarked() throws Exception {
        // The ticket is one day back at 12:10, which is slot 24 of the 30-minute slots: 12 * 60 +
        // 10 = 730, and 730 / 30 = 24.
        DialogSalesStatistics dialog = open("{\"daysAgo\":1,\"time\":\"12:10:00\",\"items\":{\"宫保鸡丁\":28,\"米饭\":14}}");
        click(dialog, R.id.get_tv);
        Call asked = await(cloud, COUNT, 1).get(0);
        // The default range runs from 14 days back to yesterday, with stepMinutes 30 and
        // groupLimitSize 10.
        assertEquals(DateUtil.dateAfterDays(-14), asked.field("startDay"));
        assertEquals(DateUtil.dateAfterDays(-1), asked.field("endDay"));
        assertEquals("30", asked.field("stepMinutes"));
        assertEquals("10", asked.field("groupLimitSize"));
        waitFor(() -> "获取销售统计成功".equals(ShadowToast.getTextOfLatestToast()));
        // 28 over 14 days, times 1.0
        assertEquals("宫保鸡丁 x 2", product(dialog, 24, 0));
        // 14 over 14 days gives 1 per day.
        assertEquals("米饭 x 1", product(dialog, 24, 1));
        String now = DateUtil.currentTime();
        // Slot of the current time: minutes since midnight divided by 30, e.g. 09:45 gives 585 /
        // 30 = 19.
        int current = (Integer.parseInt(now.substring(0, 2)) * 60 + Integer.parseInt(now.substring(3, 5))) / 30;
        assertEquals(View.VISIBLE, row(dialog, current).findViewById(R.id.current_tag_iv).getVisibility());
        // The next slot, wrapping from 47 to 0 across the 48 slots of a day, must not be marked.
        assertEquals(View.GONE, row(dialog, (current + 1) % 48).findViewById(R.id.current_tag_iv).getVisibility());

        // The same choice again is answered from the saved counts, so the request count stays at
        // 1.
        click(dialog, R.id.get_tv);
        assertEquals(1, cloud.received(COUNT).size());
        ((Spinner) dialog.findViewById(R.id.date_periods_sp)).setSelection(0);
        click(dialog, R.id.get_tv);
        assertEquals(DateUtil.dateAfterDays(-7), await(cloud, COUNT, 2).get(1).field("startDay"));
        // waitFor is needed because the rows are rebound after the reply; until then product
        // returns null.
        waitFor(() -> "宫保鸡丁 x 4".equals(product(dialog, 24, 0)));
    }

    @Test
    public void noSalesInTheRangeGetTheirMessage() throws Exception {
        // 40 days back lies outside the 14-day default range, so the reply holds no counts and the
        // list stays empty.
        DialogSalesStatistics dialog = open("{\"daysAgo\":40,\"time\":\"12:10:00\",\"items\":{\"宫保鸡丁\":28}}");
        click(dialog, R.id.get_tv);
        await(cloud, COUNT, 1);
        waitFor(() -> "暂无销售统计数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.sales_rv)).getAdapter().getItemCount());
    }

    /** Logs in with the one ticket and opens the dialog from the kitchen screen's button. */
    private DialogSalesStatistics open(String ticket) throws Exception {
        // Re-enables ButterKnife clicks, which a previous test may have left off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        cloud = CloudSession.start("{\"accounts\":[{\"account\":\"demo\",\"password\":\"123456\",\"userId\":1001,"
                + "\"tickets\":[" + ticket + "]}]}");
        CloudSession.login(cloud, "demo", "123456");
        KitchenNetworkServiceTest.clearBoard();
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        main.findViewById(R.id.sales_statistics_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogSalesStatistics) ShadowDialog.getLatestDialog();
    }

    private static void click(DialogSalesStatistics dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(DialogSalesStatistics dialog, int position) {
        RecyclerView rows = dialog.findViewById(R.id.sales_rv);
        // A RecyclerView lays out only the rows on screen, so the slot must be scrolled to before
        // findViewByPosition can return it.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.getLayoutManager().findViewByPosition(position);
    }

    private static String product(DialogSalesStatistics dialog, int slot, int position) {
        View row = row(dialog, slot);
        if (row == null) {
            // not laid out yet: the dialog's refresh has just rebound the rows
            return null;
        }
        RecyclerView products = row.findViewById(R.id.product_rv);
        // Null when the slot's inner list has not laid out that product yet.
        View product = products.getLayoutManager().findViewByPosition(position);
        return product == null ? null : ((TextView) product.findViewById(R.id.product_tv)).getText().toString();
    }
}
