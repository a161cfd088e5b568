package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Plain stand-in for the Getui push client SDK, which no registry serves: the service whose
 * callbacks receive push events. The stand-in PushManager starts it with an event (the client id
 * it was given, or a transmitted payload), which onStartCommand hands to the callback.
 */
public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This stub calls only these two callbacks; the Getui SDK also reports online state, pid,
        // commands and notifications.
        if (intent != null && intent.hasExtra(PushManager.EXTRA_CID)) {
            onReceiveClientId(this, intent.getStringExtra(PushManager.EXTRA_CID));
        }
        if (intent != null && intent.hasExtra(PushManager.EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(PushManager.EXTRA_TASK_ID),
                    intent.getStringExtra(PushManager.EXTRA_MESSAGE_ID),
                    intent.getByteArrayExtra(PushManager.EXTRA_PAYLOAD)));
        }
        return START_NOT_STICKY;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String cid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
