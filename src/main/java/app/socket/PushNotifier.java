/*
 * Sends serving notices for kitchen items to phone clients through a push service.
 * pushServingNotice and pushServingNotices filter the items, turn them into ServingNotice objects,
 * serialize the list to JSON, and store the push config and target client id in static fields.
 * They then call pushToPlatform, which does the network work on a new thread and builds its
 * payload with buildPushRequest. appConfig and cid are shared statics that both entry points set
 * before pushing.
 */
package app.socket;

import android.content.Context;

import app.log.Logger2;
import app.util.GsonHolder;
import app.util.ListUtil;

import app.push.api.MessageExtras;
import app.push.api.impl.DefaultPushMessage;
import app.push.api.impl.PushTarget;
import app.push.error.RequestException;
import app.push.client.PushClientManager;
import app.push.api.impl.TransmissionTemplate;
import com.google.gson.reflect.TypeToken;
import com.torvovan.manager.AppState;
import com.torvovan.mo.GetUiAppConfig;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.mo.ServingNotice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PushNotifier {
    /**
     * Last push config, overwritten by each entry call and read later on the push thread.
     */
    private static GetUiAppConfig appConfig;
    /**
     * Target client id, also overwritten by each entry call.
     */
    private static String cid;

    private static String pushUrl = "http://sdk.open.api.igexin.com/apiex.htm";

    public static void pushServingNotice(final Context context, SdkKitchenProductItem data) {
        // Only an item whose edition is exactly "android_phone" is pushed; a null or different
        // edition does nothing.
        if(data.getEdition() != null && data.getEdition().equals("android_phone")) {
            List<ServingNotice> servingNotices = new ArrayList<>();
            ServingNotice servingNotice = new ServingNotice(data.getOrderUid(),
                    data.getName(),data.getQty(),data.getDatetime(),data.getUid(),data.getNumberName());
            servingNotices.add(servingNotice);
            appConfig = AppState.pushConfig;
            cid = data.getCID();
            Type type = new TypeToken<List<ServingNotice>>() {
            }.getType();
            String pushData = GsonHolder.getGson().toJson(servingNotices, type);
            pushToPlatform(context, pushData);
            Logger2.d("getUiAppConfig:" + AppState.pushConfig + " CID:" + cid);
        }

    }

    public static void pushToPlatform(final Context context, final String pushData) {
        //异步有消息上传平台
        final String targetCid = cid;
        new Thread(new Runnable() {
            public void run() {
                    PushClientManager pushClientManager = null;
                    try {
                        pushClientManager = new PushClientManager(
                                pushUrl,
                                appConfig.getAppKey(),
                                appConfig.getMasterSecret()
                        );
                    } catch (Exception e) {
                        // If the client manager cannot be built, the thread logs the error and
                        // ends without sending anything.
                        e.printStackTrace();
                        return;
                    }
                TransmissionTemplate request = buildPushRequest(pushData);
                Logger2.d("pushData:" + pushData);
                DefaultPushMessage message = new DefaultPushMessage();
                message.setOffline(true);
                // An offline message is kept for 7,200,000 ms, which is two hours.
                message.setExpireTime(7200000L);
                message.setPayload(request);
                message.setNetworkType(0);

                PushTarget target = new PushTarget();
                target.setAppId(appConfig.getAppId());
                target.setClientId(targetCid);
                MessageExtras res = null;
                try {
                    // On RequestException the push is retried once with the request id carried by
                    // the exception. The retry call is not wrapped, so an exception from it ends
                    // the thread before the log below.
                    res = pushClientManager.pushMessageToSingle(message, target);
                } catch (RequestException e) {
                    e.printStackTrace();
                    // 使用异常中的requestId重新推送
                    res = pushClientManager.pushMessageToSingleWithId(message, target, e.getRequestId());
                }
                if (res != null)
                    Logger2.d(res.getExtras().toString());
                else
                    Logger2.d("服务器响应异常");

            }
        }).start();
    }

    public static void pushServingNotices(final Context context, List<SdkKitchenProductItem> datas) {
        // datas must be non-empty, because get(0) runs first. The first item's edition decides for
        // the whole list.
        SdkKitchenProductItem data = datas.get(0);
        if(data.getEdition() != null && data.getEdition().equals("android_phone")) {
            List<ServingNotice> servingNotices = new ArrayList<>();
            for (SdkKitchenProductItem item : datas) {
                // Items in product state 19 are skipped. With three items, one of them in state
                // 19, two notices are built; if every item is in state 19, nothing is pushed and
                // the static fields keep their old values.
                if (item.getOrderProductState() != 19) {
                    ServingNotice servingNotice = new ServingNotice(item.getOrderUid(),
                            item.getName(), item.getQty(), item.getDatetime(), item.getUid(), item.getNumberName());
                    servingNotices.add(servingNotice);
                }
            }
            if (ListUtil.isNotEmpty(servingNotices)) {
                appConfig = AppState.pushConfig;
                cid = data.getCID();
                Type type = new TypeToken<List<ServingNotice>>() {
                }.getType();
                String pushData = GsonHolder.getGson().toJson(servingNotices, type);
                pushToPlatform(context, pushData);
            }
        }
    }


    /**
     * Reads the static appConfig, so calling it before any entry point has set that field fails
     * with a NullPointerException.
     */
    public static TransmissionTemplate buildPushRequest(String pushData) {
        TransmissionTemplate request = new TransmissionTemplate();
        request.setAppId(appConfig.getAppId());
        request.setAppkey(appConfig.getAppKey());
        request.setTransmissionType(2);
        request.setTransmissionContent(pushData);
        return request;
    }

}
