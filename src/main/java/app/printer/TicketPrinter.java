/*
 * Builds kitchen tickets for dishes and sends them to a receipt printer or a label printer, chosen
 * by the configured device type. printOrderContent assembles the dish lines on the calling thread,
 * then starts a background thread. That thread adds table, time and store details and hands the
 * list to EscPosPrinter or LabelPrinter. Each thread prints under a shared static lock, closes the
 * connection afterwards, and uses a listener that retries a failed connection every three seconds
 * up to a fixed count. Nothing prints when the matching printer address is empty.
 */
package app.printer;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger2;
import app.kitchen.adapter.KdsLogKt;
import app.socket.ServerListener;
import app.util.DateUtil;
import app.util.ListUtil;
import app.util.StringUtil;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketPrinter {
    /**
     * Used only to read localized string resources for titles and labels.
     */
    private Context context;

    public TicketPrinter(Context ctx) {
        context = ctx;
    }

    /**
     * CR LF. lineSeparator holds the same two characters as a string and is added as its own entry
     * after a title.
     */
    public byte[] crlfBytes = new byte[]{'\r', '\n'};
    public String lineSeparator = new String(crlfBytes);
    /**
     * Static, so print jobs from all TicketPrinter objects and both printer types run one at a
     * time. Both printer classes keep their output stream in a static field.
     */
    private static final Object LOCK = new Object();

    private String separatorLine() {
        // 24 dashes when enlarged text mode is on, 32 otherwise.
        int len = KitchenSettings.isPrintTextPlusIv() ? 24 : 32;
        StringBuffer line = new StringBuffer(len);

        for (int i = 0; i < len; i++) {
            line.append("-");
        }

        return line.toString();
    }

    /**
     * 打印传菜小票
     *
     * @param sdkKitchenProduct 菜品信息
     * @param productsBetch     菜品信息
     */
    public synchronized void printOrder(final SdkKitchenProductItem sdkKitchenProduct, List<SdkKitchenProductItem> productsBetch, KitchenOrder kdsOrder) {
        // Regular ticket: passes false, so no invalid-order title is added.
        printOrderContent(sdkKitchenProduct, productsBetch, kdsOrder, false);
    }

    /**
     * synchronized covers only building the lines and starting the thread. Printing happens later
     * on the new thread, so the call returns before anything is printed.
     */
    public synchronized void printOrderContent(final SdkKitchenProductItem sdkKitchenProduct, List<SdkKitchenProductItem> productsBetch, KitchenOrder kdsOrder, final boolean isInvalidOrder) {
        final List<String> lines;
        // sdkKitchenProduct is read here even when a batch is given, so it must not be null.
        // Takeout dishes are skipped entirely when takeout printing is off.
        if (!KitchenSettings.isTakeOutDishPrint() && sdkKitchenProduct.isTakeOutOrderType()) {
            return;
        }

        lines = new ArrayList<>();

        //#region 判断是否是修改订单
        String orderTypeTitle = "";
        // The edit title applies only when the order's edit flag equals 1.
        if (kdsOrder != null && kdsOrder.getIsEditReservationOrder() == 1) {
            orderTypeTitle = context.getString(R.string.edit_order_str);
        }

        //是否打印作废
        if (isInvalidOrder) {
            // Checked after the edit flag, so an invalid order that was also edited shows only the
            // invalid title.
            orderTypeTitle = context.getString(R.string.invalid_order_str);
        }

        if (!TextUtils.isEmpty(orderTypeTitle)) {
            lines.add("----- " + orderTypeTitle + " -----");
            lines.add(lineSeparator);
        }
        //#endregion

        String printContent;
        String numberName;
        // Batch path: the table number and order time come from the first item. printContent stays
        // empty because each item gets its own line instead.
        if (ListUtil.isNotEmpty(productsBetch)) {
            numberName = productsBetch.get(0).getNumberName();
            printContent = "";
            if (!TextUtils.isEmpty(productsBetch.get(0).getComboName())) {
                lines.add(productsBetch.get(0).getComboName());
            }

            for (SdkKitchenProductItem sdkKitchenProductItem : productsBetch) {
                // For example, an item named Rice with qty 2 gives "Ricex2".
                lines.add(sdkKitchenProductItem.getName() + "x" + sdkKitchenProductItem.getQty());
                if (!TextUtils.isEmpty(sdkKitchenProductItem.getRemarksAndAttributes())) {
                    lines.add(sdkKitchenProductItem.getTasteStr());
                }
                if (!TextUtils.isEmpty(sdkKitchenProductItem.getRemarks())) {
                    lines.add("备注：" + sdkKitchenProductItem.getRemarks());
                }
            }
        } else {
            numberName = sdkKitchenProduct.getNumberName();
            //合并同类菜
            if (KitchenSettings.getOperateModel().equals("菜品模式")) {
                if (KitchenSettings.isCombineFoodModel() && !KitchenSettings.isBatchInFoodCombineModel()) {
                    // In combine mode without batching, the quantity is fixed at 1. A dish with
                    // qty 3 therefore prints "(1" followed by the part text and attributes.
                    printContent = sdkKitchenProduct.getName() + "(" + 1 + context.getString(R.string.text_part_str) + sdkKitchenProduct.getRemarksAndAttributes() + ")";
                } else {
                    printContent = sdkKitchenProduct.getName() + "(" + sdkKitchenProduct.getQty() + context.getString(R.string.text_part_str) + sdkKitchenProduct.getRemarksAndAttributes() + ")";
                }
            } else {
                printContent = sdkKitchenProduct.getName() + "(" + sdkKitchenProduct.getQty() + context.getString(R.string.text_part_str) + sdkKitchenProduct.getRemarksAndAttributes() + ")";
            }
        }

        // Type 0 prints a receipt and 1 prints a label; any other value prints nothing.
        if (KitchenSettings.getDeviceType() == 0) {// 如果是打印小票
            if (StringUtil.hasValue(KitchenSettings.getPosPrintIp())) {
                // Copied into effectively final locals so that the anonymous Runnable can read
                // them.
                final String printContentFinal = printContent;
                final String numberNameFinal = numberName;

                new Thread(new Runnable() {

                    // Attempt counter for this job only. Each failure decrements it, and a retry
                    // runs only while it is still above zero, so at most 9 retries follow the
                    // first try.
                    int no = 10;

                    ServerListener listener = new ServerListener() {
                        @Override
                        public void onState(int status) {
                            no--;
                            KdsLogKt.logRetry(KitchenSettings.getPosPrintIp(), no);
                            // 异常
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            Logger2.d("重新打印");
                            if (no > 0) {
                                try {
                                    printer.printReceipt(list, this);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // Closed after each retry so that the next retry, or the next job,
                                // reconnects from scratch.
                                printer.close();
                            }
                        }

                        @Override
                        public void onReset() {
                            Logger2.d("打印成功");
                        }
                    };

                    EscPosPrinter printer;
                    // Owned by this thread. Every retry resends the same list.
                    List<String> list = new ArrayList<>();

                    @Override
                    public void run() {
                        String orderTime;
                        String endOrder;
                        try {
                            Logger2.d("小票打印：" + KitchenSettings.getPosPrintIp());
                            // Sets the shared printer address from settings before this job
                            // connects.
                            printer = EscPosPrinter.getInstance(KitchenSettings.getPosPrintIp());
                            // If productsBetch is non-empty, reading its first item is within
                            // range.
                            for (String line : lines) {
                                list.add(line);
                            }
                            // The order time comes from the first batch item. For a single dish it
                            // comes from that product, and the dish line is added before the
                            // footer.
                            if (ListUtil.isNotEmpty(productsBetch)) {
                                //解析下单时间
                                Date data = DateUtil.parseDateTime(productsBetch.get(0).getDatetime());
                                orderTime = DateUtil.formatShortDateTime(data);
                            } else {
                                list.add(printContentFinal);
                                //解析下单时间
                                Date data = DateUtil.parseDateTime(sdkKitchenProduct.getDatetime());
                                orderTime = DateUtil.formatShortDateTime(data);
                            }
                            // Below the dish lines come a separator, the optional table number,
                            // the order time, the current time as completion time and the store
                            // name, in that order.
                            list.add(separatorLine());

                            //桌号：
                            if (!TextUtils.isEmpty(numberNameFinal))
                                list.add(context.getString(R.string.table_no_str) + numberNameFinal);

                            //点单时间
                            list.add(context.getString(R.string.order_time_str) + orderTime);

                            //完成时间
                            endOrder = DateUtil.formatShortDateTime(new Date());
                            // The completion time is taken when the thread runs, not when
                            // printOrderContent was called.
                            list.add(context.getString(R.string.complete_time_str) + endOrder);

                            //店铺名称
                            if (kdsOrder != null && !TextUtils.isEmpty(kdsOrder.getStoreName())) {
                                list.add(context.getString(R.string.store_name_str) + kdsOrder.getStoreName());
                            }

                            Logger2.d(list);
                            synchronized (LOCK) {
                                // 添加文字对象
                                try {
                                    printer.printReceipt(list, listener);
                                } finally {
                                    // Also after a failed write, so the shared static stream
                                    // is dropped and the next job connects again.
                                    printer.close();
                                }
                            }
                        } catch (Exception e) {
                            // Any failure, such as a date parse error or a write error, is only
                            // printed; the caller is not told.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } else if (KitchenSettings.getDeviceType() == 1) {
            if (StringUtil.hasValue(KitchenSettings.getLabelPrintIp())) {
                final String printContentFinal = printContent;
                final String numberNameFinal = numberName;

                new Thread(new Runnable() {

                    // Same counter and retry rules as the receipt job, applied to printLabels.
                    // onState is again called under LOCK, so retries hold the lock.
                    int no = 10;

                    ServerListener listener = new ServerListener() {
                        @Override
                        public void onState(int status) {
                            no--;
                            KdsLogKt.logRetry(KitchenSettings.getLabelPrintIp(), no);
                            // 异常
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            Logger2.d("重新打印");
                            if (no > 0) {
                                try {
                                    labelPrinter.printLabels(list, this);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                labelPrinter.close();
                            }
                        }

                        @Override
                        public void onReset() {
                            Logger2.d("打印成功");
                        }
                    };

                    LabelPrinter labelPrinter;
                    List<String> list = new ArrayList<>();

                    @Override
                    public void run() {
                        try {
                            Logger2.d("标签打印：" + KitchenSettings.getLabelPrintIp());
                            labelPrinter = LabelPrinter.getInstance(KitchenSettings.getLabelPrintIp());

                            // 添加桌号
                            list.add(numberNameFinal + context.getString(R.string.num_str_suf));

                            for (String line : lines) {
                                list.add(line);
                            }
                            // Single-dish jobs add their one content line. Batch item lines are
                            // already in lines.
                            if (!ListUtil.isNotEmpty(productsBetch)) {
                                //传入菜品数据
                                list.add(printContentFinal);
                            }
                            // Sentinel that makes printLabels send PRINT for the collected lines.
                            // Without it, nothing in this job ends the page.
                            list.add("finish");
                            synchronized (LOCK) {
                                try {
                                    labelPrinter.printLabels(list, listener);
                                } finally {
                                    labelPrinter.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
        }
    }
}
