/*
 * Models one kitchen ticket as a mutable, serializable bean. It holds state codes, identity
 * numbers, customer and store details, items and amounts. Several getters (call name, remarks,
 * manual order number, take message, reservation time and phone, picker phone) write their cleaned
 * or default value back into the field, so the first read changes what later reads and comparisons
 * see. equals matches tickets by mark number or call name. isEditReservationOrder compares an
 * incoming ticket with a stored one and records each changed field in a KitchenOrderEditState that
 * is created on first use. The is... methods classify a ticket by order type text, dine flag,
 * source code or elapsed time.
 */
package com.torvovan.mo;

import android.text.TextUtils;

import app.log.Logger2;
import app.util.DateUtil;
import app.util.ListUtil;
import app.util.StringUtil;
import com.torvovan.manager.KitchenSettings;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 厨打单
 */
public class KitchenOrder implements Serializable {

    /**
     * Fixed stream identifier, so tickets serialized earlier can still be read after compatible
     * field changes.
     */
    private static final long serialVersionUID = -7533103909022862045L;

    /**
     * Ticket-level state codes stored as plain ints; nothing in this class checks a value passed
     * to the constructor or setOrderState against them.
     */
    public static final int ORDER_STATE_NORMAL = 0;//正常
    public static final int ORDER_STATE_MDF = 1;//改菜
    public static final int ORDER_STATE_QUICK = 2;//加快
    public static final int ORDER_STATE_FINISH = 3;//完成
    public static final int ORDER_STATE_CHANGE_TABLE = 4;//换台

    public static final int ORDER_STATE_DEL = -1;//删除

    public static final int ORDER_STATE_DENG_JIAO = 5;//等叫
    public static final int ORDER_STATE_JIAO_QI= 6;//叫起

    public static final int ORDER_STATE_COLLECT = 10;//催单
    public static final int ORDER_STATE_SHARE_KDS_FINISH = 11;
    public static final int ORDER_STATE_SHARE_KDS_UPDATE = 12;

    /**
     * The int default 0 equals OPERATING_STATUS_NEW, so a ticket built with the no-argument
     * constructor reads as new until setOperatingStatus is called.
     */
    public static final int OPERATING_STATUS_NEW = 0;//正常
    public static final int OPERATING_STATUS_RECEIVED = 1;//已接单
    public static final int OPERATING_STATUS_FINISHED = 2;//已完成,点击"完成"后的状态
    public static final int OPERATING_STATUS_DEL = 3;//删除
    public static final int OPERATING_STATUS_ALL = 66;// 选择全部状态，此数值也不是真实的状态

    public static final int TAKE_TYPE_STORE = 0;//到店自提
    public static final int TAKE_TYPE_ADDRESS = 1;//送货上门

    /**
     * These caps are plain counts; nothing in this class enforces them.
     */
    public static final int MAX_DEL_COUNT = 500;//已删除最大保存订单数

    public static final int MAX_FINISH_COUNT = 500;//已完成最大保存订单数

    private int id;//id

    private long uniqueUid;

    private String cashierName;//收银员

    private long uid;

    private String numberName;//叫号

    private String orderType;

    private long mealnoticeId;

    private String datetime;

    private int orderState;

    private long markNo;

    private String startTime;

    private String finishTime;

    private List<SdkKitchenProductItem> productItems;

    private String CID;

    private String edition;

    /**
     * Stays null until the first getKitchenOrderEditState call creates it; neither constructor
     * sets it.
     */
    private KitchenOrderEditState kitchenOrderEditState;


    private int socketOrder;

    private String password;

    private String sysAppointmentNo;

    private String remarks;

    private String warnMessage;

    private boolean isCalled;//是否已经催单

    private long originalHangOrderUid;//原始挂单的uid

    private String uniqueAppId;

    private String kdsLocalName;//用来区别厨打单来源

    /**
     * The long constructor does not set this, so it stays 0 (take-out, by its comment) until
     * setIsDine is called; isTakeOutOrderTypeV2 reads it.
     */
    private int IsDine;//是否为堂食 1:堂食; 0:外带;

    private int v2_state;//V2单据处理状态

    /**
     * The field is a long, but the long constructor receives it as an int parameter, so values
     * beyond int range can only arrive through setOrderId.
     */
    private long orderId;

