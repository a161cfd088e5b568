/*
 * Integer notification event codes held as plain int constants rather than an enum, so any int can
 * be passed where one is expected and unknown codes are not rejected. EVENT_INVALID is -1,
 * EVENT_ALL is 0, and the others are positive.
 */
package cn.valririo.network.constant;

public class NotificationType {


    public static final int EVENT_INVALID = -1;
    public static final int EVENT_ALL = 0;
    public static final int EVENT_TALK = 95276;
    public static final int EVENT_STOCK_GOODS = 12;//入库通知
    public static final int EVENT_SELL_GOODS = 13;//出库通知
    public static final int EVENT_RETURN_STOCK = 14;//退货入库通知
    public static final int EVENT_CHANGE_REFUND_STOCK = 16;
    public static final int EVENT_COAILTION_TASK = 150;
    public static final int EVENT_NEW_SYNC = 140;//新的同步方式
    /**
     * Shares the value 150 with EVENT_COAILTION_TASK, so the two cannot both be case labels in one
     * switch.
     */
    public static final int TYPE_PRINT_WEB_ORDER = 150;
    public static final int EVENT_ORDER_STATUS = 160;
    public static final int EVENT_CLIENT_IP = 199;
    public static final int EVENT_POPUP_MESSAGE = 1000;
    public static final int EVENT_ORDER = 2000;//订单相关的各种通知
    public static final int EVENT_PAYMENT = 3000;
    public static final int EVENT_UPLOAD_DB = 4000;
    public static final int EVENT_AI_LEARNING_LIST = 4100;
    public static final int EVENT_CLIENT_POINT = 4200;
    public static final int EVENT_CLIENT_PROMOTION = 10001;
}
