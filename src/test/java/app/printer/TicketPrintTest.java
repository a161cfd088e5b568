/*
 * Kitchen tickets are checked as bytes. A printer's output stream is replaced through
 * printerStream with an in-memory one, and printed waits for the ticket's closing bytes before the
 * result is decoded as GBK and compared. A finished dish in dish mode gives a receipt, and a
 * finished order with device type 1 gives one label listing all its dishes. A printer that cannot
 * be reached is retried, and a failed write leaves the printer with no stream for the next ticket.
 * The streams are reset after each case.
 */
package app.printer;

import static app.kitchen.KitchenScreen.card;
import static app.kitchen.KitchenScreen.idle;
import static app.kitchen.KitchenScreen.logged;
import static app.kitchen.KitchenScreen.open;
import static app.kitchen.KitchenScreen.post;
import static app.kitchen.KitchenScreen.printed;
import static app.kitchen.KitchenScreen.printerStream;
import static app.kitchen.KitchenScreen.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;



import app.net.CloudSession;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;

/**
 * Kitchen tickets: ESC/POS to the receipt printer (device type 0), TSPL to the label printer
 * (device type 1), the retry after a failed connect, and a new connection after a failed write.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TicketPrintTest {
    /**
     * The printers write Chinese text in GBK, so the same charset is used to turn the output back
     * into a string or to build the expected bytes.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Passed to printed as the sequence that marks the end of a receipt.
     */
    private static final byte[] CUT = {0x0D, 0x0A, 0x0D, 0x0A, 0x0D, 0x0A, 0x0D, 0x0A, 0x1D, 0x56, 0x00};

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
        // Both printers get a null stream again, so no case starts with an in-memory stream set by
        // another.
        printerStream(EscPosPrinter.class, null);
        printerStream(LabelPrinter.class, null);
    }

    @Test
    public void aFinishedDishPrintsItsReceiptInEscPos() throws Exception {
        KitchenSettings.setPosPrintIp("127.0.0.1");
        MainNewActivity activity = open("KDS", "菜品模式");
        post(activity, "R1", "叉烧饭");
        // The stream is set after posting and before the tap, so the only bytes it holds are the
        // ones from this finish.
        ByteArrayOutputStream printer = printerStream(EscPosPrinter.class, new ByteArrayOutputStream());

        tap(activity.findViewById(R.id.order_rv), "叉烧饭");
        // Waits up to 10000 ms for the closing bytes, because the printing does not finish within
        // the tap.
        byte[] bytes = printed(printer, CUT, 10000);

        String text = new String(bytes, GBK);
        // Each line starts with the same control prefix and ends with CR LF. The first lines are
        // the dish with its portion count, a dash rule, the number and the order time, and a
        // finish time line comes later.
        assertTrue(text, text.startsWith("\u001b@\u001b2叉烧饭(1份)\r\n\u001b@\u001b2--------------------------------\r\n"
                + "\u001b@\u001b2牌号：R1\r\n\u001b@\u001b2下单时间："));
        assertTrue(text, text.contains("\r\n\u001b@\u001b2完成时间："));
    }

    @Test
    public void aFinishedOrderPrintsItsOpenDishesAsOneTsplLabel() throws Exception {
        KitchenSettings.setDeviceType(1);
        KitchenSettings.setLabelPrintIp("127.0.0.1");
        MainNewActivity activity = open("KDS", "整单模式");
        // The dish written as 煎饺:2 comes out as 煎饺x2 on the label, and 馄饨 with no count as 馄饨x1.
        post(activity, "R2", "馄饨", "煎饺:2");
        ByteArrayOutputStream printer = printerStream(LabelPrinter.class, new ByteArrayOutputStream());

        card(activity.findViewById(R.id.order_rv), "R2号").findViewById(R.id.order_finish_tv).performClick();
        idle(600);
        // For labels the end marker is the closing PRINT and CLS lines rather than CUT.
        byte[] bytes = printed(printer, "PRINT 1\r\nCLS\r\n".getBytes(GBK), 10000);

        // The label lines go down in steps of 28 dots: the number at 3, then the dishes at 31 and
        // 59, each one as name, x and quantity.
        assertArrayEquals(("SIZE 40 mm,30 mm\r\nGAP 2 mm, 0 mm\r\nDIRECTION 1\r\nCODE PAGE 437\r\nCLS\r\n"
                + "TEXT 0,3,\"TSS24.BF2\",0,1,1,\"R2号\"\r\n"
                + "TEXT 0,31,\"TSS24.BF2\",0,1,1,\"馄饨x1\"\r\n"
                + "TEXT 0,59,\"TSS24.BF2\",0,1,1,\"煎饺x2\"\r\n"
                + "PRINT 1\r\nCLS\r\n").getBytes(GBK), bytes);
    }

    @Test
    public void aPrinterThatCannotBeReachedIsTriedAgain() throws Exception {
        // an address that fails at once without leaving this machine
        KitchenSettings.setPosPrintIp("fe80::1%nosuchif");
        // Prints directly through TicketPrinter without a board, with dish building the
        // one-portion item.
        new TicketPrinter(RuntimeEnvironment.getApplication()).printOrder(dish("艇仔粥"), null, null);
        long end = System.currentTimeMillis() + 10000;
        // Polls the log every 20 ms for up to 10 s until the retry line with 9 remaining tries for
        // that address appears.
        while (!logged("[打印重试]", "fe80::1%nosuchif 剩余次数：9") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(logged("[打印重试]", "fe80::1%nosuchif 剩余次数：9"));
        // the printer comes up before the retry, three seconds after the failure
        ByteArrayOutputStream printer = printerStream(EscPosPrinter.class, new ByteArrayOutputStream());

        // The retry reaches the stream set after the failure, so the receipt starts with the dish
        // line for 艇仔粥.
        String text = new String(printed(printer, CUT, 10000), GBK);
        assertTrue(text, text.startsWith("\u001b@\u001b2艇仔粥(1份)\r\n"));
    }

    @Test
    public void aWriteThatFailsLeavesNoDeadConnectionForTheNextTicket() throws Exception {
        KitchenSettings.setPosPrintIp("127.0.0.1");
        // Every write(byte[]) on this stream throws, so the first ticket written to it fails.
        printerStream(EscPosPrinter.class, new ByteArrayOutputStream() {
            @Override
            public void write(byte[] b) throws IOException {
                throw new IOException("printer went away");
            }
        });
        new TicketPrinter(RuntimeEnvironment.getApplication()).printOrder(dish("牛腩面"), null, null);
        long end = System.currentTimeMillis() + 10000;
        // Polls until the printer has dropped its stream after the failed write, or until 10 s
        // pass.
        while (printerStream(EscPosPrinter.class) != null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNull(printerStream(EscPosPrinter.class));
    }

    /**
     * A one-portion item with number R3, empty remarks and the current time, which is all these
     * printOrder calls are given.
     */
    private static SdkKitchenProductItem dish(String name) {
        SdkKitchenProductItem item = new SdkKitchenProductItem();
        item.setName(name);
        item.setQty(BigDecimal.ONE);
        item.setRemarksAndAttributes("");
        item.setNumberName("R3");
        item.setDatetime(app.util.DateUtil.currentDateTime());
        return item;
    }
}