    //预约时间
    private String reservationTime;

    private String orderNo;

    private String daySeq;

    private String orderSource;

    private String orderSn;

    private String webOrderNo;

    private String account;

    private long queuingNumberUid;

    private long crossStorePrintInfoUid;

    private long crossStoreFromUserId;

    private String StoreName;

    private String pickupStoreName;

    private String pickerTel;

    private String reservationTel;

    private long AppointmentUid;

    private String pickerName;

    //kds的操作状态
    private int operatingStatus;

    //预约手工单号
    private String AppointmentOrderNO;

    //自提(0)  送餐(1)
    private int TakeType;

    //自提时间 送餐地址 配送时间
    private String TakeMsg;

    //总金额
    private BigDecimal TotalAmount;

    //优惠总金额
    private BigDecimal DiscountAmount;

    //实际收款金额
    private BigDecimal RealAmount;

    //门店电话
    private String StoreTel;

    //门店地址
    private String StoreAddress;

    //是否修改预订单 0否1是
    private int isEditReservationOrder;

    //付款方式
    private List<PayMethods> payMethods;

    //配送方式
    private Integer deliveryType;

    /**
     * Leaves every field at its Java default (0, false, null); the defaulting getters later turn
     * some of those nulls into "" or a placeholder.
     */
    public KitchenOrder() {
    }

    /**
     * Copies each argument into its field with no checks, so the product list reference is shared
     * with the caller. deliveryType, payMethods, IsDine, v2_state, password, sysAppointmentNo,
     * socketOrder, originalHangOrderUid and the edit state keep their defaults.
     */
    public KitchenOrder(int id, long uniqueUid, String cashier, long uid, String seatnumberName, String orderType, long mealnoticeId, String datatime, int status, long markNo, String starttime, String endtime, List<SdkKitchenProductItem> productItems, String cid, String edition, String remarks, String warnMessage, boolean isCall, String uniqueAppId, String kdsLocalName, int orderId, String reservationTime, String orderNo, String daySeq, String orderSource, String orderSn, String webOrderNo, String account, long queuingNumberUid, long crossStorePrintInfoUid, long crossStoreFromUserId, String storeName, String pickupStoreName, String pickerTel, String reservationTel, long appointmentUid, String pickerName, int operatingStatus, String appointmentOrderNO, int takeType, String takeMsg, BigDecimal totalAmount, BigDecimal discountAmount, BigDecimal realAmount, String storeTel, String storeAddress, int isEditReservationOrder) {
        super();
        this.id = id;
        this.uniqueUid = uniqueUid;
        this.cashierName = cashier;
        this.uid = uid;
        // Stored raw; call-name cleaning only happens later, in getNumberName.
        this.numberName = seatnumberName;
        this.orderType = orderType;
        this.mealnoticeId = mealnoticeId;
        this.datetime = datatime;
        this.orderState = status;
        this.markNo = markNo;
        this.startTime = starttime;
        this.finishTime = endtime;
        this.productItems = productItems;
        CID = cid;

        this.edition = edition;
        this.remarks = remarks;
        this.warnMessage = warnMessage;
        this.isCalled = isCall;
        this.uniqueAppId = uniqueAppId;
        this.kdsLocalName = kdsLocalName;
        this.orderId = orderId;
        this.reservationTime = reservationTime;
        this.orderNo = orderNo;
        this.daySeq = daySeq;
        this.orderSource = orderSource;
        this.orderSn = orderSn;
        this.webOrderNo = webOrderNo;
        this.account = account;
        this.queuingNumberUid = queuingNumberUid;
        this.crossStorePrintInfoUid = crossStorePrintInfoUid;
        this.crossStoreFromUserId = crossStoreFromUserId;
        this.StoreName = storeName;
        this.pickupStoreName = pickupStoreName;
        this.pickerTel = pickerTel;
        this.reservationTel = reservationTel;
        this.AppointmentUid = appointmentUid;
        this.pickerName = pickerName;
        this.operatingStatus = operatingStatus;
        this.AppointmentOrderNO = appointmentOrderNO;
        this.TakeType = takeType;
        this.TakeMsg = takeMsg;
        this.TotalAmount = totalAmount;
        this.DiscountAmount = discountAmount;
        this.RealAmount = realAmount;
        this.StoreTel = storeTel;
        this.StoreAddress = storeAddress;
        this.isEditReservationOrder = isEditReservationOrder;
    }

