/*
 * Formats kitchen display operations into one-line text records and sends them to one or two
 * sinks. Each static method forwards to the single shared KdsLogger. Order, product-item and
 * combine records start from buildHeader and add fields through appendField. They then go through
 * logRemote, which only enqueues them to KdsLocalLogWriter. JSON, plain text, retry and
 * removed-product records go through send instead, which stores the log with SdkLogDao before
 * enqueueing it.
 */
package app.kitchen.adapter;

import app.database.ProductTable;
import app.database.SdkLogDao;
import app.util.DateUtil;
import app.util.NumberUtil;

import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.KitchenProductItemCombine;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.mo.SdkLog;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志
 */
public final class KdsLogKt {

    /**
     * Shared instance behind every static wrapper; logRemovedProducts has no static wrapper, so
     * callers reach it through this field.
     */
    public static final KdsLogger logger = new KdsLogger();

    public static void logOrder(String desc, String action, KitchenOrder order, String ip) {
        logger.logOrder(desc, action, order, ip);
    }

    public static void logProductItem(String desc, String action, SdkKitchenProductItem productItem, String ip) {
        logger.logProductItem(desc, action, productItem, ip);
    }

    public static void logCombine(String desc, String action, KitchenProductItemCombine combine, String ip) {
        logger.logCombine(desc, action, combine, ip);
    }

    public static void logOrderJson(boolean flag, String jsonData) {
        logger.logOrderJson(flag, jsonData);
    }

    public static void logText(String text) {
        logger.logText(text);
    }

    public static void logRemote(String text) {
        logger.logRemote(text);
    }

    public static void logRetry(String ip, int times) {
        logger.logRetry(ip, times);
    }

    public static final class KdsLogger {

        /**
         * Stores the raw order JSON with a newly generated id and the current time. handleResult
         * holds 1 when flag is true and 0 when it is false, and the record is both persisted and
         * enqueued.
         */
        public void logOrderJson(boolean flag, String kitchenOrderJsonStr) {
            SdkLog log = new SdkLog();
            log.setUid(NumberUtil.generateId());
            log.setDateTime(DateUtil.currentDateTime());
            log.setMsg(kitchenOrderJsonStr);
            log.setHandleResult(flag ? 1 : 0);
            send(log);
        }

        public void logProductItem(String desc, String action, SdkKitchenProductItem productItem, String ip) {
            StringBuilder builder = buildHeader(desc, action, ip);
            // A null item still produces a record: the header plus one field whose value is the
            // text null.
            if (productItem == null) {
                appendField(builder, "商品", "null");
            } else {
                appendField(builder, "商品唯一UID", productItem.getUniqueUid());
                appendField(builder, "父商品唯一UID", productItem.getParentProductUniqueUid());
                appendField(builder, "所属订单唯一UID", productItem.getOrderUniqueUid());
                appendField(builder, "商品UID", productItem.getProductUid());
                appendField(builder, "orderItemId", productItem.getOrderItemId());
                appendField(builder, "商品名", productItem.getName());
                appendField(builder, "数量", productItem.getQty());
                appendField(builder, "orderProductState", productItem.getOrderProductState());
                appendField(builder, "cookingState", productItem.getCookingState());
                appendField(builder, "isOperated", productItem.getIsOperated());
            }
            logRemote(builder.toString());
        }

        public void logOrder(String desc, String action, KitchenOrder order, String ip) {
            StringBuilder builder = buildHeader(desc, action, ip);
            if (order == null) {
                appendField(builder, "订单", "null");
            } else {
                appendField(builder, "订单唯一UID", order.getUniqueUid());
                appendField(builder, "订单UID", order.getUid());
                appendField(builder, "orderId", order.getOrderId());
                appendField(builder, "牌号", order.getNumberName());
                appendField(builder, "订单状态", order.getOrderState());
                appendField(builder, "是否已呼叫", order.getIsCalled());
                // A missing item list logs a count of 0, the same as an empty list.
                List<SdkKitchenProductItem> productItems = order.getProductItems();
                appendField(builder, "商品数", productItems != null ? productItems.size() : 0);
            }
            logRemote(builder.toString());
        }

