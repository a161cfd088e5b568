/*
 * Backs a RecyclerView of kitchen orders. loadOrders refills one shared orders list from
 * AppState.dataService, filtered by a state code. It then refreshes the count label and pushes a
 * call-board snapshot to each configured TV address. handleItemAction dispatches row operations: 0
 * rebinds a row and marks it state 12, 1 animates and then finishes the order, and 2 highlights
 * the row and can call the number. Finishing and calling post JSON updates to backend endpoints
 * whose callbacks only log success. Finishing then reloads with currentState, so the board keeps
 * its filter.
 */
package app.kitchen.adapter2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.kitchen.adapter.KdsLogKt;
import app.kitchen.adapter.OrderFilter;
import app.kitchen.adapter.OrderViewBinder;
import app.kitchen.order.holder.OrderViewHolder;
import app.log.Logger2;
import app.common.ToastUtil;
import app.net.ApiCallback;
import app.net.HttpClient2;
import app.net.ServiceUrls;
import app.socket.OrderReceiver;
import app.socket.PushNotifier;
import app.socket.TvCaller;
import app.util.DateUtil;
import app.util.DeviceInfo2;
import app.util.GsonHolder;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.JsonData;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.mo.ShareKds;
import com.torvovan.mo.TvOperate;
import com.torvovan.view.activity.MainNewActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract: onCreateViewHolder and onBindViewHolder are not defined here, so subclasses supply the
 * row layout and binding.
 */
public abstract class KitchenOrderAdapter extends RecyclerView.Adapter<OrderViewHolder> {

    protected Context context;
    /**
     * Filtered orders for currentState. loadOrders clears and refills this same instance on each
     * reload, and positions used by handleItemAction index into it.
     */
    protected List<KitchenOrder> orders;
    /**
     * Created lazily by getActionHelper, so read it through that method rather than directly.
     */
    protected OrderViewBinder actionHelper;
    protected RecyclerView recyclerView;
    protected TextView countView; // 订单数
    /**
     * Number names of uncalled orders, rebuilt on every reload for the TV board. loadOrders
     * creates it on first use.
     */
    protected List<String> numberNames;
    /**
     * Filter code last passed to loadOrders. 903 is the one the constructor loads, and finishing
     * an order reloads with whatever value is current.
     */
    protected int currentState = 903;

    /**
     * countView and orders are assigned before loadOrders runs, because the reload clears orders
     * and ends by calling updateCountText.
     */
    public KitchenOrderAdapter(Context context, RecyclerView view, TextView countView) {
        this.countView = countView;
        this.context = context;
        this.recyclerView = view;
        orders = new ArrayList<>();
        loadOrders(903);
        updateCountText(false);
    }

    /**
     * Fills the shared header fields of an order row. Background and text colours are reset before
     * the timeout check because recycled views keep the previous row's colours.
     */
    protected void bindOrderViews(KitchenOrder order, TextView orderName, TextView orderType, TextView orderWaitMinute) {
        if (StringUtil.hasValue(order.getNumberName())) {
            orderName.setText(order.getNumberName() + context.getString(R.string.num_str_suf));
        } else {
            orderName.setText(context.getString(R.string.number_name_null));
        }

        // The type label is hidden when empty, and also for "openApi" (case-insensitive), even
        // though its text and colour were already set.
        orderType.setText(order.getOrderType());
        if (StringUtil.hasValue(order.getOrderType())) {
            orderType.setVisibility(View.VISIBLE);
            if (order.isTakeOutOrderType()) {
                orderType.setBackgroundColor(context.getResources().getColor(R.color.color_order_type_bg));
            } else {
                orderType.setBackgroundColor(context.getResources().getColor(R.color.main_blue));
            }
            if (order.getOrderType().equalsIgnoreCase("openApi")) {
                orderType.setVisibility(View.GONE);
            }
        } else {
            orderType.setVisibility(View.GONE);
        }

        // Wait time runs from the order datetime to now, as the argument order here gives it.
        long minutes = DateUtil.minutesBetween(order.getDatetime(), DateUtil.currentDateTime());
        orderWaitMinute.setText(String.valueOf(minutes) + context.getString(R.string.text_str_minute));
        orderWaitMinute.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        orderWaitMinute.setTextColor(context.getResources().getColor(R.color.color_str_wait));

        // Turns red only when the alarm setting is on and the wait exceeds the configured minutes.
        // With "15", a 16-minute wait goes red and a 15-minute one does not. The setting must
        // parse as a long, or parseLong throws.
        if (minutes > Long.parseLong(KitchenSettings.getTimeoutMinute()) && KitchenSettings.isTimeoutAlarm()) {
            orderWaitMinute.setBackgroundColor(context.getResources().getColor(R.color.color_bg_wait_fire_red));
            orderWaitMinute.setTextColor(context.getResources().getColor(R.color.white));
        }

        // The cap applies only to the text and comes after the colour check, so a 600-minute order
        // shows 500 and keeps its timeout colours.
        if (minutes > 500) {
            orderWaitMinute.setText("500" + context.getString(R.string.text_str_minute));
        }
    }