    /**
     * The result depends on the argument's key. When its markNo is nonzero, the tickets match only
     * on equal markNo. Otherwise its cleaned call name is compared with this ticket's stored
     * numberName, and an argument with markNo 0 and no call name gives false. Example: markNo 0 on
     * both and names "A12" and "A12" give true; markNo 7 against 8 gives false whatever the names.
     */
    @Override
    public boolean equals(Object obj) {
        // For null or any other class this falls back to Object.equals, which is identity for
        // objects and false for null.
        if (obj == null || obj.getClass() != KitchenOrder.class) {
            return super.equals(obj);
        }
        KitchenOrder kItem = (KitchenOrder) obj;
        if (kItem.getMarkNo() != 0) {
            return kItem.getMarkNo() == this.markNo;
        } else {
            if (StringUtil.hasValue(kItem.getNumberName())) {
                return TextUtils.equals(kItem.getNumberName(), this.numberName);
            }
        }
        return false;
    }

    public String getAccount() {
        return account;
    }

    /**
     * A null or empty number is replaced by the 无手工单号 placeholder and stored. After the first read
     * the field is never empty, and emptiness can no longer tell a placeholder from a real number.
     */
    public String getAppointmentOrderNO() {
        if (TextUtils.isEmpty(AppointmentOrderNO)) {
            AppointmentOrderNO = "无手工单号";
        }
        return AppointmentOrderNO;
    }

    public long getAppointmentUid() {
        return AppointmentUid;
    }

    public String getCID() {
        return CID;
    }

    public String getCashierName() {
        return cashierName;
    }

    public long getCrossStoreFromUserId() {
        return crossStoreFromUserId;
    }

