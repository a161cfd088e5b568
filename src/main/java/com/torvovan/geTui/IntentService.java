/*
 * Receives callbacks from the push SDK's intent service, and only two of them do any work. A
 * pass-through message whose payload decodes to exactly uploadLog triggers a backup and upload of
 * the local logs. The client id is only logged, and the remaining callbacks are empty.
 */
package com.torvovan.geTui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.torvovan.manager.LogUploader;

/**
 * 继承GTIntentService接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收cid <br>
 * onReceiveOnlineState cid离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class IntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // The payload is decoded with the platform default charset. Any payload that does not
        // decode to exactly the text uploadLog is only logged.
        String data = new String(payload);
        Log.d("intentSer", "receiver payload = " + data);
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        if (!TextUtils.isEmpty(data) && data.equals("uploadLog")) {
            //发送日志 upload log
            LogUploader.backupAndUploadLogs(context);
        }
    }

    /**
     * 接收cid
     */
    @Override
    public void onReceiveClientId(Context context, String cid) {
        Log.e("intentSer", "onReceiveClientId -> " + "clientid = " + cid);
    }

    /**
     * cid离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /**
     * 通知到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    /**
     * 通知点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }
}
