/*
 * Stores kitchen orders in the SQLite table tableOrder and keeps their product rows in step
 * through ProductTable and AppState.orderDataService. Every read goes through queryOrders. It maps
 * each row by column position into a KitchenOrder, attaches the order's products, and deletes any
 * order that has none, so even lookups such as exists or getByUniqueUid can remove rows. Writes
 * are keyed by uniqueUid: inserts skip orders already stored, updates skip absent ones, and delete
 * also removes the order's products. insertAndSync also pushes the new order as JSON to shared KDS
 * peers and to the ADS address. createTable has to run before any other call touches the table.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.log.Logger2;
import app.socket.OrderReceiver;
import app.socket.QueuingNumberSyncManager;
import app.util.GsonHolder;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.KitchenOrderEditState;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.mo.ShareKds;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton. The static database and productItemDao fields are only assigned in the
 * private constructor, so they stay null until getInstance has been called once.
 */
public class OrderDao {

    private static SQLiteDatabase database;
    private static OrderDao instance;
    private static ProductTable productItemDao;
    /**
     * One list is reused across calls and cleared on each getCalledNumbers call, so a list
     * returned earlier changes when the method runs again.
     */
    private List<String> calledNumbers;

    private OrderDao() {
        database = DatabaseProvider.getDatabase();
        productItemDao = ProductTable.getInstance();
    }

    public static synchronized OrderDao getInstance() {
        if (instance == null) {
            instance = new OrderDao();
        }
        return instance;
    }

    /**
     * Matches on uniqueUid alone. Because it goes through query, a stored order with no products
     * is deleted here and reported as absent.
     */
    private boolean exists(KitchenOrder order) {
        String whereClause = "uniqueUid=?";
        String[] whereAr = new String[]{"" + order.getUniqueUid()};
        List<KitchenOrder> v = query(whereClause, whereAr);
        return v.size() > 0;
    }

    /**
     * uniqueUid is passed separately because insertion may generate a new id while the order still
     * holds 0. The id column is left out so AUTOINCREMENT assigns it. The three amounts are stored
     * as NumberUtil.formatDecimal strings and read back with parseDecimal, and the edit state is
     * stored as JSON. Each key must match a column name in createTable.
     */
    private void fillValues(ContentValues values, KitchenOrder order, long uniqueUid) {
        values.put("uniqueUid", uniqueUid);
        values.put("cashierName", order.getCashierName());
        values.put("uid", order.getUid());
        values.put("numberName", order.getNumberName());
        values.put("orderType", order.getOrderType());
        values.put("mealnoticeId", order.getMealnoticeId());
        values.put("datetime", order.getDatetime());
        values.put("orderState", order.getOrderState());
        values.put("markNo", order.getMarkNo());
        values.put("startTime",order.getStartTime());
        values.put("finishTime", order.getFinishTime());
        values.put("CID", order.getCID());
        values.put("edition", order.getEdition());
        values.put("remarks", order.getRemarks());
        values.put("warnMessage", order.getWarnMessage());
        values.put("isCalled", order.getIsCalled());          //boolean
        values.put("uniqueAppId", order.getUniqueAppId());
        values.put("kdsLocalName", order.getKdsLocalName());
        values.put("orderId", order.getOrderId());
        values.put("reservationTime", order.getReservationTime());
        values.put("orderNo", order.getOrderNo());
        values.put("daySeq", order.getDaySeq());
        values.put("orderSource", order.getOrderSource());
        values.put("orderSn", order.getOrderSn());
        values.put("webOrderNo", order.getWebOrderNo());
        values.put("account", order.getAccount());
        values.put("queuingNumberUid",order.getQueuingNumberUid());
        values.put("crossStorePrintInfoUid",order.getCrossStorePrintInfoUid());
        values.put("crossStoreFromUserId",order.getCrossStoreFromUserId());
        values.put("StoreName",order.getStoreName());
        values.put("pickupStoreName",order.getPickupStoreName());
        values.put("pickerTel",order.getPickerTel());
        values.put("reservationTel",order.getReservationTel());
        values.put("AppointmentUid",order.getAppointmentUid());
        values.put("pickerName",order.getPickerName());
        values.put("operatingStatus",order.getOperatingStatus());
        values.put("AppointmentOrderNO",order.getAppointmentOrderNO());
        values.put("TakeType",order.getTakeType());
        values.put("TakeMsg",order.getTakeMsg());
        values.put("TotalAmount", NumberUtil.formatDecimal(order.getTotalAmount()));
        values.put("DiscountAmount", NumberUtil.formatDecimal(order.getDiscountAmount()));
        values.put("RealAmount", NumberUtil.formatDecimal(order.getRealAmount()));
        values.put("StoreTel",order.getStoreTel());
        values.put("StoreAddress",order.getStoreAddress());
        values.put("isEditReservationOrder",order.getIsEditReservationOrder());
        values.put("kitchenOrderEditState", GsonHolder.getGson().toJson(order.getKitchenOrderEditState(),KitchenOrderEditState.class));
        values.put("sysAppointmentNo",order.getSysAppointmentNo());
        values.put("IsDine",order.getIsDine());
        values.put("v2_state",order.getV2_state());
        values.put("deliveryType", order.getDeliveryType());
    }

