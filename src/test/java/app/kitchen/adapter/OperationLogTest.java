/*
 * Finishes one dish and then the whole of order L1 in whole-order mode. It then looks for the
 * entries in the log table, through KitchenScreen.logged, and in the day's log file, which is read
 * after KdsLocalLogWriter.flushPending.
 */
package app.kitchen.adapter;

import static app.kitchen.KitchenScreen.card;
import static app.kitchen.KitchenScreen.idle;
import static app.kitchen.KitchenScreen.logged;
import static app.kitchen.KitchenScreen.open;
import static app.kitchen.KitchenScreen.post;
import static app.kitchen.KitchenScreen.tap;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.net.CloudSession;

import com.torvovan.R;
import com.torvovan.manager.StoragePaths;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The local operation log: each tap is a "[KDS操作]" line of the day's log file
 * (KdsLocalLogWriter), and the plain entries also go to the log table (SdkLogDao).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OperationLogTest {

    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        System.clearProperty("cloud.host");
    }

    @Test
    public void tapsAreWrittenToTheDayFileAndFinishesToTheLogTable() throws Exception {
        MainNewActivity activity = open("KDS", "整单模式");
        post(activity, "L1", "叉烧包");
        View board = activity.findViewById(R.id.order_rv);
        tap(board, "叉烧包");
        card(board, "L1号").findViewById(R.id.order_finish_tv).performClick();
        // 600 ms lets the finish and the order's removal run before the log table is read.
        idle(600);

        assertTrue(logged("单据操作完成，牌号：L1"));
        assertTrue(logged("完成移除单据，牌号：L1"));

        // Pending lines are flushed before reading. The file is then polled every 20 ms for up to
        // five seconds until both the tap line and the finish line appear, and a missing file
        // counts as empty.
        KdsLocalLogWriter.flushPending();
        // The file name is today's date as yyyy-MM-dd followed by -out, under StoragePaths.logDir.
        File day = new File(StoragePaths.logDir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "-out");
        String tap = "[KDS操作] | 来源=本机点击 | 运行模式=KDS | 操作模式=整单模式 | 动作=整单单品标记完成请求";
        String finish = "动作=整单完成请求 | KDS名称= | 来源IP= | 订单唯一UID=";
        long end = System.currentTimeMillis() + 5000;
        String text = "";
        while (System.currentTimeMillis() < end && !(text.contains(tap) && text.contains(finish))) {
            Thread.sleep(20);
            text = day.exists() ? new String(Files.readAllBytes(day.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text, text.contains(tap) && text.contains("商品名=叉烧包"));
        assertTrue(text, text.contains(finish) && text.contains("牌号=L1"));
        // The plain log-table entry also reaches the file, indented by two spaces and ended by
        // CRLF.
        assertTrue(text, text.contains("  完成移除单据，牌号：L1\r\n"));
    }
}
