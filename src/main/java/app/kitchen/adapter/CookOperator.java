/*
 * Handles a cook's tap on a kitchen display card, either for one product item or for a combined
 * card that groups several items. When chef-efficiency counting is on and the item is still at
 * cooking state 0, a tap only stamps a cook start time and moves it to state 15. Any other tap
 * finishes it: the item is deleted from AppState.orderDataService, and a split item's parent loses
 * quantity. On the isCook path the finish also sends serving notices, KDS state reports, order
 * pushes and performance uploads, while the other path only updates local storage. Screen
 * refreshes go through the Context, which must be a MainNewActivity, and all item state lives in
 * the shared AppState services and its sdkProductItems history list.
 */
package app.kitchen.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.util.DateUtil;
import app.util.GsonHolder;
import app.util.ListUtil;
import app.util.SerializeUtil;

import app.socket.OrderReceiver;
import app.socket.PushNotifier;
import app.socket.TvCaller;

import app.log.Logger2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.KitchenProductItemCombine;
import com.torvovan.mo.ProductOrderItemKdsState;
import com.torvovan.mo.SdkCookPerformance;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.mo.SdkOrderCookPerformance;
import com.torvovan.view.activity.KitchenNetworkService;
import com.torvovan.view.activity.MainNewActivity;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no item state of its own; every read and write goes through AppState, so a second tap on
 * the same item sees the deletion made by the first.
 */
public class CookOperator {
    /**
     * Cast to MainNewActivity for every refresh, so any other Context makes those calls throw
     * ClassCastException.
     */
    private Context context;

    /**
     * Target of the network uploads: item and order cook performance and KDS state changes.
     */
    private KitchenNetworkService view;