        /**
         * Builds one text block: a tag line, then one line per removed item, each looked up by
         * unique uid in ProductTable. The block is persisted and enqueued through send.
         */
        public void logRemovedProducts(ArrayList<Long> productItemUniqueUidList) {
            String logText = "[划菜]\n";
            for (long uniqueUid : productItemUniqueUidList) {
                // 查找该菜
                ProductTable productTable = ProductTable.getInstance();
                SdkKitchenProductItem productItem = productTable.findByUniqueUid(uniqueUid);
                if (productItem != null) {
                    // Name and number name are joined with no separator between them.
                    logText += (productItem.getName() + productItem.getNumberName() + "\n");
                } else {
                    // An unknown uid adds a marker with no trailing newline, so the next item's
                    // text continues on the same line.
                    logText += ("delProduct null");
                }
            }
            send(new SdkLog(logText));
        }

        public void logText(String text) {
            send(new SdkLog(text));
        }

        /**
         * Only enqueues to the local writer; unlike send, nothing is stored through SdkLogDao.
         */
        public void logRemote(String text) {
            KdsLocalLogWriter.enqueue(new SdkLog(text));
        }

        public void logRetry(String retryIp, int leftCount) {
            StringBuilder sb = new StringBuilder();
            sb.append(retryIp);
            sb.append(" ");
            sb.append("剩余次数：");
            sb.append(leftCount);
            // The prefix is inserted last, giving a tag, a newline and a space, followed by the
            // ip, a space, the remaining-count label and the count.
            sb.insert(0, "[打印重试]\n ");
            send(new SdkLog(sb.toString()));
        }

        public void logCombine(String desc, String action, KitchenProductItemCombine combine, String ip) {
            StringBuilder builder = buildHeader(desc, action, ip);
            if (combine == null) {
                appendField(builder, "合并商品", "null");
            } else {
                List<SdkKitchenProductItem> productItems = combine.getProductItems();
                List<Long> selectItemUids = combine.getSelectProductItemUniqueUids();
                // With no recorded selection, every item's unique uid counts as selected, so the
                // selected count equals the total. If the item list is also missing, both counts
                // are 0.
                if (selectItemUids == null || selectItemUids.isEmpty()) {
                    if (productItems != null) {
                        List<Long> temp = new ArrayList<>();
                        for (SdkKitchenProductItem item : productItems) {
                            temp.add(item.getUniqueUid());
                        }
                        selectItemUids = temp;
                    } else {
                        selectItemUids = CollectionsKt.emptyList();
                    }
                }
                appendField(builder, "商品UID", combine.getProductUid());
                appendField(builder, "商品名", combine.getProductName());
                appendField(builder, "cookingState", combine.getCookingState());
                appendField(builder, "商品总数", productItems != null ? productItems.size() : 0);
                appendField(builder, "选择完成数", selectItemUids.size());
                // A limit of -1 joins every uid without truncation; for example, uids 5 and 7 give
                // 5,7.
                appendField(builder, "选择商品唯一UID", CollectionsKt.joinToString(selectItemUids, ",", "", "", -1, "...", null));
            }
            logRemote(builder.toString());
        }

        /**
         * Appends " | key=value". A null value leaves the value empty, and carriage returns and
         * line feeds become spaces so the record stays on one line; for example, a\r\nb becomes a,
         * two spaces, b.
         */
        private void appendField(StringBuilder builder, String key, Object value) {
            builder.append(" | ").append(key).append("=");
            String text = value == null ? null : value.toString();
            // 换行替换为空格，保持一行
            String normalized = "";
            if (text != null) {
                normalized = StringsKt.replace(text, "\r", " ", false);
                normalized = StringsKt.replace(normalized, "\n", " ", false);
            }
            builder.append(normalized);
        }

        /**
         * Every structured record starts with the same six fields in fixed order: desc, run type,
         * operate model, action, KDS local name and ip. The three KitchenSettings values are read
         * on each call.
         */
        private StringBuilder buildHeader(String desc, String action, String ip) {
            StringBuilder builder = new StringBuilder("[KDS操作]");
            appendField(builder, "来源", desc);
            appendField(builder, "运行模式", KitchenSettings.getRunType());
            appendField(builder, "操作模式", KitchenSettings.getOperateModel());
            appendField(builder, "动作", action);
            appendField(builder, "KDS名称", KitchenSettings.getKdsLocalName());
            appendField(builder, "来源IP", ip);
            return builder;
        }

        /**
         * Persists first, then enqueues the same SdkLog object to the local writer.
         */
        private void send(SdkLog log) {
            SdkLogDao.INSTANCE.insertLog(log);
            KdsLocalLogWriter.enqueue(log);
        }

        private KdsLogger() {
        }

    }
}