    public boolean createTable() {

        // queryOrders reads columns by index 0 to 50 in exactly this order, so a new column
        // belongs at the end and needs matching changes in fillValues and queryOrders. IF NOT
        // EXISTS leaves an already created table untouched, so a column added here does not appear
        // in existing databases. UNIQUE(uniqueUid) makes a second insert with the same uniqueUid
        // fail.
        String sql = "CREATE TABLE IF NOT EXISTS tableOrder (id INTEGER PRIMARY KEY AUTOINCREMENT,uniqueUid INTEGER,cashierName TEXT,uid INTEGER,numberName TEXT,orderType TEXT,mealnoticeId INTEGER,datetime TEXT,orderState INTEGER,markNo INTEGER,finishTime TEXT,CID TEXT,edition TEXT,remarks TEXT,warnMessage TEXT,isCalled BOOLEAN,uniqueAppId TEXT,kdsLocalName TEXT,orderId INTEGER,reservationTime TEXT,orderNo TEXT,daySeq TEXT,orderSource TEXT,orderSn TEXT,webOrderNo TEXT,startTime TEXT,account TEXT,queuingNumberUid INTEGER,crossStorePrintInfoUid INTEGER,crossStoreFromUserId INTEGER,StoreName TEXT,pickupStoreName TEXT,pickerTel TEXT,reservationTel TEXT,AppointmentUid INTEGER,pickerName TEXT,operatingStatus INTEGER,AppointmentOrderNO TEXT,TakeType INTEGER,TakeMsg TEXT,TotalAmount decimal(10,5),DiscountAmount decimal(10,5),RealAmount decimal(10,5),StoreTel TEXT,StoreAddress TEXT,isEditReservationOrder INTEGER,kitchenOrderEditState TEXT,sysAppointmentNo TEXT,IsDine INTEGER,v2_state INTEGER,deliveryType INTEGER,UNIQUE(uniqueUid));";
        database.execSQL(sql);
        return true;
    }

    public synchronized void delete(KitchenOrder order) {

        Logger2.log("dev", "delete order:" + order.getUid());
        // The queuing-number deletion is enqueued before the row is removed, even when no row
        // matches.
        QueuingNumberSyncManager.getInstance(null).enqueueDelete(order);
        String where = "uniqueUid=?";
        String[] whereAr = new String[]{"" + order.getUniqueUid()};
        // Products are only removed when an order row was actually deleted. They are selected by
        // orderUniqueUid equal to this order's uniqueUid.
        if (database.delete("tableOrder", where, whereAr) > 0) {
            List<SdkKitchenProductItem> productItems = AppState.orderDataService.queryProducts("orderUniqueUid=?", new String[]{"" + order.getUniqueUid()});
            for(SdkKitchenProductItem productItem:productItems){
                AppState.orderDataService.deleteProduct(productItem);
            }
        }
    }

    public synchronized void update(KitchenOrder order) {
        updateOrder(order, false);
    }

    /**
     * Every column is overwritten from the order object, so fields left unset on a partially built
     * KitchenOrder are written over the stored values. When no row exists, the call returns
     * without writing anything or touching products. With updateProducts true, each product in the
     * order's list is passed to updateProduct with false as the second argument.
     */
    public synchronized void updateOrder(KitchenOrder order, boolean updateProducts) {
        if(!exists(order)){
            return;
        }
        ContentValues values = new ContentValues();
        fillValues(values, order, order.getUniqueUid());
        String where = "uniqueUid=?";
        String[] whereAr = new String[]{"" + order.getUniqueUid()};
        database.update("tableOrder", values, where, whereAr);

        if (updateProducts) {
            List<SdkKitchenProductItem> productItems = order.getProductItems();
            for (SdkKitchenProductItem productItem : productItems) {
                AppState.orderDataService.updateProduct(productItem, false);
            }
        }
    }