    public CookOperator(Context context, KitchenNetworkService view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Uploads one item's timing (order time, cook start, cook finish). It then uploads the order's
     * timing only when AppState.dataService finds no order under the order's unique uid. The
     * caller must look up the order before deleting the item, as both callers do.
     */
    private void reportCookPerformance(SdkKitchenProductItem sdkKitchenProductItem, KitchenOrder kitchenOrder) {
        // A null order skips even the item upload, so an item with no stored order reports
        // nothing.
        if(null == kitchenOrder){
            return;
        }

        SdkCookPerformance sdkCookPerformance = new SdkCookPerformance(sdkKitchenProductItem.getUniqueUid(), sdkKitchenProductItem.getProductUid(), sdkKitchenProductItem.getQty(), sdkKitchenProductItem.getOrderSn(), sdkKitchenProductItem.getWebOrderNo(), sdkKitchenProductItem.getDatetime(), sdkKitchenProductItem.getCookStartDatetime(), sdkKitchenProductItem.getCookFinishTime());

        Logger2.d(GsonHolder.getGson().toJson(sdkCookPerformance, SdkCookPerformance.class));

        // 上报菜品的制作时间
        view.uploadItemCookPerformance(sdkCookPerformance);

        KitchenOrder dbKitchenOrder = AppState.dataService.getByUniqueUid(kitchenOrder.getUniqueUid());

        // 根据订单是否已经全部出餐，上报订单的制作时间
        kitchenOrder.setFinishTime(DateUtil.currentDateTime());
        // The finish time is set on the caller's object just above, whether or not the order
        // upload follows.
        if (null == dbKitchenOrder) {
            SdkOrderCookPerformance sdkOrderCookPerformance = new SdkOrderCookPerformance(kitchenOrder.getUniqueUid(), kitchenOrder.getOrderSn(), kitchenOrder.getWebOrderNo(), kitchenOrder.getDatetime(), kitchenOrder.getStartTime(), kitchenOrder.getFinishTime());

            Logger2.d(GsonHolder.getGson().toJson(sdkOrderCookPerformance, SdkOrderCookPerformance.class));

            view.uploadOrderCookPerformance(sdkOrderCookPerformance);
        }
    }

    /**
     * Reports a single item's KDS state, and only when the item has a nonzero order id and the run
     * type is exactly "KDS". Callers pass 5 when cooking starts and 10 when it finishes.
     */
    private void reportKdsState(SdkKitchenProductItem sdkKitchenProductItem, int state) {
        if (sdkKitchenProductItem.getOrderId() == 0 || !KitchenSettings.getRunType().equals("KDS")) {
            return;
        }

        List<ProductOrderItemKdsState> kdsStates = new ArrayList<>();
        ProductOrderItemKdsState kdsState = new ProductOrderItemKdsState(sdkKitchenProductItem.getOrderItemId(), state, new Date());
        kdsStates.add(kdsState);
        // The upload receives a fresh order holding only the order id and, if one is found, the
        // stored account, not the stored order itself.
        KitchenOrder kitchenOrder = new KitchenOrder();
        kitchenOrder.setOrderId(sdkKitchenProductItem.getOrderId());
        KitchenOrder dbKitchenOrder = AppState.dataService.getOrderByItem(sdkKitchenProductItem);
        if (null != dbKitchenOrder) {
            kitchenOrder.setAccount(dbKitchenOrder.getAccount());
        }

        // 上报kds状态
        view.changeKdsState(kitchenOrder, kdsStates);
    }

    /**
     * Returns the stored copies of the distinct, still unfinished items. For example, input [A, A,
     * null, B], where B is stored with state 16, gives [stored A]. Null or empty input gives an
     * empty list.
     */
    private List<SdkKitchenProductItem> filterUnfinishedItems(List<SdkKitchenProductItem> productItems) {
        List<SdkKitchenProductItem> unFinishItems = new ArrayList<>();
        if (!ListUtil.isNotEmpty(productItems)) {
            return unFinishItems;
        }

        Set<Long> uniqueIds = new HashSet<>();
        for (SdkKitchenProductItem productItem : productItems) {
            if (null == productItem || uniqueIds.contains(productItem.getUniqueUid())) {
                continue;
            }

            uniqueIds.add(productItem.getUniqueUid());

            // Uses the stored copy rather than the input object, so later setters and deletes act
            // on current stored fields; items already deleted or at 16 are dropped.
            SdkKitchenProductItem dbProductItem = AppState.orderDataService.findByUniqueUid(productItem.getUniqueUid());
            if (null == dbProductItem || dbProductItem.getCookingState() == 16) {
                continue;
            }

            unFinishItems.add(dbProductItem);
        }

        return unFinishItems;
    }

    /**
     * Logs the tap as a start request under the same test the operate methods use to start
     * cooking; a null item logs as a completion request.
     */
    public void logClickOperation(SdkKitchenProductItem productItem) {
        boolean isFirstClick = productItem != null && KitchenSettings.isCountChefEfficient() && productItem.getCookingState() == 0;
        String logText = isFirstClick ? "菜品开始制作请求" : "菜品点击完成请求";
        KdsLogKt.logProductItem("本机点击", logText, productItem, "");
    }

    /**
     * In both branches, a first tap on a state-0 combine while counting efficiency only starts
     * cooking. Later taps finish the unfinished items, but only in batch combine mode; otherwise
     * nothing happens beyond clearing the view's animation.
     */
    public void operateCombine(View targetView, KitchenProductItemCombine productCombineItem, boolean isCook) {
        if (null != targetView) {
            // Runs even when the combine is null.
            targetView.setAnimation(null);
        }

        if (null == productCombineItem) {
            KdsLogKt.logText("operaProductCombineItem == null");
            return;
        }

        if(isCook){
            Gson gson=GsonHolder.getGson();
            Type type=new TypeToken<SdkKitchenProductItem>(){}.getType();
            // 记录各个菜品制作的时间
            if (KitchenSettings.isCountChefEfficient() && productCombineItem.getCookingState() == 0) {
                // The combine and each of its items go from 0 to 15; each item takes its own now
                // stamp, so the stamps can differ slightly.
                productCombineItem.setCookingState(15);
                productCombineItem.setCookStartDatetime(DateUtil.currentDateTime());

                // For items with quantities 2 and 3, totalQty is 5, and each item then stores 5 as
                // its combineQty.
                BigDecimal totalQty = BigDecimal.ZERO;
                for (SdkKitchenProductItem productItem : productCombineItem.getProductItems()){
                    totalQty=totalQty.add(productItem.getQty());
                }

                for (SdkKitchenProductItem dbProductItem : productCombineItem.getProductItems()) {
                    dbProductItem.setCombineQty(totalQty);
                    dbProductItem.setCookStartDatetime(DateUtil.currentDateTime());
                    dbProductItem.setCookingState(15);

                    // Each start is saved and reported to KDS with state 5 before the order
                    // lookup.
                    AppState.orderDataService.updateProduct(dbProductItem, false);

                    this.reportKdsState(dbProductItem, 5);

                    // 上报订单的开始制作时间
                    KitchenOrder dbKitchenOrder = AppState.dataService.getOrderByItem(dbProductItem);
                    // Only the first item to start sets the order's start time; later items find
                    // it non-empty and leave it.
                    if (dbKitchenOrder != null && TextUtils.isEmpty(dbKitchenOrder.getStartTime())) {
                        dbKitchenOrder.setStartTime(dbProductItem.getCookStartDatetime());
                        AppState.dataService.update(dbKitchenOrder);
                    }
                }

                ((MainNewActivity) this.context).onSyncFinished();
                // Returning here keeps a starting tap from also finishing the items.
                return;
            }

            if (KitchenSettings.isBatchInFoodCombineModel()) {
                // Items are re-checked against storage, so anything already finished or deleted is
                // skipped; if none remain, the method logs and returns without animating.
                List<SdkKitchenProductItem> unfinishCombineItems = filterUnfinishedItems(productCombineItem.getFinishProductItems());
                if (!ListUtil.isNotEmpty(unfinishCombineItems)) {
                    KdsLogKt.logText("operaProductCombineItem no unfinished product");
                    return;
                }
                for (SdkKitchenProductItem productItemFromCombine : unfinishCombineItems) {
                    long parentProductUid=productItemFromCombine.getParentProductUniqueUid();
                    // The order is looked up before the item is deleted, so reportCookPerformance
                    // still gets it.
                    KitchenOrder dbKitchenOrder = AppState.dataService.getOrderByItem(productItemFromCombine);
                    productItemFromCombine.setCookFinishTime(DateUtil.currentDateTime());
                    productItemFromCombine.setCookingState(16);

                    // 推送出餐通知
                    PushNotifier.pushServingNotice(context, productItemFromCombine);

                    // The deep copy is taken before state 19 is set and before the quantity merge
                    // below, so the history entry keeps this item's own quantity and state 16.
                    AppState.sdkProductItems.add(0, SerializeUtil.deepCopy(productItemFromCombine));

                    productItemFromCombine.setOrderProductState(19);
                    // The push carries state 19, and the item is deleted from storage right after.
                    OrderReceiver.pushKdsOrder(gson.toJson(productItemFromCombine, type));
                    AppState.orderDataService.deleteProduct(productItemFromCombine);

                    // 上报kds状态
                    this.reportKdsState(productItemFromCombine, 10);

                    // 记录各个菜品制作的时间
                    if (KitchenSettings.isCountChefEfficient()) {
                        this.reportCookPerformance(productItemFromCombine, dbKitchenOrder);
                    }

                    // The parent loses the child's quantity. With parent 5 and child 2, the parent
                    // is saved as 3. With parent 2 and child 2 it reaches zero, so it is deleted
                    // and pushed with state 19. compareTo ignores scale, so 0.00 also counts as
                    // zero.
                    if (parentProductUid > 0) {
                        SdkKitchenProductItem parentProductItem = AppState.orderDataService.findByUniqueUid(parentProductUid);
                        if (null == parentProductItem) {
                            continue;
                        }

                        parentProductItem.setQty(parentProductItem.getQty().subtract(productItemFromCombine.getQty()));
                        if (parentProductItem.getQty().compareTo(BigDecimal.ZERO) == 0) {
                            AppState.orderDataService.deleteProduct(parentProductItem);
                            parentProductItem.setOrderProductState(19);
                            OrderReceiver.pushKdsOrder(gson.toJson(parentProductItem, type));
                        } else {
                            AppState.orderDataService.updateProduct(parentProductItem, false);
                        }
                    }
                }

                // Merges the finished items per product uid joined with number name. A product uid
                // 12 with number name A5 gives key 12A5, and two such items of quantities 1 and 2
                // leave the first item with quantity 3. This changes the first item object itself.
                Map<String, SdkKitchenProductItem> combineMap = new HashMap<>();
                for (SdkKitchenProductItem item : unfinishCombineItems) {
                    String productKey_numberName = item.getProductUid() + item.getNumberName();
                    if (combineMap.containsKey(productKey_numberName)) {
                        SdkKitchenProductItem existItem = combineMap.get(productKey_numberName);
                        existItem.setQty(existItem.getQty().add(item.getQty()));
                    } else {
                        combineMap.put(productKey_numberName, item);
                    }
                }

                final List<SdkKitchenProductItem> uniqueItems = new ArrayList<>(combineMap.values());
                // Notifies the activity once per merged entry on a background thread, 500 ms
                // apart; with three entries, the last goes out about 1 s after the first.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (SdkKitchenProductItem uniqueItem : uniqueItems) {
                            ((MainNewActivity) CookOperator.this.context).notifyProductItem(uniqueItem, null, null);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Runs at once, without waiting for the notification thread.
                finishWithAnimation(targetView);
            }
        }else {
            // 记录各个菜品制作的时间
            if (KitchenSettings.isCountChefEfficient() && productCombineItem.getCookingState() == 0) {
                // Unlike the cook path, this start sets no combineQty, sends no KDS report and
                // sets no order start time.
                productCombineItem.setCookingState(15);
                productCombineItem.setCookStartDatetime(DateUtil.currentDateTime());

                for (SdkKitchenProductItem dbProductItem : productCombineItem.getProductItems()) {
                    dbProductItem.setCookStartDatetime(DateUtil.currentDateTime());
                    dbProductItem.setCookingState(15);

                    AppState.orderDataService.updateProduct(dbProductItem, false);
                }

                ((MainNewActivity) this.context).onSyncFinished();
                return;
            }

            if (KitchenSettings.isBatchInFoodCombineModel()) {
                // Finishing on this path only deletes items and adjusts the parent, with no
                // pushes, notices or performance uploads.
                List<SdkKitchenProductItem> unfinishCombineItems = this.filterUnfinishedItems(productCombineItem.getFinishProductItems());
                if (!ListUtil.isNotEmpty(unfinishCombineItems)) {
                    KdsLogKt.logText("operaProductCombineItem share no unfinished product");
                    return;
                }
                BigDecimal combinedQty = BigDecimal.ZERO;
                // Only the last item's parent uid is kept, and the summed quantity of all items is
                // taken from that one parent. For example, items of 1 and 2 under parent P reduce
                // P by 3.
                long parentProductUniqueUid = 0;
                for (SdkKitchenProductItem unfinishItem : unfinishCombineItems) {
                    parentProductUniqueUid = unfinishItem.getParentProductUniqueUid();
                    combinedQty = combinedQty.add(unfinishItem.getQty());
                    unfinishItem.setCookFinishTime(DateUtil.currentDateTime());
                    unfinishItem.setCookingState(16);
                    AppState.orderDataService.deleteProduct(unfinishItem);
                }

                // Animates before the parent update, so a missing parent only skips that update.
                finishWithAnimation(targetView);

                if (parentProductUniqueUid > 0) {
                    SdkKitchenProductItem parentProductItem = AppState.orderDataService.findByUniqueUid(parentProductUniqueUid);
                    if (null == parentProductItem) {
                        return;
                    }
                    parentProductItem.setQty(parentProductItem.getQty().subtract(combinedQty));
                    // A parent at exactly zero is deleted; a negative result is saved as it is.
                    if (parentProductItem.getQty().compareTo(BigDecimal.ZERO) == 0) {
                        AppState.orderDataService.deleteProduct(parentProductItem);
                    } else {
                        AppState.orderDataService.updateProduct(parentProductItem, false);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the activity 250 ms after starting a 250 ms scale animation on the card. With no
     * view or no UI handler, it refreshes at once with no animation.
     */
    public void finishWithAnimation(final View targetView) {
        if (null == targetView || null == AppState.uiHandler) {
            ((MainNewActivity) CookOperator.this.context).onSyncFinished();
            return;
        }

        // The delay matches the animation duration set below, so the refresh comes after the scale
        // has run.
        AppState.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MainNewActivity) CookOperator.this.context).onSyncFinished();
            }
        }, (long) 250);

        Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.scale);
        anim.setDuration(250);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Removing the click listener when the animation starts blocks a repeat tap on the
                // card that is finishing.
                targetView.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        targetView.startAnimation(anim);
    }

