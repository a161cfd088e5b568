/*
 * Sends kitchen-display requests to the backend through HttpClient2 with ApiCallback handlers,
 * building JSON bodies from Gson-serialized lists wrapped in JSONArray. Most calls only log
 * success, while updateProduceStatus passes the caller's callback through. Several calls run only
 * when KitchenSettings' operate model equals one fixed mode string, and most order-based calls
 * skip orders whose id is 0. pollCancelledOrders deletes local orders that the server reports at
 * kdsState 15 or higher, and it sends message 7771 to AppState.uiHandler 3 seconds later.
 * queryCrossStorePrints fetches cross-store print jobs into an OrderReceiver, with the
 * crossPrintPolling flag keeping only one query in flight.
 */
package com.torvovan.view.activity;

import android.content.Context;
import android.text.TextUtils;

import app.kitchen.adapter.KdsLogKt;
import app.net.ApiCallback;
import app.net.HttpClient2;
import app.net.ServiceUrls;
import app.socket.OrderReceiver;
import app.util.GsonHolder;
import app.util.ListUtil;
import app.util.NumberUtil;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import app.log.Logger2;

import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.OptionStore;
import com.torvovan.mo.AreaDomainUrl;
import com.torvovan.mo.CrossStorePrintInfo;
import com.torvovan.mo.FinishCrossStorePrintInfoDto;
import com.torvovan.mo.JsonData;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.ProductOrderItemKdsState;
import com.torvovan.mo.Productorder;
import com.torvovan.mo.SdkCookPerformance;
import com.torvovan.mo.SdkOrderCookPerformance;
import com.torvovan.otto.BakeMainEvent;
import com.torvovan.otto.BusProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KitchenNetworkService {

    /**
     * Passed to every ApiCallback; pollCancelledOrders casts it to MainNewActivity, so that path
     * needs that activity.
     */
    private Context context;
    /**
     * Guards queryCrossStorePrints so only one query is in flight. It is cleared when the reply
     * arrives and when no URL is found.
     */
    private boolean crossPrintPolling = false;

    public KitchenNetworkService(Context context) {
        this.context = context;
    }

    /**
     * Called on every exit path of a started cross-store query so that the next poll is not
     * skipped.
     */
    private void resetPolling() {
        crossPrintPolling = false;
    }

    /**
     * Wraps the single performance in a one-element list under performanceList. If serialization
     * throws JSONException, the trace is printed and the object is still posted without that key.
     */
    public void uploadItemCookPerformance(SdkCookPerformance performance) {
        List<SdkCookPerformance> performanceList = new ArrayList<>();
        performanceList.add(performance);
        JSONObject jsonObject = new JSONObject();
        try {
            Type type = new TypeToken<List<SdkOrderCookPerformance>>() {
            }.getType();
            String orderCookPerformancesJson = GsonHolder.getGson().toJson(performanceList, type);
            jsonObject.put("performanceList", new JSONArray(orderCookPerformancesJson));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpClient2.postJson(ServiceUrls.getApi2Url("pos/v1/cook/addCookPerformance"), jsonObject, new ApiCallback(this.context) {
            @Override
            public void onSuccess(JsonData jsonData) throws JSONException {
                Logger2.d("addItemCookPerformance success");
            }
        });
    }

    /**
     * Same body shape as the item upload, sent to the order-level endpoint.
     */
    public void uploadOrderCookPerformance(SdkOrderCookPerformance performance) {
        List<SdkOrderCookPerformance> performanceList = new ArrayList<>();
        performanceList.add(performance);
        JSONObject jsonObject = new JSONObject();
        try {
            Type type = new TypeToken<List<SdkOrderCookPerformance>>() {
            }.getType();
            String orderCookPerformancesJson = GsonHolder.getGson().toJson(performanceList, type);
            jsonObject.put("performanceList", new JSONArray(orderCookPerformancesJson));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpClient2.postJson(ServiceUrls.getApi2Url("pos/v1/cook/addOrderCookPerformance"), jsonObject, new ApiCallback(this.context) {
            @Override
            public void onSuccess(JsonData jsonData) throws JSONException {
                Logger2.d("addOrderCookPerformance success");
            }
        });
    }


    /**
     * Runs only in the required operate model and only for orders with a non-zero cross-store
     * print uid. The body is a one-element list holding the source user id narrowed to int, the
     * print uid, a freshly generated id and two empty strings. The success handler does nothing,
     * so only ApiCallback's default handling reacts to errors.
     */
    public void finishCrossStorePrint(KitchenOrder order) {
        String operateModel = KitchenSettings.getOperateModel();
        if (!operateModel.equals("整单模式")) {
            return;
        }
        if (order.getCrossStorePrintInfoUid() == 0L) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            FinishCrossStorePrintInfoDto infoDto = new FinishCrossStorePrintInfoDto((int) order.getCrossStoreFromUserId(), order.getCrossStorePrintInfoUid(), NumberUtil.generateId(), "", "");
            Type type = new TypeToken<List<FinishCrossStorePrintInfoDto>>() {
            }.getType();
            String listJson = GsonHolder.getGson().toJson(Arrays.asList(infoDto), type);
            jsonObject.put("finishCrossStorePrintInfoDtos", new JSONArray(listJson));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpClient2.postJson(ServiceUrls.getApi2Url("pos/v1/crossStorePrint/finishCrossStorePrintInfo"), jsonObject, new ApiCallback(this.context) {
            @Override
            public void onSuccess(JsonData jsonData) throws JSONException {

            }
        });
    }

    /**
     * Orders with id 0 are skipped. The body carries the order id and the item state list under
     * the key itemsSate.
     */
    public void changeKdsState(KitchenOrder order, List<ProductOrderItemKdsState> itemKdsState) {
        if (order.getOrderId() == 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", order.getOrderId());
            Type type = new TypeToken<List<ProductOrderItemKdsState>>() {
            }.getType();
            String productOrderItemUidsJson = GsonHolder.getGson().toJson(itemKdsState, type);
            jsonObject.put("itemsSate", new JSONArray(productOrderItemUidsJson));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpClient2.postJson(ServiceUrls.getApi2Url("pos/v1/productOrder/changeKdsState"), jsonObject, new ApiCallback(this.context) {
            @Override
            public void onSuccess(JsonData jsonData) throws JSONException {
                Logger2.d("httpChangeKdsState success");
            }
        });
    }

    /**
     * Chains three GET requests using the option values xiaoci_url, menjin_url and open_url. Each
     * step starts only after the previous one succeeds and only if its option is non-empty, so an
     * empty option or a failure at any step logs and ends the chain. Response bodies are only
     * logged.
     */
    public void fetchOpenDoorUrls() {
        String xiaoci_url = OptionStore.getValueOrDefault("xiaoci_url", "");
        if (!TextUtils.isEmpty(xiaoci_url)) {
            HttpClient2.get(xiaoci_url, new RequestParams(), new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headerArr, String s, Throwable throwable) {
                    Logger2.d(throwable);
                }

                @Override
                public void onSuccess(int i, Header[] headerArr, String s) {
                    Logger2.d("open:" + s);
                    String menjin_url = OptionStore.getValueOrDefault("menjin_url", "");
                    if (!TextUtils.isEmpty(menjin_url)) {
                        HttpClient2.get(menjin_url, new RequestParams(), new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headerArr, String s, Throwable throwable) {
                                Logger2.d(throwable);
                            }

                            @Override
                            public void onSuccess(int i, Header[] headerArr, String s) {
                                Logger2.d("open:" + s);
                                String open_url = OptionStore.getValueOrDefault("open_url", "");
                                if (!TextUtils.isEmpty(open_url)) {
                                    HttpClient2.get(open_url, new RequestParams(), new TextHttpResponseHandler() {
                                        @Override
                                        public void onFailure(int i, Header[] headerArr, String s, Throwable throwable) {
                                            Logger2.d("failure:");
                                            Logger2.d(throwable);
                                        }

                                        @Override
                                        public void onSuccess(int i, Header[] headerArr, String s) {
                                            Logger2.d("open:" + s);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Acts only when the run type is KDS, the operate model matches and modeIndex is 2. It
     * collects the non-zero ids of all locally stored orders and asks the server for those orders.
     * The delayed message at the end is sent whenever this guard passes, whether or not a request
     * went out or has replied.
     */
    public void pollCancelledOrders() {
        if (KitchenSettings.getRunType().equals("KDS") && KitchenSettings.getOperateModel().equals("整单模式") && AppState.modeIndex == 2) {
            Logger2.d("轮询获取已核销的网单");
            List<KitchenOrder> orders = AppState.dataService.query(null, null);
            if (ListUtil.isNotEmpty(orders)) {
                List<Long> orderIds = new ArrayList<>();
                for (KitchenOrder order : orders) {
                    if (order.getOrderId() != 0) {
                        orderIds.add(order.getOrderId());
                    }
                }
                if (ListUtil.isNotEmpty(orderIds)) {
                    JSONObject params = new JSONObject();
                    try {
                        Type type = new TypeToken<List<Integer>>() {
                        }.getType();
                        String productOrderIdList = GsonHolder.getGson().toJson(orderIds, type);
                        params.put("productOrderIdSet", new JSONArray(productOrderIdList));
                        params.put("uid", NumberUtil.generateId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient2.postJson(ServiceUrls.getApi2Url("pos/v1/productOrder/queryProductOrders"), params, new ApiCallback(this.context) {
                        @Override
                        public void onSuccess(JsonData jsonData) throws JSONException {
                            Type type = new TypeToken<List<Productorder>>() {
                            }.getType();
                            // The reply is parsed from getJsonDataStr, and an empty or null list
                            // skips deletion and also skips onSyncFinished.
                            List<Productorder> productorderList = GsonHolder.getGson().fromJson(jsonData.getJsonDataStr(), type);
                            if (ListUtil.isNotEmpty(productorderList)) {
                                List<Long> orderIds = new ArrayList<>();
                                for (Productorder order : productorderList) {
                                    if (order.getId() != 0) {
                                        // Only server orders with a non-zero id and a non-null
                                        // kdsState of 15 or more are marked for deletion.
                                        if (order.getKdsState() != null && order.getKdsState() >= 15) {
                                            Logger2.d("productorder.getId():" + order.getId());
                                            // Converted to Long because List.contains uses equals,
                                            // and a boxed Integer never equals the Long from
                                            // getOrderId.
                                            orderIds.add(order.getId().longValue());
                                        }
                                    }
                                }
                                // Matches against the orders list captured before the request, not
                                // a fresh query, so orders stored after the request are left
                                // alone.
                                for (KitchenOrder order : orders) {
                                    if (orderIds.contains(order.getOrderId())) {
                                        Logger2.d("deleteDataByUniqueUid:" + order.getUniqueUid());
                                        AppState.dataService.delete(order);
                                    }
                                }
                                ((MainNewActivity) KitchenNetworkService.this.context).onSyncFinished();
                            }
                        }
                    });
                }
            }
            // Message 7771 is delayed by 3000 ms.
            AppState.uiHandler.sendEmptyMessageDelayed(7771, 3000);
        }
    }

    /**
     * Proceeds only when a client number is set, the operate model matches and no earlier query is
     * still running. The body has the last saved start time if any, the client number, the current
     * time and a page size of 200.
     */
    public void queryCrossStorePrints(OrderReceiver orderReceiver) {
        String clientNo = KitchenSettings.getClientNo();
        if (TextUtils.isEmpty(clientNo)) {
            return;
        }
        String operateModel = KitchenSettings.getOperateModel();
        if (!operateModel.equals("整单模式")) {
            return;
        }
        if (crossPrintPolling) {
            KdsLogKt.logText("云端打印轮询未结束，跳过本次查询");
            return;
        }

        // Set before the request goes out; each path below that ends the query clears it again.
        crossPrintPolling = true;
        JSONObject jsonObject = new JSONObject();
        try {
            String startTime = KitchenSettings.getLastQueryCrossStorePrintInfoDateTime();
            if (!TextUtils.isEmpty(startTime)) {
                Logger2.d("startTime:" + startTime);
                jsonObject.put("startTime", startTime);
            }
            jsonObject.put("clientNo", clientNo);
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("pageSize", 200);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        AreaDomainUrl url = ServiceUrls.getApi2Url("pos/v1/crossStorePrint/kdsQueryCrossStorePrintInfos");
        // Without a URL no callback will ever run, so the flag is cleared here.
        if (url == null) {
            KdsLogKt.logText("云端打印轮询域名为空，结束本次查询");
            resetPolling();
            return;
        }
        HttpClient2.postJson(url, jsonObject, new ApiCallback(this.context) {
            @Override
            public void onSuccess(JsonData jsonData) throws JSONException {
                Logger2.d(jsonData.getJsonResultStr());
                List<CrossStorePrintInfo> orders = GsonHolder.getGson().fromJson(jsonData.getJsonResultStr(), new TypeToken<List<CrossStorePrintInfo>>() {
                }.getType());
                if (ListUtil.isNotEmpty(orders)) {
                    // The createDateTime of the last returned record is saved and sent as
                    // startTime on the next call, even when orderReceiver is null.
                    KitchenSettings.setLastQueryCrossStoreDateTime(orders.get(orders.size() - 1).getCreateDateTime());
                    for (CrossStorePrintInfo crossStorePrintInfo : orders) {
                        if (!TextUtils.isEmpty(crossStorePrintInfo.getPrintContent())) {
                            // Records with empty print content, or a null receiver, are skipped.
                            // Otherwise each record goes to handleOrderJson with source code 2 and
                            // the record itself.
                            if (orderReceiver != null) {
                                KdsLogKt.logOrderJson(true, crossStorePrintInfo.getPrintContent());
                                orderReceiver.handleOrderJson(crossStorePrintInfo.getPrintContent(), 2, crossStorePrintInfo);
                            }
                        }
                    }
                }
                resetPolling();
                BakeMainEvent bakeMainEvent = new BakeMainEvent();
                bakeMainEvent.setType(BakeMainEvent.EVENT_TYPE_QUERY_CROSS_STORE_PRINT_SUCCESS);
                BusProvider.getInstance().post(bakeMainEvent);
            }

            @Override
            public void onFailure(JsonData jsonData) throws JSONException {
                // try/finally clears the flag even if the default failure handling throws, so
                // later polls are not blocked forever.
                try {
                    super.onFailure(jsonData);
                } finally {
                    resetPolling();
                }
            }

            @Override
            public void onResponseError(String bodyStr) {
                try {
                    super.onResponseError(bodyStr);
                } finally {
                    resetPolling();
                }
            }

            @Override
            public void onNetworkError(String bodyStr, Throwable e) {
                try {
                    super.onNetworkError(bodyStr, e);
                } finally {
                    resetPolling();
                }
            }
        });


    }

    /**
     * Only in the required operate model. Status 1 selects the first notification text and any
     * other status the second. Each call generates a new notification uid. The post sits inside
     * the try, so a JSONException skips the request entirely.
     */
    public void updateProduceStatus(KitchenOrder order, int status, ApiCallback callback) {
        String operateModel = KitchenSettings.getOperateModel();
        if (!operateModel.equals("整单模式")) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appointmentUserId", order.getCrossStoreFromUserId());
            jsonObject.put("appointmentUid", order.getAppointmentUid());
            jsonObject.put("produceStatus", status);
            String content = "";
            if (status == 1) {
                content = "已接收到订单";
            } else {
                content = "已制作完成";
            }
            jsonObject.put("notificationUid", NumberUtil.generateId());
            jsonObject.put("notificationTitle", "裱花间通知");
            jsonObject.put("notificationContent", content);
            HttpClient2.postJson(ServiceUrls.getApi2Url("pos/v1/appointment/updateProduceStatus"), jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders with id 0 are skipped. Unlike the other calls here, this one goes to the store API
     * URL, and the remark is a fixed prefix followed by the order's number name.
     */
    public void sendMealNotice(KitchenOrder order, String orderDetail) {
        if (order.getOrderId() == 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", order.getOrderId());
            jsonObject.put("orderDetail", orderDetail);
            jsonObject.put("remark", "订单编号：" + order.getNumberName());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpClient2.postJson(ServiceUrls.getStoreApiUrl("pos/v1/message/mealnotice"), jsonObject, new ApiCallback(this.context) {
            @Override
            public void onSuccess(JsonData jsonData) throws JSONException {
                Logger2.d("weChatMealNotice success");
            }
        });
    }
}