    public synchronized void updateOrderAndItems(KitchenOrder order) {
        updateOrder(order, true);
    }

    public ArrayList<KitchenOrder> getAll() {
        return query(null, null);
    }

    /**
     * isCalled lives in a BOOLEAN column holding 0 or 1, so binding "1" selects the called orders.
     * The result holds each order's numberName in id order.
     */
    public List<String> getCalledNumbers() {
        if (calledNumbers == null) {
            calledNumbers = new ArrayList<>();
        }
        calledNumbers.clear();
        List<KitchenOrder> v = query("isCalled=?", new String[]{"1"});

        if (ListUtil.isNotEmpty(v)) {
            for (KitchenOrder order : v) {
                // When AppState.modeIndex is 1, orders whose orderType equals this fixed string
                // are left out of the called numbers.
                if (AppState.modeIndex == 1 && !TextUtils.isEmpty(order.getOrderType()) && order.getOrderType().equals("\u5e73\u53f0\u5916\u5356"))
                    continue;
                calledNumbers.add(order.getNumberName());
            }
        }
        Logger2.log("isCalledNumbers:" + calledNumbers.toString());
        return calledNumbers;
    }

    /**
     * Resolves only one level up. For example, a sub-product with orderUniqueUid 0 and
     * parentProductUniqueUid 42 takes the orderUniqueUid of product 42. It returns null when
     * product 42 is not found.
     */
    public KitchenOrder getOrderByItem(SdkKitchenProductItem changedProductItem) {
        long orderUniqueUid;
        if (changedProductItem.getOrderUniqueUid() == 0) {
            SdkKitchenProductItem parentProductItem = AppState.orderDataService.findByUniqueUid(changedProductItem.getParentProductUniqueUid());
            if (parentProductItem == null)
                return null;
            orderUniqueUid = parentProductItem.getOrderUniqueUid();
        } else {
            orderUniqueUid = changedProductItem.getOrderUniqueUid();
        }
        return getByUniqueUid(orderUniqueUid);
    }

    /**
     * uniqueUid is UNIQUE in the table, so at most one row matches.
     */
    public KitchenOrder getByUniqueUid(long orderUniqueUid) {
        String whereClause = "uniqueUid=?";
        String[] whereAr = new String[]{"" + orderUniqueUid};
        List<KitchenOrder> v = query(whereClause, whereAr);
        if (ListUtil.isNotEmpty(v)) {
            return v.get(0);
        }
        return null;
    }

    /**
     * Unlike getByUniqueUid, the returned order lists each parent product followed by its
     * sub-products.
     */
    public KitchenOrder getByUniqueUidWithItems(long orderUniqueUid) {
        String whereClause = "uniqueUid=?";
        String[] whereAr = new String[]{"" + orderUniqueUid};
        List<KitchenOrder> v = queryOrdersWithItems(whereClause, whereAr);
        if (ListUtil.isNotEmpty(v)) {
            return v.get(0);
        }
        return null;
    }