    /**
     * Finishes or starts a single item, working on the stored copy. An item that is missing from
     * storage or already at state 16 is logged and ignored.
     */
    public void operateProductItem(View targetView, SdkKitchenProductItem productItem, boolean isCook) {
        if (null == productItem) {
            return;
        }

        SdkKitchenProductItem dbProductItem = AppState.orderDataService.findByUniqueUid(productItem.getUniqueUid());
        if (null == dbProductItem || dbProductItem.getCookingState() == 16) {
            KdsLogKt.logText("productItemOpera no unfinished product");
            return;
        }

        if(isCook){
            Gson gson=GsonHolder.getGson();
            Type type=new TypeToken<SdkKitchenProductItem>(){}.getType();

            // The order is looked up before the item is deleted below, because
            // reportCookPerformance needs it afterwards.
            KitchenOrder dbKitchenOrder = AppState.dataService.getOrderByItem(dbProductItem);
            // 记录各个菜品制作的时间
            if (KitchenSettings.isCountChefEfficient() && dbProductItem.getCookingState() == 0) {
                // The start path reports KDS state 5 before saving, refreshes the activity, and
                // sets the order's start time only if it is still empty.
                dbProductItem.setCookingState(15);
                dbProductItem.setCookStartDatetime(DateUtil.currentDateTime());

                this.reportKdsState(dbProductItem, 5);
                AppState.orderDataService.updateProduct(dbProductItem, false);

                ((MainNewActivity) context).onSyncFinished();

                // 上报订单的开始制作时间
                if (dbKitchenOrder != null && TextUtils.isEmpty(dbKitchenOrder.getStartTime())) {
                    dbKitchenOrder.setStartTime(dbProductItem.getCookStartDatetime());
                    AppState.dataService.update(dbKitchenOrder);
                }

                return;
            }

            // 根据菜品UUID拆分的情况下：拆分出的子菜品完成后，其主菜品的数量-1，主菜品数量降为0时，被消耗
            if (dbProductItem.getParentProductUniqueUid() != 0) {
                // The parent always drops by one, whatever the child's quantity: parent 3 becomes
                // 2. A parent at 1 reaches zero, so it is deleted and pushed with state 19.
                SdkKitchenProductItem parentProductItem = AppState.orderDataService.findByUniqueUid(dbProductItem.getParentProductUniqueUid());
                if (null != parentProductItem) {
                    parentProductItem.setQty(parentProductItem.getQty().subtract(BigDecimal.ONE));
                    if (parentProductItem.getQty().compareTo(BigDecimal.ZERO) == 0) {
                        AppState.orderDataService.deleteProduct(parentProductItem);
                        parentProductItem.setOrderProductState(19);
                        OrderReceiver.pushKdsOrder(gson.toJson(parentProductItem, type));
                    } else {
                        AppState.orderDataService.updateProduct(parentProductItem, false);
                    }
                }
            }

            // The item is deleted before its finish time is stamped, so the stored row never holds
            // a finish time.
            AppState.orderDataService.deleteProduct(dbProductItem);

            dbProductItem.setCookFinishTime(DateUtil.currentDateTime());

            // 记录各个菜品制作的时间
            if (KitchenSettings.isCountChefEfficient()) {
                // The performance upload uses this first finish stamp.
                this.reportCookPerformance(dbProductItem, dbKitchenOrder);
            }

            // Animation starts before the notices, so the activity refresh fires about 250 ms
            // later, after the notifications below.
            finishWithAnimation(targetView);

            // 推送出餐通知
            PushNotifier.pushServingNotice(this.context, dbProductItem);

            dbProductItem.setOrderProductState(19);
            // The push carries state 19.
            OrderReceiver.pushKdsOrder(gson.toJson(dbProductItem, type));

            if (KitchenSettings.isCallInFoodModel()) {
                // The number name is announced on the TV caller only in call-in-food mode.
                TvCaller.announceCall(dbProductItem.getNumberName(), null, null);
            }

            ((MainNewActivity) context).notifyProductItem(dbProductItem, null, null);

            // The finish time is stamped again after the notifications, and the deep copy added to
            // the front of AppState.sdkProductItems carries this later stamp and state 16.
            dbProductItem.setCookFinishTime(DateUtil.currentDateTime());
            dbProductItem.setCookingState(16);
            AppState.sdkProductItems.add(0, SerializeUtil.deepCopy(dbProductItem));

            // 上报kds状态
            this.reportKdsState(dbProductItem, 10);
        }else {
            // 记录各个菜品制作的时间
            if (KitchenSettings.isCountChefEfficient() && dbProductItem.getCookingState() == 0) {
                // This start saves the state without a KDS report or order start time.
                dbProductItem.setCookingState(15);
                dbProductItem.setCookStartDatetime(DateUtil.currentDateTime());
                AppState.orderDataService.updateProduct(dbProductItem, false);
                ((MainNewActivity) context).onSyncFinished();
                return;
            }

            // 根据菜品UUID拆分的情况下：拆分出的子菜品完成后，其主菜品的数量-1，主菜品数量降为0时，被消耗
            if (dbProductItem.getParentProductUniqueUid() != 0) {
                // Same parent decrement by one as the cook path, but a parent that reaches zero is
                // deleted without a push.
                SdkKitchenProductItem parentProductItem = AppState.orderDataService.findByUniqueUid(dbProductItem.getParentProductUniqueUid());
                if (null != parentProductItem) {
                    parentProductItem.setQty(parentProductItem.getQty().subtract(BigDecimal.ONE));
                    if (parentProductItem.getQty().compareTo(BigDecimal.ZERO) == 0) {
                        AppState.orderDataService.deleteProduct(parentProductItem);
                    } else {
                        AppState.orderDataService.updateProduct(parentProductItem, false);
                    }
                }
            }

            // This path only deletes the item and refreshes at once, with no animation, notices,
            // performance upload or history entry.
            AppState.orderDataService.deleteProduct(dbProductItem);

            ((MainNewActivity) context).onSyncFinished();
        }
    }
}