    /**
     * With updateSelf true the formatted orders.size() is always written. With false the label is
     * rewritten only when its current text is not purely numeric, so numeric text is left as it
     * is.
     */
    public void updateCountText(boolean updateSelf) {
        if (updateSelf) {
            countView.setText(String.format(context.getString(R.string.text_search_str_suf), orders.size()));
        } else {
            if (!NumberUtil.isNumeric(countView.getText().toString())) {
                countView.setText(String.format(context.getString(R.string.text_search_str_suf), orders.size()));
            }
        }
    }

    /**
     * Kept in a field for the delayed Runnable. A second search inside the delay overwrites it, so
     * both runnables act on the newer match.
     */
    private int pendingPosition;

    /**
     * Compares digits only: each number name has every non-digit stripped, so "A012" becomes
     * "012", which matches "012" but not "12". A null name becomes "null", which strips to "" and
     * never matches a non-empty query. The first match wins. Action 2 runs 100 ms later so the row
     * can be laid out before its view is looked up.
     */
    public void scrollToNumber(String number) {
        if (TextUtils.isEmpty(number)) return;
        boolean found = false;
        for (int i = 0; i < orders.size(); i++) {
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(String.valueOf(orders.get(i).getNumberName()));
            String matcherNumberName = m.replaceAll("").trim();
            Logger2.logWithTag("dev", "matcherNumberName:" + matcherNumberName);
            if (matcherNumberName.equals(number)) {
                recyclerView.scrollToPosition(i);
                found = true;
                pendingPosition = i;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleItemAction(pendingPosition, 2);
                    }
                }, 100);
                break;
            }
        }
        if (!found) {
            ToastUtil.show(context, context.getString(R.string.order_not_to_search));
        }
    }

    /**
     * Posts the pickup time for a cook-performance record, keyed by orderUid. A JSONException is
     * only printed, and the request is still sent with any fields already put.
     */
    protected void updateTakeFoodTime(long orderUid, String takeFoodTime) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("orderCookPerformanceUid", orderUid);
            jsonParams.put("takeFoodDatetime", takeFoodTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient2.postJson(ServiceUrls.getApi2Url("pos/v1/cook/updateOrderCookPerformanceTakeFoodDatetime"), jsonParams, new ApiCallback(context) {
            @Override
            public void onSuccess(JsonData jsonData) throws JSONException {
                Logger2.log("updateOrderCookPerformanceTakeFoodDatetime success");
            }
        });
    }

    /**
     * Sends kdsState 11 for the order's web order number. Nothing is sent for a null order or an
     * empty number, because the request is keyed by orderNo.
     */
    protected void updateKdsState(KitchenOrder order) {
        if (order == null) return;
        String orderNo = order.getWebOrderNo();
        if (TextUtils.isEmpty(orderNo)) return;

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("orderNo", orderNo);
            jsonParams.put("kdsState", 11);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient2.postJson(ServiceUrls.getApi2Url("pos/v1/productOrder/updateOrderKdsState"), jsonParams, new ApiCallback(context) {
            @Override
            public void onSuccess(JsonData jsonData) {
                Logger2.log("updateOrderKdsState success");
            }
        });
    }

    /**
     * Sends a meal notice only for orders with a non-zero id, and only when the configured notice
     * index equals type (1 from callNumber, 2 after finishing). Names are joined with a trailing
     * comma, so items A and B give "A,B,". The context must be a MainNewActivity, or the cast
     * throws.
     */
    protected void showOrderNames(final KitchenOrder order, int type) {
        if (order.getOrderId() == 0) return;

        int wxMealNoticeIndex = KitchenSettings.getWxMealNoticeIndex();
        if (wxMealNoticeIndex == type) {
            String names = "";
            for (SdkKitchenProductItem item : order.getProductItems()) {
                names += item.getName() + ",";
            }
            ((MainNewActivity) context).getOrderManager().sendMealNotice(order, names);
        }
    }

    /**
     * Posts completion for a web order number. Both callers in handleItemAction check the number
     * is non-empty first.
     */
    protected void completeOrder(String webOrderNo) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("orderNo", webOrderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient2.postJson(ServiceUrls.getApi2Url("pos/v1/productOrder/completeOrder"), jsonParams, new ApiCallback(context) {
            @Override
            public void onSuccess(JsonData jsonData) throws JSONException {
                Logger2.log("completeOrder success");
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    protected OrderViewBinder getActionHelper() {
        if (actionHelper == null) {
            actionHelper = new OrderViewBinder(context, this);
        }

        return actionHelper;
    }

    private long lastClickTime;

    /**
     * One debounce window shared by finishing and calling. It returns true when the previous call
     * was 500 ms or less ago, and it always records the new time. Taps at 0, 400 and 1000 ms give
     * false, true, false.
     */
    public boolean isRapidClick() {
        long time = System.currentTimeMillis();
        boolean result = time - lastClickTime <= 500L;
        lastClickTime = time;
        return result;
    }

    /**
     * Sets status 10 on the order's queuing-number record. Nothing happens when the sync setting
     * is off or the order is null.
     */
    protected void updateQueuingStatus(KitchenOrder order) {
        if (!KitchenSettings.isSyncMarkNoToMiniProgram()) return;
        if (order == null) return;

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("kdsQueuingNumberUid", order.getQueuingNumberUid());
            jsonParams.put("status", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpClient2.postJson(ServiceUrls.getApi2Url("pos/v1/kdsQueuingNumber/updateStatus"), jsonParams, new ApiCallback(context) {
            @Override
            public void onSuccess(JsonData jsonData) {
                Logger2.log("kdsQueuingNumberUpdateStatus success");
            }
        });
    }

    /**
     * operateType 0 refreshes a row, 1 finishes its order and 2 highlights and optionally calls
     * it. Any other value does nothing.
     */
    public void handleItemAction(final int position, int operateType) {
        // Both lookups return null for a row that isn't laid out; case 0 then has the row rebound
        // when it is laid out, and case 2 only checks the view.
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        OrderViewHolder holder = (OrderViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        switch (operateType) {
            case 0: {
                // Out-of-range positions are ignored here. The state is set before the loop, so
                // each shared KDS peer (port 9500) receives state 12.
                if (position < orders.size()) {
                    KitchenOrder order = orders.get(position);
                    if (holder != null) getActionHelper().bindOrder(holder, position, order);
                    else notifyItemChanged(position);
                    order.setOrderState(12);
                    // 同步到share Kds 共享屏
                    for (ShareKds sk : AppState.shareKdsList) {
                        OrderReceiver.pushToKdsWithRetry(sk.getIp(), 9500, GsonHolder.getGson().toJson(order, new TypeToken<KitchenOrder>() {
                        }.getType()));
                    }
                }
                break;
            }
            case 1: {
                // Logged before the debounce, so rejected taps are logged too. An out-of-range
                // position logs a null order.
                KdsLogKt.logOrder("本机点击", "整单完成请求", position >= 0 && position < orders.size() ? orders.get(position) : null, "");
                if (isRapidClick()) return;
                // Without a laid-out view no animation can start, and the finish logic runs only
                // from its end callback, so nothing happens.
                if (view == null) return;
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale);
                anim.setDuration(250);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Rechecked when the animation ends, because the list may have been
                        // reloaded during the 250 ms animation.
                        if (position >= orders.size()) return;
                        Gson gson = GsonHolder.getGson();
                        Type kitchenOrderType = new TypeToken<KitchenOrder>() {
                        }.getType();
                        KitchenOrder finishOrder = orders.get(position);
                        KdsLogKt.logText("单据操作完成，牌号：" + finishOrder.getNumberName());
                        finishOrder.setFinishTime(DateUtil.currentDateTime());
                        finishOrder.setOrderState(3); // 完成状态
                        // 同步到ADS
                        if (KitchenSettings.getRunType().equals("KDS")
                                && StringUtil.hasValue(KitchenSettings.getAdsIp())) {
                            // ADS receives the order in state 3. In KDS mode with an ADS address
                            // set, no cloud completion is sent from here; without one,
                            // completeOrder is called directly below.
                            OrderReceiver.pushKdsOrder(gson.toJson(finishOrder, kitchenOrderType));
                        }

                        // 同步KDS数据至云端
                        if (KitchenSettings.getRunType().equals("KDS")
                                && TextUtils.isEmpty(KitchenSettings.getAdsIp()) && StringUtil.hasValue(finishOrder.getWebOrderNo())) {
                            completeOrder(finishOrder.getWebOrderNo());
                        }

                        // 同步至后端
                        if (KitchenSettings.getRunType().equals("ADS")) {
                            // 更新取餐时间
                            updateTakeFoodTime(finishOrder.getUniqueUid(), DateUtil.currentDateTime());
                            // In ADS mode the pickup time is always posted, and completion only
                            // when a web order number exists.
                            if (StringUtil.hasValue(finishOrder.getWebOrderNo())) {
                                completeOrder(finishOrder.getWebOrderNo());
                            }
                        }

                        // Every item gets the current time as its cook finish time. Items in
                        // product state 17 are collected and passed to the activity's
                        // notifyProductItem.
                        List<SdkKitchenProductItem> itemsRemove = new ArrayList<>();
                        for (SdkKitchenProductItem sdkKitchenProductItem : finishOrder.getProductItems()) {
                            sdkKitchenProductItem.setCookFinishTime(DateUtil.currentDateTime());
                            if (sdkKitchenProductItem.getOrderProductState() == 17) {
                                itemsRemove.add(sdkKitchenProductItem);
                            }
                        }
                        PushNotifier.pushServingNotices(context, finishOrder.getProductItems());

                        if (ListUtil.isNotEmpty(itemsRemove)) {
                            ((MainNewActivity) context).notifyProductItem(null, itemsRemove, finishOrder);
                        }

                        // The called flag is cleared and the order is inserted at index 0 of
                        // AppState.orders.
                        finishOrder.setCalled(false);
                        AppState.orders.add(0, finishOrder);

                        // Switched to 11 after the ADS push, so shared KDS peers receive 11 while
                        // ADS got 3.
                        finishOrder.setOrderState(11);
                        // 发送给共享KDS
                        for (ShareKds sk : AppState.shareKdsList) {
                            OrderReceiver.pushToKdsWithRetry(sk.getIp(), 9500, gson.toJson(finishOrder, kitchenOrderType));
                        }

                        showOrderNames(finishOrder, 2);

                        if (KitchenSettings.getRunType().equals("KDS")) {
                            // Cross-store print finishing runs only in KDS mode and only for a
                            // non-zero uid.
                            if (finishOrder.getCrossStorePrintInfoUid() != 0l) {
                                ((MainNewActivity) context).getOrderManager().finishCrossStorePrint(finishOrder);
                            }
                        }

                        // Removing before loadOrders matters: the reload reads from dataService, and
                        // the finished order only drops out of the board once it is deleted there
                        // (as the shared-KDS peer does for state 11).
                        AppState.dataService.delete(finishOrder);
                        KdsLogKt.logText("完成移除单据，牌号：" + finishOrder.getNumberName());
                        loadOrders(currentState);
                    }
                });
                // The finish steps above run only when this animation ends, not when the case
                // returns.
                view.startAnimation(anim);
                break;
            }
            case 2: {
                // If calling on search is enabled, clicking the row's call button reuses its own
                // handler. With no bound holder, callNumber runs directly with a null view.
                if (view == null) return;
                Animation anim1 = AnimationUtils.loadAnimation(context, R.anim.scale_in_out);
                view.startAnimation(anim1);

                if (KitchenSettings.isCallWhenSearchOrder()) {
                    if (holder != null && holder.callText != null) holder.callText.performClick();
                    else if (position < orders.size()) callNumber(orders.get(position), null);
                }
                break;
            }
        }
    }

    /**
     * Logs, then applies the shared 500 ms debounce. The called flag is persisted before the
     * announcement. Afterwards it marks state 10 through the activity, sends kdsState 11, a type-1
     * meal notice and the queuing status.
     */
    protected void callNumber(KitchenOrder order, View view) {
        KdsLogKt.logOrder("本机点击", "整单呼叫请求", order, "");
        if (isRapidClick()) return;
        order.setCalled(true);
        AppState.dataService.update(order);
        ToastUtil.show(context, order.getNumberName() + " 号，" + "呼叫中...");
        TvCaller.announceCall(order.getNumberName(), view, order);

        ((MainNewActivity) context).markOrderState(order, 10);
        updateKdsState(order);
        showOrderNames(order, 1);
        updateQueuingStatus(order);
    }

    /**
     * Filters the full query into orders by state. numberNames is built from the unfiltered
     * result, so the TV board covers every order, not only the current filter.
     */
    public void loadOrders(int state) {
        this.currentState = state;
        List<KitchenOrder> queryResult = AppState.dataService.query(null, null);
        orders.clear();
        OrderFilter.filterOrders(state, orders, queryResult);
        Logger2.log("kitchenOrders.size():" + orders.size());
        if (numberNames == null) numberNames = new ArrayList<>();
        numberNames.clear();
        for (KitchenOrder order : queryResult) {
            if (AppState.modeIndex == 2) {
                // Mode 2 takes uncalled orders whose reservation is at most 60 minutes from now.
                // One due in 45 minutes is included and one in 90 is not. Past reservations give a
                // negative difference and are included.
                if (!TextUtils.isEmpty(order.getReservationTime()) && !order.getIsCalled() && DateUtil.minutesBetween(DateUtil.currentDateTime(), order.getReservationTime()) <= 60) {
                    numberNames.add(order.getNumberName());
                }
            } else {
                if (!order.getIsCalled() && !TextUtils.isEmpty(order.getNumberName())) {
                    // In other modes every uncalled order with a number name is listed, except
                    // that mode 1 skips orders whose type equals the literal shown.
                    if (AppState.modeIndex == 1 && !TextUtils.isEmpty(order.getOrderType()) && order.getOrderType().equals("平台外卖")) {
                        continue;
                    }
                    numberNames.add(order.getNumberName());
                }
            }
        }
        Logger2.log("push to mark");

        // One TvOperate snapshot is built and pushed with retry to each TV address, and only when
        // addresses exist. The text-size setting must parse as an integer.
        List<String> tvIps = KitchenSettings.getTvIps();
        if (ListUtil.isNotEmpty(tvIps)) {
            TvOperate tvOperate = new TvOperate("", AppState.defaultAnnouncement,
                    AppState.dataService.getCalledNumbers(), numberNames, KitchenSettings.isWaitGetNumber(), KitchenSettings.isTvShowVideo(), 2324, DeviceInfo2.getDeviceId(),
                    Integer.valueOf(KitchenSettings.getNumberTextSizeSp()));
            tvOperate.setTvDataV2(queryResult, null);

            for (String ip : tvIps) {
                TvCaller.pushWithRetry(tvOperate, ip);
            }
        }
        TvCaller.reportCallNumber("");
        // The count is refreshed without forcing, and the whole adapter is notified because the
        // list was rebuilt wholesale.
        updateCountText(false);
        notifyDataSetChanged();
    }
}