    /**
     * markNo takes priority. When markNo is non-zero and no row with the same uniqueAppId matches,
     * uid is not tried and null is returned. For example, markNo 0 and uid 7 searches by uid 7. A
     * stored order with a null uniqueAppId never matches.
     */
    public KitchenOrder getByMarkOrUidAndAppId(long markNo, long uid, String uniqueAppId) {
        List<KitchenOrder> v;
        if (markNo != 0) {
            v = query("markNo=?", new String[]{"" + markNo});
            if (ListUtil.isNotEmpty(v)) {
                for (KitchenOrder order0 : v) {
                    if (order0.getUniqueAppId() != null && TextUtils.equals(order0.getUniqueAppId(), uniqueAppId)) {
                        return order0;
                    }
                }
            }
        } else if (uid != 0) {
            v = query("uid=?", new String[]{"" + uid});
            if (ListUtil.isNotEmpty(v)) {
                for (KitchenOrder order0 : v) {
                    if (order0.getUniqueAppId() != null && TextUtils.equals(order0.getUniqueAppId(), uniqueAppId)) {
                        return order0;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same priority as getByMarkOrUidAndAppId, but uniqueAppId is ignored and the first row in id
     * order is returned.
     */
    public KitchenOrder getByMarkOrUid(long markNo, long uid) {
        List<KitchenOrder> v;
        if (markNo != 0) {
            v = query("markNo=?", new String[]{"" + markNo});
            if (ListUtil.isNotEmpty(v)) {
                return v.get(0);
            }
        } else if (uid != 0) {
            if (ListUtil.isNotEmpty(query("uid=?", new String[]{"" + uid}))) {
                return query("uid=?", new String[]{"" + uid}).get(0);
            }
        }
        return null;
    }

    /**
     * Returns 0 when the order is already stored, otherwise the uniqueUid it was saved under
     * (generated when the order carries 0). Products are written before the order row. Each
     * product is stamped with the order's app id, this device's KDS local name and the order's
     * uniqueUid.
     */
    public synchronized long insertAndSync(KitchenOrder order) {
        if (exists(order))
            return 0;

        final long uniqueUid = (order.getUniqueUid() != 0 ? order.getUniqueUid() : NumberUtil.generateId());

        ContentValues values = new ContentValues();
        fillValues(values, order, uniqueUid);

        List<SdkKitchenProductItem> products = order.getProductItems();
        for (SdkKitchenProductItem product : products) {
            product.setUniqueAppId(order.getUniqueAppId());
            product.setKdsLocalName(KitchenSettings.getKdsLocalName());
            // compareTo ignores scale, so a quantity of 1.00 counts as 1 and stays non-parent,
            // while 2 sets isParent to 1.
            if (product.getQty().compareTo(BigDecimal.ONE) > 0) {
                product.setIsParent(1);
            }
            product.setOrderUniqueUid(uniqueUid);
            productItemDao.insertProduct(product);
        }
        //order
        database.insert("tableOrder", null, values);

        Gson gson = GsonHolder.getGson();
        Type type4 = new TypeToken<KitchenOrder>() {
        }.getType();
        // Only orders whose uniqueAppId equals this device's own are pushed to the peers, so
        // orders that arrived from another device are not sent back out. The order is re-read with
        // items so the JSON includes sub-products, and it is pushed to each peer IP on port 9500.
        if (ListUtil.isNotEmpty(AppState.shareKdsList)) {
            KitchenOrder kitchenOrder = getByUniqueUidWithItems(uniqueUid);
            if (kitchenOrder != null && kitchenOrder.getUniqueAppId() != null && kitchenOrder.getUniqueAppId().equals(KitchenSettings.getUniqueAppId())) {
                Type type = new TypeToken<KitchenOrder>() {
                }.getType();

                for (ShareKds kds : AppState.shareKdsList) {
                    OrderReceiver.pushToKdsWithRetry(kds.getIp(),9500,gson.toJson(kitchenOrder,type));

                    Logger2.log("kdsIp:" + kds.getIp() + " data:" +  gson.toJson(kitchenOrder,type));
                }
            }
        }
        // Only a device whose run type is "KDS" with an ADS IP set pushes here. That payload is
        // re-read without the parent/sub-product expansion.
        if (KitchenSettings.getRunType().equals("KDS") && StringUtil.hasValue(KitchenSettings.getAdsIp())) {
            OrderReceiver.pushKdsOrder(gson.toJson(getByUniqueUid(uniqueUid), type4));
        }
        return uniqueUid;
    }

    /**
     * Stores the order and its products without pushing anything. Each product goes through
     * productItemDao.saveIfAbsent before the order row is inserted, and the call returns early
     * when the uniqueUid is already stored.
     */
    public synchronized void insertOrder(KitchenOrder order){
        if (exists(order)){
            return;
        }

        final long uniqueUid = (order.getUniqueUid() != 0 ? order.getUniqueUid() : NumberUtil.generateId());

        ContentValues values = new ContentValues();
        fillValues(values, order, uniqueUid);

        List<SdkKitchenProductItem> products = order.getProductItems();
        for (SdkKitchenProductItem product : products) {
            // Unlike insertAndSync, products are not marked as parents, a top-level product's order
            // link is only set when a new id was generated, and nothing is pushed to other devices.
            if (order.getUniqueUid() == 0 && product.getParentProductUniqueUid() == 0) {
                product.setOrderUniqueUid(uniqueUid);
            }
            productItemDao.saveIfAbsent(product);
        }
        database.insert("tableOrder",null,values);
    }

    /**
     * Puts a finished order back onto the board: finishing deleted it (and its product rows), so it
     * is stored again as a new order (finish time cleared, state 0) and, like one, pushed to the
     * shared KDS peers and the ADS, which were told of the finish.
     */
    public synchronized void undoFinishedOrder(KitchenOrder order) {
        order.setFinishTime("");
        order.setOrderState(0);
        insertAndSync(order);
    }

    /**
     * Looks an order up by markNo, or by uid when markNo is 0, always together with its
     * uniqueAppId. When both markNo and uid are 0, it returns false without querying.
     */
    public boolean hasOrder(KitchenOrder order) {
        String uniqueAppId = order.getUniqueAppId();
        if (order.getMarkNo() != 0) {
            return query("markNo=? and uniqueAppId=?", new String[]{"" + order.getMarkNo(), uniqueAppId}).size() > 0;
        } else if (order.getUid() != 0) {
            return query("uid=? and uniqueAppId=?", new String[]{"" + order.getUid(), uniqueAppId}).size() > 0;
        } else {
            return false;
        }
    }

    /**
     * Same markNo-before-uid priority as hasOrder, but across all app ids.
     */
    public boolean existsByMarkOrUid(long markNo, long uid) {

        if (markNo != 0) {
            return query("markNo=?", new String[]{"" + markNo}).size() > 0;
        } else if (uid != 0) {
            return query("uid=?", new String[]{"" + uid}).size() > 0;
        } else {
            return false;
        }
    }

    /**
     * A uid of 0 never counts as present.
     */
    public boolean existsByUid(KitchenOrder order) {

        if(order.getUid()==0){
            return false;
        }
        return query("uid=?", new String[]{"" + order.getUid()}).size() > 0;

    }

    /**
     * An id of 0 short-circuits to false without a query.
     */
    public boolean existsByUniqueUid(long orderUniqueUid) {
        if(orderUniqueUid ==0){
            return false;
        }
        return query("uniqueUid=?", new String[]{"" + orderUniqueUid}).size() > 0;
    }

    /**
     * An order in state -1 or without an AppointmentUid reports false without querying. Otherwise
     * it is true when any stored order carries the same AppointmentUid.
     */
    public boolean hasAppointment(KitchenOrder order) {
        if (order.getAppointmentUid() != 0 && order.getOrderState()!=-1) {
            List<KitchenOrder> v = query("AppointmentUid=?", new String[]{"" + order.getAppointmentUid()});
            if (ListUtil.isNotEmpty(v)) return true;
        }
        return false;
    }

    public ArrayList<KitchenOrder> query(String whereClause, String[] whereAr) {
        return queryOrders(whereClause, whereAr, false);
    }

    // Orders whose product list comes back empty are deleted instead of returned.
    public ArrayList<KitchenOrder> queryOrders(String whereClause, String[] whereAr, boolean withProducts) {
        ArrayList<KitchenOrder> r = new ArrayList<KitchenOrder>();

        // Passed as the orderBy argument, so results come back in ascending id order.
        String sql = "id";
        Cursor cur = null;
        try {
            // Null columns selects every column in table order, which is what makes the positional
            // reads below line up with createTable.
            cur = database.query("tableOrder", null, whereClause, whereAr, null, null, sql);

            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    if (cur.isAfterLast()) {
                        break;
                    }
                    // Each index is the column's position in createTable. For example, startTime
                    // is read at 25 because it was declared after webOrderNo, not where fillValues
                    // puts it.
                    long id = cur.getLong(0);
                    long uniqueUid = cur.getLong(1);
                    String cashierName = cur.getString(2);
                    long uid = cur.getLong(3);
                    String numberName = cur.getString(4);
                    String orderType = cur.getString(5);
                    int mealnoticeId = cur.getInt(6);
                    String datetime = cur.getString(7);
                    int orderState = cur.getInt(8);
                    long markNo = cur.getLong(9);
                    String finishTime = cur.getString(10);
                    String CID = cur.getString(11);
                    String edition = cur.getString(12);
                    String remarks = cur.getString(13);
                    String warnMessage = cur.getString(14);
                    // Any non-zero stored value counts as called.
                    boolean isCalled = cur.getInt(15) > 0;
                    String uniqueAppId = cur.getString(16);
                    String kdsLocalName = cur.getString(17);
                    int orderId = cur.getInt(18);
                    String reservationTime = cur.getString(19);
                    String orderNo = cur.getString(20);
                    String daySeq = cur.getString(21);
                    String orderSource = cur.getString(22);
                    String orderSn = cur.getString(23);
                    String webOrderNo = cur.getString(24);
                    String startTime = cur.getString(25);
                    String account = cur.getString(26);
                    long queuingNumberUid = cur.getLong(27);
                    long crossStorePrintInfoUid = cur.getLong(28);
                    long crossStoreFromUserId = cur.getLong(29);
                    String StoreName = cur.getString(30);
                    String pickupStoreName = cur.getString(31);
                    String pickerTel = cur.getString(32);
                    String reservationTel = cur.getString(33);
                    long AppointmentUid = cur.getLong(34);
                    String pickerName = cur.getString(35);
                    int operatingStatus = cur.getInt(36);
                    String AppointmentOrderNO = cur.getString(37);
                    int TakeType = cur.getInt(38);
                    String TakeMsg = cur.getString(39);
                    BigDecimal TotalAmount = NumberUtil.parseDecimal(cur.getString(40));
                    BigDecimal DiscountAmount = NumberUtil.parseDecimal(cur.getString(41));
                    BigDecimal RealAmount = NumberUtil.parseDecimal(cur.getString(42));
                    String StoreTel = cur.getString(43);
                    String StoreAddress = cur.getString(44);
                    int isEditReservationOrder = cur.getInt(45);
                    String kitchenOrderEditState = cur.getString(46);
                    String sysAppointmentNo = cur.getString(47);
                    int IsDine = cur.getInt(48);
                    int v2_state = cur.getInt(49);
                    int deliveryType = cur.getInt(50);

                    List<SdkKitchenProductItem> orderProducts = new ArrayList<>();
                    // With products, each product linked by orderUniqueUid is followed by its
                    // sub-products when it is a parent. For example, parent A with subs A1 and A2
                    // plus B gives [A, A1, A2, B]. Without products, only the directly linked rows
                    // are attached.
                    if (withProducts) {
                        List<SdkKitchenProductItem> v2 = productItemDao.queryProducts("orderUniqueUid=?", new String[]{"" + uniqueUid});
                        for (SdkKitchenProductItem item : v2) {
                            orderProducts.add(item);
                            if (item.getIsParent() == 1){
                                List<SdkKitchenProductItem> subProducts = productItemDao.queryProducts("parentProductUniqueUid=?",new String[] {""+item.getUniqueUid()});
                                orderProducts.addAll(subProducts);
                            }
                        }
                    } else {
                        orderProducts = productItemDao.queryProducts("orderUniqueUid=?", new String[]{"" + uniqueUid});
                    }
                    KitchenOrder order = new KitchenOrder((int) id, uniqueUid, cashierName, uid, numberName, orderType, mealnoticeId, datetime, orderState, markNo, startTime, finishTime, orderProducts, CID, edition, remarks,
                            warnMessage, isCalled, uniqueAppId, kdsLocalName, orderId, reservationTime, orderNo, daySeq, orderSource, orderSn, webOrderNo, account,queuingNumberUid,crossStorePrintInfoUid,crossStoreFromUserId,StoreName,pickupStoreName,pickerTel,reservationTel,AppointmentUid,pickerName,operatingStatus,AppointmentOrderNO,TakeType,TakeMsg,TotalAmount,DiscountAmount,RealAmount,StoreTel,StoreAddress,isEditReservationOrder);
                    // The stored edit-state JSON is turned back into a KitchenOrderEditState.
                    order.setKitchenOrderEditState(GsonHolder.getGson().fromJson(kitchenOrderEditState,KitchenOrderEditState.class));
                    order.setSysAppointmentNo(sysAppointmentNo);
                    order.setIsDine(IsDine);
                    order.setV2_state(v2_state);
                    order.setDeliveryType(deliveryType);

                    if (ListUtil.isNotEmpty(orderProducts)) {
                        r.add(order);
                    }else{
                        // Deleting here also enqueues the queuing-number deletion, so a plain read
                        // can start sync work and removes rows while the cursor is still open.
                        delete(order);
                    }
                } while (cur.moveToNext());
            }
        } finally {
            // The cursor is closed even when mapping a row throws.
            if (cur != null) {
                cur.close();
            }
        }
        return r;
    }

    /**
     * Used by the WithItems lookups to get parent products followed by their sub-products.
     */
    public ArrayList<KitchenOrder> queryOrdersWithItems(String whereClause, String[] whereAr) {
        return queryOrders(whereClause, whereAr, true);
    }
}