    public long getCrossStorePrintInfoUid() {
        return crossStorePrintInfoUid;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDaySeq() {
        return daySeq;
    }

    public Integer getDeliveryType() {
        return deliveryType;
    }

    public BigDecimal getDiscountAmount() {
        return DiscountAmount;
    }

    public String getEdition() {
        return edition;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public int getId() {
        return id;
    }

    public boolean getIsCalled() {
        return isCalled;
    }

    public int getIsDine() {
        return IsDine;
    }

    public int getIsEditReservationOrder() {
        return isEditReservationOrder;
    }

    public String getKdsLocalName() {
        return kdsLocalName;
    }

    /**
     * Creation on first use means this never returns null, and the same instance comes back on
     * every later call until setKitchenOrderEditState replaces it.
     */
    public KitchenOrderEditState getKitchenOrderEditState() {
        if (kitchenOrderEditState == null) {
            kitchenOrderEditState = new KitchenOrderEditState();
        }
        return kitchenOrderEditState;
    }

    public long getMarkNo() {
        return markNo;
    }

    public long getMealnoticeId() {
        return mealnoticeId;
    }

    /**
     * Removes every 手机点餐 occurrence and the line breaks, then writes the result back, so each
     * later read cleans an already cleaned value; null and empty pass through unchanged.
     */
    public String getNumberName() {
        if (!TextUtils.isEmpty(numberName)) {
            numberName = numberName.replace("手机点餐", "");
            numberName = StringUtil.removeLineBreaks(numberName);
        }
        return numberName;
    }

    public int getOperatingStatus() {
        return operatingStatus;
    }

    /**
     * Builds a one-line text summary; calling it also triggers the placeholder write in
     * getAppointmentOrderNO.
     */
    public String getOrderDesc() {
        return "手工单号：" + getAppointmentOrderNO() + ",预订单UID：" + getAppointmentUid() + ",商品：" + getProductItemsNames() + ",UniqueUid：" + getUniqueUid();
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getOrderType() {
        return orderType;
    }

    public long getOriginalHangOrderUid() {
        return originalHangOrderUid;
    }

    public String getPassword() {
        return password;
    }

    public List<PayMethods> getPayMethods() {
        return payMethods;
    }

    public String getPickerName() {
        return pickerName;
    }

    /**
     * Null becomes "" and is stored, the same pattern as getReservationTel, getReservationTime and
     * getTakeMsg, so these four never return null.
     */
    public String getPickerTel() {
        if (pickerTel == null) {
            pickerTel = "";
        }
        return pickerTel;
    }

    public String getPickupStoreName() {
        return pickupStoreName;
    }

    public List<SdkKitchenProductItem> getProductItems() {
        return productItems;
    }

    /**
     * Appends name, "x", quantity and the 、 separator for each item, keeping the trailing
     * separator. Items A (qty 2) and B (qty 1) give "Ax2、Bx1、", and a null or empty list gives "".
     */
    public String getProductItemsNames() {
        String names = "";
        if (ListUtil.isNotEmpty(getProductItems())) {
            for (SdkKitchenProductItem item : getProductItems()) {
                names += item.getName() + "x" + item.getQty() + "、";
            }
        }
        return names;
    }

    public long getQueuingNumberUid() {
        return queuingNumberUid;
    }

    public BigDecimal getRealAmount() {
        return RealAmount;
    }

    /**
     * Each cleaning step's result is stored back into remarks, so later reads and
     * isEditReservationOrder see the cleaned text.
     */
    public String getRemarks() {
        // Turning null into "" first means the checks below never see null.
        if (remarks == null) {
            remarks = "";
        }
        // Only for tickets with a reservation time are the 预约手机 label and the reservation phone
        // number removed, wherever they appear in the remarks.
        if (!TextUtils.isEmpty(reservationTime) && !TextUtils.isEmpty(remarks)) {
            remarks = remarks.replace("预约手机", "");
            if (!TextUtils.isEmpty(reservationTel)) {
                remarks = remarks.replace(reservationTel, "");
            }
        }

        if (!TextUtils.isEmpty(remarks)) {
            // Only the text from the last "(" is examined. "no chili(平台支付号码 1)" becomes "no
            // chili", but "x(平台支付号码 1)(note)" is kept whole because its last bracket holds no
            // marker.
            int StringPos = remarks.lastIndexOf("(");
            if (StringPos > -1) {
                String remarkStr = remarks.substring(StringPos);
                // 备注末尾带平台支付号码时去掉这一段
                if (remarkStr.contains("Platform payment number") || remarkStr.contains("平台支付号码")) {
                    remarks = remarks.substring(0, StringPos);
                }
            }
        }

        StringUtil.replaceLineBreaksWithSpace(remarks);
        return remarks;
    }

    public String getReservationTel() {
        if (reservationTel == null) {
            reservationTel = "";
        }
        return reservationTel;
    }

    public String getReservationTime() {
        if (reservationTime == null) {
            reservationTime = "";
        }
        return reservationTime;
    }

    /**
     * Returns the reservation time unchanged unless DateUtil.formatDate throws on it. In that case
     * a value of 16 or more characters is cut to its first 16 characters and ":00" is appended, so
     * a 21-character value becomes 19 characters. An empty time returns "".
     */
    public String getReservationTimeExt() {
        String reservationTimeExt = getReservationTime();
        if (!TextUtils.isEmpty(reservationTimeExt)) {
            try {
                DateUtil.formatDate(reservationTimeExt, "MM-dd HH:mm");
            } catch (Exception e) {
                Logger2.d("reservationTimeExt:" + reservationTimeExt);
                if (reservationTimeExt.length() > 15) {
                    reservationTimeExt = reservationTimeExt.substring(0, 16) + ":00";
                    Logger2.d("reservationTimeExt:" + reservationTimeExt);
                }
            }
        }
        return reservationTimeExt;
    }

    public int getSocketOrder() {
        return socketOrder;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStoreAddress() {
        return StoreAddress;
    }

    public String getStoreName() {
        return StoreName;
    }

    public String getStoreTel() {
        return StoreTel;
    }

    public String getSysAppointmentNo() {
        return sysAppointmentNo;
    }

    public String getTakeMsg() {
        if (TakeMsg == null) {
            TakeMsg = "";
        }
        StringUtil.replaceLineBreaksWithSpace(TakeMsg);
        return TakeMsg;
    }

    public int getTakeType() {
        return TakeType;
    }

    public BigDecimal getTotalAmount() {
        return TotalAmount;
    }

    public long getUid() {
        return uid;
    }

    public String getUniqueAppId() {
        return uniqueAppId;
    }

    public long getUniqueUid() {
        return uniqueUid;
    }

    public int getV2_state() {
        return v2_state;
    }

    public String getWarnMessage() {
        return warnMessage;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    /**
     * Compares this incoming ticket with oldOrder on manual order number, remarks, reservation
     * time and take message. For each difference it raises the matching flag on this ticket's edit
     * state, and it returns true if any field differs. Flags are only set, never cleared, so a
     * flag raised by an earlier call stays true. oldOrder must not be null.
     */
    public boolean isEditReservationOrder(KitchenOrder oldOrder) {
        KitchenOrderEditState kitchenOrderEditState = getKitchenOrderEditState();
        boolean isUpdate = false;

        // Both sides go through getters, which can write placeholders or "" into each order. So
        // empty values on either side are compared in the same form.
        String oldAppointmentNo = oldOrder.getAppointmentOrderNO();
        String newAppointmentNo = this.getAppointmentOrderNO();
        // Empty numbers on both sides read as the same placeholder and raise no flag, while "A1"
        // against "A2" raises it.
        if (!StringUtil.equalsNullSafe(newAppointmentNo, oldAppointmentNo)) {
            isUpdate = true;
            kitchenOrderEditState.setAppointmentOrderNoEditState(true);
        }

        String oldRemarks = oldOrder.getRemarks();
        String newRemarks = this.getRemarks();
        if (!StringUtil.equalsNullSafe(newRemarks, oldRemarks)) {
            isUpdate = true;
            kitchenOrderEditState.setRemarkEditState(true);
        }

        String oldReservationTime = oldOrder.getReservationTime();
        String newReservationTime = this.getReservationTime();
        if (!StringUtil.equalsNullSafe(newReservationTime, oldReservationTime)) {
            isUpdate = true;
            kitchenOrderEditState.setReservationTimeEditState(true);
        }

        String oldTakeMsg = oldOrder.getTakeMsg();
        String newTakeMsg = this.getTakeMsg();
        if (!StringUtil.equalsNullSafe(newTakeMsg, oldTakeMsg)) {
            isUpdate = true;
            kitchenOrderEditState.setTakeMsgEditState(true);
        }

        this.setKitchenOrderEditState(kitchenOrderEditState);

        return isUpdate;
    }

    /**
     * Substring test on the free-text order type, so any type containing one of the four words
     * counts; null or empty is never take-out.
     */
    public boolean isTakeOutOrderType() {
        if (TextUtils.isEmpty(orderType)) {
            return false;
        }

        return orderType.contains("外带")
                || orderType.contains("外送")
                || orderType.contains("平台外卖")
                || orderType.contains("外卖网单");
    }

    /**
     * 是否为外带单（IsDine 为 0）
     */
    public boolean isTakeOutOrderTypeV2() {
        // Only the IsDine flag is read, not the orderType text that isTakeOutOrderType uses, so
        // the two methods can disagree for the same ticket.
        return IsDine == 0;
    }

    /**
     * The minutes from datetime to now must exceed the configured timeout. With minutesBetween
     * giving 25 and a setting of "20" it warns; at exactly 20 it does not. The setting is parsed
     * before the alarm switch is read, so a non-numeric setting throws NumberFormatException even
     * when the alarm is off.
     */
    public boolean isTimeOutWarnV2() {
        long minute = DateUtil.minutesBetween(datetime, DateUtil.currentDateTime());
        return minute > Long.parseLong(KitchenSettings.getTimeoutMinute()) && KitchenSettings.isTimeoutAlarm();
    }

    /**
     * Exact source match ignoring case; a null or empty source is false.
     */
    public boolean isZiYingMinAppOrder() {
        if (TextUtils.isEmpty(orderSource)) {
            return false;
        }
        return orderSource.equalsIgnoreCase("ZIYING_MINIAPP");
    }

    /**
     * Exact match ignoring case, unlike the case-sensitive substring test in isZiYingWebOrder;
     * "ziying_waimai" passes here but fails there.
     */
    public boolean isZiYingWaiMaiOrder() {
        if (TextUtils.isEmpty(orderSource)) {
            return false;
        }
        return orderSource.equalsIgnoreCase("ZIYING_WAIMAI");
    }

    /**
     * Any source containing upper-case ZIYING counts, which covers ZIYING_MINIAPP and
     * ZIYING_WAIMAI only when they are written in upper case.
     */
    public boolean isZiYingWebOrder() {
        if (TextUtils.isEmpty(orderSource)) {
            return false;
        }

        if (orderSource.contains("ZIYING")) {
            return true;
        }

        return false;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Null or empty is accepted here; the next getAppointmentOrderNO call turns it into the
     * placeholder.
     */
    public void setAppointmentOrderNO(String appointmentOrderNO) {
        AppointmentOrderNO = appointmentOrderNO;
    }

    public void setAppointmentUid(long appointmentUid) {
        AppointmentUid = appointmentUid;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public void setCalled(boolean called) {
        isCalled = called;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public void setCrossStoreFromUserId(long crossStoreFromUserId) {
        this.crossStoreFromUserId = crossStoreFromUserId;
    }

    public void setCrossStorePrintInfoUid(long crossStorePrintInfoUid) {
        this.crossStorePrintInfoUid = crossStorePrintInfoUid;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDaySeq(String daySeq) {
        this.daySeq = daySeq;
    }

    public void setDeliveryType(Integer deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        DiscountAmount = discountAmount;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDine(int isDine) {
        IsDine = isDine;
    }

    public void setIsEditReservationOrder(int editReservationOrder) {
        isEditReservationOrder = editReservationOrder;
    }

    public void setKdsLocalName(String kdsLocalName) {
        this.kdsLocalName = kdsLocalName;
    }

    /**
     * Passing null makes the next getKitchenOrderEditState create a fresh state with all flags
     * false.
     */
    public void setKitchenOrderEditState(KitchenOrderEditState kitchenOrderEditState) {
        this.kitchenOrderEditState = kitchenOrderEditState;
    }

    public void setMarkNo(long markNo) {
        this.markNo = markNo;
    }

    public void setMealnoticeId(long mealnoticeId) {
        this.mealnoticeId = mealnoticeId;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public void setOperatingStatus(int operatingStatus) {
        this.operatingStatus = operatingStatus;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOriginalHangOrderUid(long originalHangOrderUid) {
        this.originalHangOrderUid = originalHangOrderUid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPayMethods(List<PayMethods> payMethods) {
        this.payMethods = payMethods;
    }

    public void setPickerName(String pickerName) {
        this.pickerName = pickerName;
    }

    public void setPickerTel(String pickerTel) {
        this.pickerTel = pickerTel;
    }

    public void setPickupStoreName(String pickupStoreName) {
        this.pickupStoreName = pickupStoreName;
    }

    public void setProductItems(List<SdkKitchenProductItem> productItems) {
        this.productItems = productItems;
    }

    public void setQueuingNumberUid(long queuingNumberUid) {
        this.queuingNumberUid = queuingNumberUid;
    }

    public void setRealAmount(BigDecimal realAmount) {
        RealAmount = realAmount;
    }

    /**
     * Stores raw text; cleaning only happens when getRemarks runs.
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReservationTel(String reservationTel) {
        this.reservationTel = reservationTel;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public void setSocketOrder(int socketOrder) {
        this.socketOrder = socketOrder;
    }

    public void setStartTime(String starttime) {
        this.startTime = starttime;
    }

    public void setStoreAddress(String storeAddress) {
        StoreAddress = storeAddress;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public void setStoreTel(String storeTel) {
        StoreTel = storeTel;
    }

    public void setSysAppointmentNo(String sysAppointmentNo) {
        this.sysAppointmentNo = sysAppointmentNo;
    }

    public void setTakeMsg(String takeMsg) {
        TakeMsg = takeMsg;
    }

    public void setTakeType(int takeType) {
        TakeType = takeType;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        TotalAmount = totalAmount;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUniqueAppId(String uniqueAppId) {
        this.uniqueAppId = uniqueAppId;
    }

    public void setUniqueUid(long uniqueUid) {
        this.uniqueUid = uniqueUid;
    }

    public void setV2_state(int v2_state) {
        this.v2_state = v2_state;
    }

    public void setWarnMessage(String warnMessage) {
        this.warnMessage = warnMessage;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }
}
