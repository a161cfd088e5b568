/*
 * Dispatches messages by code on the handler's thread for the kitchen display. It merges order
 * changes received for an already stored order into local storage, plays ringtones, shows tip,
 * customer and update dialogs, and forwards cook, call-number, door and produce requests to the
 * CookOperator, QueuingNumberSyncManager and KitchenNetworkService. SafeHandler.handleMessage
 * calls handleCode for every message and passes -11111 instead of the real code when no owner is
 * alive. Several branches post codes 10061 or 1006 to AppState.uiHandler after 10 ms, so the
 * ringtone is played by a later message. Most order branches end by calling host.onSyncFinished.
 */
package ui.handler;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.log.Logger2;
import app.common.ToastUtil;
import app.ui.MainActivity;
import app.database.OrderDao;
import app.database.ProductTable;
import app.kitchen.adapter.CookOperator;
import app.socket.OrderReceiver;
import app.socket.QueuingNumberSyncManager;
import app.socket.TvCaller;
import app.util.DateUtil;
import app.util.DeviceInfo2;
import app.util.GsonHolder;
import app.util.NumberUtil;
import app.util.SoundPlayer;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.manager.TimeConfig;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.KitchenProductItemCombine;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.mo.SdkVersion;
import com.torvovan.view.activity.KitchenNetworkService;
import com.torvovan.view.dialog.CheckUpdateDialog;
import com.torvovan.view.dialog.DialogCustomer;
import com.torvovan.view.dialog.DialogOperateTip;
import com.torvovan.view.dialog.DownloadDialog;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class KitchenOrderHandler extends SafeHandler {

    /**
     * Runs the door-URL fetch, the cancelled-order poll and the produce-status update for codes
     * 6661, 7771 and 8883.
     */
    private KitchenNetworkService activity;
    /**
     * Applies a cook action to a single or combined item for code 8888; when null, that code does
     * nothing.
     */
    private CookOperator dispatcher;

    public KitchenOrderHandler(MainActivity host, KitchenNetworkService activity, CookOperator dispatcher) {
        super(host);
        this.activity = activity;
        this.dispatcher = dispatcher;
    }

    /**
     * Created on the first valid 10022 message and then reused, so a second 10022 adds nothing
     * while it is still showing.
     */
    private DialogCustomer customerDialog;
    /**
     * Reassigned from hostRef on every handleCode call; the update-dialog click listeners read
     * this field when they are clicked.
     */
    private MainActivity host;
    @Override
    public void handleCode(Message message, int code) {
        // This handler is built with the MainActivity constructor, so only hostRef is set. If the
        // host has been collected, the -11111 fallback also returns here without logging. If the
        // host is only finishing, -11111 gets past this check and is logged.
        if(hostRef == null || hostRef.get() == null) return;
        host = hostRef.get();

        switch ( code) {

            // obj is expected to be a boxed long unique uid. The order found for it goes to the
            // host, and onSyncFinished runs even when obj is null.
            case 1002://查询单据信息
                Object obj = message.obj;
                if(obj != null){
                    long uid = (long) obj;
                    KitchenOrder kitchenOrder = OrderDao.getInstance().getByUniqueUid(uid);
                    host.onKitchenOrder(kitchenOrder);
                }

                host.onSyncFinished();
                break;
            case -11111:
                Logger2.error("handleMessage error");
                break;
            case 1003: {
                // Speaks the text and shows it as a toast.
                TvCaller.playText("测试连接成功");
                ToastUtil.show(host, "测试连接成功");
                break;
            }

            case 1006:
                // Code 1006 plays ringtone 80, and code 10061 below plays ringtone 81.
                SoundPlayer.playRingtone(80);
                break;
            case 10061:
                SoundPlayer.playRingtone(81);
                break;

            case 1007: {
                Logger2.debug("单据存在修改");
                // Merges a received change into the matching stored order according to
                // getOrderState: 0 adds dishes, 1 changes or removes quantities, 2, 5 and 6 flag
                // rows, -1 deletes the order, 4 renumbers it and 10 inserts rows. Any other state
                // changes nothing locally, but the order is still forwarded at the end.
                KitchenOrder kitchenOrderRead = (KitchenOrder) message.obj;

                if (kitchenOrderRead == null) return;
                KitchenOrder order;
                // In the ADS run type the stored order is matched by mark number or uid only;
                // otherwise the unique app id must match as well.
                if(KitchenSettings.getRunType().equals("ADS"))
                    order = AppState.dataService.getByMarkOrUid(kitchenOrderRead.getMarkNo(), kitchenOrderRead.getUid());
                else
                    order = AppState.dataService.getByMarkOrUidAndAppId(kitchenOrderRead.getMarkNo(),kitchenOrderRead.getUid(),kitchenOrderRead.getUniqueAppId());
                // With no stored order the message ends here: nothing is forwarded and
                // onSyncFinished is not called.
                if (order == null) {
                    Logger2.debug("未找到原始单据");
                    return;
                }

                Gson gson = GsonHolder.getGson();
                // The KitchenOrder type from the TypeToken is used for both JSON pushes after the
                // state switch.
                Type listType = new TypeToken<KitchenOrder>() {}.getType();
                switch (kitchenOrderRead.getOrderState()) {
                    case 0: {
                        // 普通新单
                        Logger2.debug("ORDER_STATE_NORMAL");

                        // Added dishes are inserted as new rows under the existing order; a dish it
                        // already has (same uid) is dropped, so the order passed on below carries
                        // the stored order's id and only the added dishes. Missing ids, app id and
                        // local name get local defaults first.
                        kitchenOrderRead.setUniqueUid(order.getUniqueUid());
                        // Iterates over a copy because already stored dishes are removed from the
                        // received list inside the loop.
                        for (SdkKitchenProductItem spi : new ArrayList<>(kitchenOrderRead.getProductItems())) {
                            boolean stored = false;
                            for (SdkKitchenProductItem old : order.getProductItems())
                                stored |= old.getUid() == spi.getUid();
                            if (stored) {
                                kitchenOrderRead.getProductItems().remove(spi);
                                continue;
                            }
                            // A uniqueUid of zero counts as unassigned and is replaced with a
                            // newly generated id.
                            if (spi.getUniqueUid() == 0)
                                spi.setUniqueUid(NumberUtil.generateId());

                            // 确保appId不为空
                            if (TextUtils.isEmpty(spi.getUniqueAppId()))
                                spi.setUniqueAppId(KitchenSettings.getUniqueAppId());

                            if (TextUtils.isEmpty(spi.getKdsLocalName()))
                                spi.setKdsLocalName(KitchenSettings.getKdsLocalName());

                            // A quantity above one, such as 2, marks the row as a parent. A
                            // quantity of exactly 1 or less keeps the flag it arrived with.
                            if(spi.getQty().compareTo(BigDecimal.ONE) > 0)
                                spi.setIsParent(1);

                            spi.setOrderUniqueUid(order.getUniqueUid());
                            spi.setChaseProduct(true);
                            AppState.orderDataService.insertProduct(spi);
                        }
                        // Code 10061 plays ringtone 81 ten milliseconds later.
                        AppState.uiHandler.sendEmptyMessageDelayed(10061, 10);
                        order.setWarnMessage(host.getString(R.string.message_add_dishes));//加菜
                        AppState.dataService.update(order);

                        break;
                    }
                    case 1: { // 单据修改
                        Logger2.debug("ORDER_STATE_MDF");

                        // Each received item is matched to a stored item by uid and then to its
                        // main product row. A quantity of zero deletes the row, and any other
                        // quantity overwrites the row's quantity.
                        for (SdkKitchenProductItem spi : kitchenOrderRead.getProductItems()) {
                            for (SdkKitchenProductItem spi2 : order.getProductItems()) {
                                if (spi2.getUid() == spi.getUid()) {

                                    SdkKitchenProductItem sitem = AppState.orderDataService.findMainProduct(spi2.getUid());

                                    // This break leaves only the inner loop, so the next received
                                    // item is still processed.
                                    if (null == sitem) break;

                                    String msg = "";
                                    boolean tip = false;
                                    // compareTo ignores scale, so a quantity of 0.00 also counts
                                    // as a removal.
                                    if (spi.getQty().compareTo(BigDecimal.ZERO) == 0) {

                                        // 该菜品被退掉
                                        AppState.orderDataService.deleteProduct(sitem);
                                        msg = order.getNumberName() + "号，以下商品退单\n" + spi2.getName() + "（" + spi2.getQty() + "）";

                                        // A removal whose order has an original hang uid above
                                        // zero adds no dialog text. Quantity changes always add
                                        // text.
                                        tip = kitchenOrderRead.getOriginalHangOrderUid() > 0 ? false : true;
                                        sitem.setState(-1);

                                        List<SdkKitchenProductItem> productItems = new ArrayList<>();
                                        productItems.add(sitem);

                                        // The removed row is pushed with action 4 after its state
                                        // is set to -1.
                                        OrderReceiver.pushProductActionState(productItems, 4);

                                    } else {
                                        // The parent flag is set only when the quantity goes from
                                        // exactly 1 to more than 1, for example 1 to 3. Going from
                                        // 2 to 3 keeps the stored flag.
                                        if(spi2.getQty().compareTo(BigDecimal.ONE) == 0){
                                            if(spi.getQty().compareTo(BigDecimal.ONE) > 0)//从1变大于1 需要更新pid
                                                sitem.setIsParent(1);
                                        }
                                        sitem.setQty(spi.getQty());

                                        sitem.setChangeQtyProduct(true);

                                        AppState.orderDataService.updateProduct(sitem, true);
                                        // The old quantity is shown as stored and the new one is
                                        // cut by intValue, so a change from 2 to 3.5 reads "2 -->
                                        // 3".
                                        msg = order.getNumberName() + "号，以下商品修改了商品数\n" + spi2.getName() + "（" + spi2.getQty() + " --> " + spi.getQty().intValue() + "）";
                                        tip = true;
                                    }
                                    if (tip) {
                                        final DialogOperateTip dialog = DialogOperateTip.create(host);
                                        // If a tip dialog is already showing, the text is appended
                                        // after a blank line and this break ends the inner loop.
                                        // Otherwise the dialog is shown with only this text.
                                        if (dialog != null && dialog.isShowing()) {
                                            String oldInfo = dialog.getInfo();
                                            dialog.setInfo(oldInfo + "\n\n" + msg);
                                            break;
                                        }
                                        dialog.show();
                                        dialog.setInfo(msg);
                                    }

                                    break;
                                }
                            }
                        }
                        AppState.uiHandler.sendEmptyMessageDelayed(10061, 10);

                        order.setWarnMessage(host.getString(R.string.message_modify_dishes));
                        AppState.dataService.update(order);

                        break;
                    }
                    case 2:
                    case 5:
                    case 6:

                        // States 2, 5 and 6 only flag matched main rows. State 2 sets the quick
                        // flag and the quick warn message, and states 5 and 6 copy the state onto
                        // the row. The rows are then resolved through ProductTable and pushed with
                        // action 3.
                        List<SdkKitchenProductItem> items = new ArrayList<>();
                        for (SdkKitchenProductItem spi : kitchenOrderRead.getProductItems()) {
                            for (SdkKitchenProductItem spi2 : order.getProductItems()) {
                                if (spi2.getUid() == spi.getUid()) {
                                    SdkKitchenProductItem sitem = AppState.orderDataService.findMainProduct(spi2.getUid());
                                    if (null == sitem) break;

                                    switch (kitchenOrderRead.getOrderState()){
                                        case 2:
                                            sitem.setQuickProduct(true);
                                            // The warn message is set again for each matched item,
                                            // with the same text each time.
                                            order.setWarnMessage(host.getString(R.string.message_quick_dishes));//快速下单
                                            break;
                                        case 5:
                                            sitem.setState(5);//置为标记打印状态
                                            break;
                                        case 6:
                                            sitem.setState(6);
                                            break;
                                    }

                                    items.add(sitem);
                                    AppState.orderDataService.updateProduct(sitem, true);

                                    break;
                                }
                            }
                        }
                        AppState.uiHandler.sendEmptyMessageDelayed(10061, 10);

                        // The order is saved even when no item matched. For states 5 and 6 its own
                        // fields are unchanged.
                        AppState.dataService.update(order);

                        OrderReceiver.pushProductActionState(
                                ProductTable.getInstance().resolveProducts(items),
                                3
                        );

                        break;

                    case -1:
                        // 单据删除
                        Logger2.debug("KitchenOrder.ORDER_STATE_DEL");
                        // The stored order is deleted first. Then its stored items are listed in a
                        // tip with quantity and bracketed remarks, set to state -1 and pushed with
                        // action 4.
                        AppState.dataService.delete(order);
                        AppState.uiHandler.sendEmptyMessageDelayed(10061,10);
                        String dels = "";
                        for (SdkKitchenProductItem spi : order.getProductItems()) {
                            String remarkText = "";
                            if (TextUtils.isEmpty(spi.getRemarksAndAttributes())) {
                                remarkText = "";
                            } else {
                                remarkText = "\n[" + spi.getRemarksAndAttributes() + "]";
                            }

                            dels += "\n" + spi.getName() + "（" + spi.getQty() + "）" + remarkText;
                            spi.setState(-1);
                        }
                        // Without a number name the prefix is left out, so the tip starts with the
                        // removal text followed by the item lines.
                        String numorder = TextUtils.isEmpty(order.getNumberName()) ? "" : (order.getNumberName() + "号，");
                        dels = numorder + host.getString(R.string.order_remove_tip_str) + dels;
                        final DialogOperateTip dialog = DialogOperateTip.create(host);

                        // As in the other tip branches, the new text is appended after a blank
                        // line when the dialog is already showing.
                        if (dialog != null && dialog.isShowing()) {
                            String oldInfo = dialog.getInfo();
                            dialog.setInfo(oldInfo + "\n\n" + dels);

                        } else {
                            dialog.show();
                            dialog.setInfo(dels);
                        }

                        OrderReceiver.pushProductActionState(order.getProductItems(), 4);
                        break;
                    case 4: {
                        // 换台
                        if (!order.getNumberName().equals(kitchenOrderRead.getNumberName())) {
                            order.setWarnMessage(host.getString(R.string.message_change_table_num_pre) + order.getNumberName() +host.getString(R.string.message_change_table_num_suf) + kitchenOrderRead.getNumberName());
                        }

                        order.setNumberName(kitchenOrderRead.getNumberName());
                        AppState.dataService.update(order);
                        AppState.uiHandler.sendEmptyMessageDelayed(10061, 10);
                        // The item rows are read from storage by the order's uniqueUid, not from
                        // order.getProductItems, and each row is given the new number.
                        List<SdkKitchenProductItem> titems = AppState.orderDataService.queryProducts("orderUniqueUid=?", new String[]{"" + order.getUniqueUid()});
                        for (SdkKitchenProductItem spi : titems) {
                            spi.setNumberName(kitchenOrderRead.getNumberName());
                            AppState.orderDataService.updateProduct(spi, true);
                        }
                        break;
                    }
                    case 10: {
                        // 催单
                        Logger2.debug("ORDER_STATE_COLLECT");
                        // The received items are inserted as new rows under the stored order
                        // without the uid check used for state 0. Code 1006 then plays ringtone
                        // 80.
                        for (SdkKitchenProductItem spi : kitchenOrderRead.getProductItems()) {
                            spi.setOrderUniqueUid(order.getUniqueUid());

                            AppState.orderDataService.insertProduct(spi);
                        }
                        AppState.uiHandler.sendEmptyMessageDelayed(1006, 10);
                        break;
                    }
                }
                // Every found order is forwarded as JSON, whatever its state. For state 0 this is
                // the received list with already stored dishes removed. It is also pushed to
                // shared KDS only when its app id equals this device's app id.
                OrderReceiver.pushKdsOrder(gson.toJson(kitchenOrderRead, listType));
                if(!TextUtils.isEmpty(kitchenOrderRead.getUniqueAppId())&&kitchenOrderRead.getUniqueAppId().equals(KitchenSettings.getUniqueAppId()))
                    OrderReceiver.pushToShareKds(gson.toJson(kitchenOrderRead, listType));

                host.onSyncFinished();
                break;
            }
            case 1011:
                host.onSyncFinished();
                // Posts 1011 again to AppState.uiHandler after longTimeoutMs, and calls
                // onSyncFinished every time 1011 arrives.
                if(AppState.uiHandler != null)
                    AppState.uiHandler.sendEmptyMessageDelayed(1011, TimeConfig.longTimeoutMs.intValue());
                break;
            case 1012:
                host.onSyncFinished();
                break;
            case 2011:
                host.onDataChanged();
                break;
            case 10021: // refresh ui
                host.refreshUi();
                break;
            case 10022:
                Object tipRes = message.obj;
                // obj must be a string resource id. A zero or negative id is ignored, and so is
                // any message that arrives while the dialog is showing.
                if (tipRes != null && ((Integer) tipRes).intValue() > 0) {
                    if (customerDialog == null) {
                        customerDialog = DialogCustomer.create(host);
                    }
                    if (!customerDialog.isShowing()) {
                        customerDialog.show();
                        customerDialog.getInfoLongTv().setText(host.getString(((Integer) message.obj).intValue()));
                    }
                }
                break;

            case 1310: {
                // The update dialog appears only when the offered version number is greater than
                // the installed version code.
                final SdkVersion version = (SdkVersion) message.obj;

                if (version.getNumber().compareTo(DeviceInfo2.getVersionCode(host)) > 0) {

                    final CheckUpdateDialog dialog = new CheckUpdateDialog(host);
                    dialog.show();

                    dialog.setInfoText(version.getNews());
                    if (StringUtil.hasValue(version.getNews()))
                        dialog.getInfoTv().setVisibility(View.VISIBLE);

                    // A quiet value of 1 relabels the cancel button as exit. Its click then
                    // finishes the host and calls ManagerApp.saveAndExit instead of only
                    // dismissing.
                    if (version.getQuiet() == 1) {
                        dialog.setCancelText(host.getString(R.string.exit));
                    }

                    dialog.getCommitBtn().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final DownloadDialog downloadDialog = new DownloadDialog(host);
                            downloadDialog.show();
                            // The APK download runs on a new thread after the download dialog has
                            // been shown on this thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    downloadDialog.downloadApk(version);
                                }

                            }.start();
                        }
                    });
                    dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (version.getQuiet() == 1) {
                                dialog.dismiss();
                                host.finish();
                                ManagerApp.saveAndExit();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }

                break;
            }

            case 8888:
                try {
                    if (dispatcher != null) {
                        // The type of obj must match the combine-food setting: a combined item
                        // when it is on, a single item when it is off. A mismatched cast throws,
                        // and the exception is caught and only logged.
                        if (KitchenSettings.isCombineFoodModel()) {
                            KitchenProductItemCombine combine = (KitchenProductItemCombine) message.obj;
                            this.dispatcher.operateCombine(null,combine, false);
                        } else {
                            SdkKitchenProductItem ki = (SdkKitchenProductItem) message.obj;
                            this.dispatcher.operateProductItem(null,ki, false);
                        }
                    }
                }catch (Exception e){
                    Logger2.debug("共享kds之间操作模式与设置需要保持一致");
                }
                break;
            case 99991://商品退单提示
                // Lists all given items in one tip. The header is rebuilt on every pass, so it
                // carries the number name of the last item: items numbered A1 and then A2 give the
                // A2 prefix.
                Object srcitems = message.obj;
                if (srcitems != null) {
                    List<SdkKitchenProductItem> items = (List<SdkKitchenProductItem>) srcitems;
                    String header = "";
                    String dels = "";
                    for (SdkKitchenProductItem spi : items) {
                        String remarkText = "";
                        if (TextUtils.isEmpty(spi.getRemarksAndAttributes())) {
                            remarkText = "";
                        } else {
                            remarkText = "\n[" + spi.getRemarksAndAttributes() + "]";
                        }

                        String numorder = TextUtils.isEmpty(spi.getNumberName()) ? "" : (spi.getNumberName() + "号，");
                        header = numorder + host.getString(R.string.order_remove_tip_str);
                        dels += "\n" + spi.getName() + "（" + spi.getQty() + "）" + remarkText;
                    }
                    dels = header + dels;

                    final DialogOperateTip dialog = DialogOperateTip.create(host);

                    if (dialog != null && dialog.isShowing()) {
                        String oldInfo = dialog.getInfo();
                        dialog.setInfo(oldInfo + "\n\n" + dels);

                    } else {
                        dialog.show();
                        dialog.setInfo(dels);
                    }
                }

                break;
            case 99992://一般的文字提醒dialog
                // Shows the string only when the dialog is not already showing. Unlike the other
                // tip codes, it never appends.
                Object msg = message.obj;
                if(msg!=null) {
                    String info = (String) msg;
                    final DialogOperateTip dialog = DialogOperateTip.create(host);
                    if (!dialog.isShowing()) {
                        dialog.show();
                        dialog.setInfo(info);
                    }
                }
                break;
            case 6661://开门
                this.activity.fetchOpenDoorUrls();
                break;
            case 7771://取消单据
                this.activity.pollCancelledOrders();
                break;
            case 8883://下单生产
                Object obj1 = message.obj;
                if(obj1 != null){
                    KitchenOrder kitchenOrder = (KitchenOrder) obj1;
                    // Marks the order as produced with status 1.
                    this.activity.updateProduceStatus(kitchenOrder, 1, null);
                }

                break;
            case 8881://呼号 添加呼号
                Object obj2 = message.obj;
                if(obj2 != null) {
                    KitchenOrder kitchenOrder = (KitchenOrder) obj2;
                    // Queues the order's call number for adding. Code 8882 queues it for deletion.
                    QueuingNumberSyncManager.getInstance(host).enqueueAdd(kitchenOrder);
                }
                break;
            case 8882://呼号 删除呼号
                Object obj3 = message.obj;
                if(obj3 != null) {
                    KitchenOrder kitchenOrder = (KitchenOrder) obj3;
                    QueuingNumberSyncManager.getInstance(host).enqueueDelete(kitchenOrder);
                }
                break;
            case 9999:
                Object obj4 = message.obj;
                if(obj4 != null) {
                    KitchenOrder orderData = (KitchenOrder) obj4;
                    // State 12 rewrites the stored order and its items. State 11 stamps the finish
                    // time and sets state 3 before deleting. Other states store nothing, but
                    // onSyncFinished still runs whenever obj is present.
                    switch(orderData.getOrderState()){
                        case 12:
                            AppState.dataService.updateOrderAndItems(orderData);
                            break;
                        case 11:
                            orderData.setFinishTime(DateUtil.currentDateTime());
                            orderData.setOrderState(3);
                            AppState.dataService.delete(orderData);
                            break;
                    }
                    this.host.onSyncFinished();
                }
                break;
        }
    }

}
