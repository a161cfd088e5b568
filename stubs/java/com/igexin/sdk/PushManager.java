/*
 * Imitates the push SDK's client over plain HTTP. initialize starts a single daemon thread, only
 * on its first successful call and only when the gexin_default_domainurl property is set. That
 * thread registers a client id kept in SharedPreferences, sends any bound alias, then keeps
 * POSTing pull requests, retrying every 5 seconds after a failure and registering again on
 * cid_error. Each event reaches the manifest's GTIntentService subclass through startService on
 * the main thread. Unlike the real SDK, nothing contacts the vendor's servers, and an alias bound
 * before registration is sent only once a client id exists.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain stand-in for the Getui push client SDK, which no registry serves. initialize connects to
 * the push service named by the system property gexin_default_domainurl (first entry; the push
 * stand-in stubs.push.PushServer): it registers for a client id (kept on the device), then keeps
 * asking for the payloads sent to that id or to the alias bound with bindAlias, and hands each
 * event to the app's GTIntentService (the manifest's service that extends it) through
 * startService. Without the property there is no connection and no message arrives.
 */
public class PushManager {
    static final String EXTRA_CID = "gexin_cid";
    static final String EXTRA_PAYLOAD = "gexin_payload";
    static final String EXTRA_TASK_ID = "gexin_task_id";
    static final String EXTRA_MESSAGE_ID = "gexin_message_id";
    private static final String TAG = "gexin";
    private static final PushManager instance = new PushManager();

    private volatile Context context;
    private volatile String serviceUrl;
    private volatile String cid;
    private volatile String alias;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        String urls = System.getProperty("gexin_default_domainurl");
        if (serviceUrl != null || urls == null || urls.trim().isEmpty()) {
            return;
        }
        serviceUrl = urls.split(",")[0].trim();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                keepConnected();
            }
        }, "gexin-client");
        thread.setDaemon(true);
        thread.start();
    }

    public void bindAlias(Context context, final String alias) {
        this.alias = alias;
        final String registered = cid;
        if (registered != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        sendAlias(registered, alias);
                    } catch (Exception e) {
                        Log.w(TAG, "bindAlias " + alias + ": " + e);
                    }
                }
            }).start();
        }
    }

    private void keepConnected() {
        boolean failing = false;
        while (true) {
            try {
                if (cid == null) {
                    // The client id is kept on the device, so an alias bound to it stays bound.
                    SharedPreferences saved = context.getSharedPreferences("gexin_client", Context.MODE_PRIVATE);
                    JSONObject reply = post(new JSONObject().put("action", "clientRegister")
                            .put("packageName", context.getPackageName()).put("cid", saved.getString("cid", null)));
                    cid = reply.getString("cid");
                    saved.edit().putString("cid", cid).commit();
                    deliver(new Intent().putExtra(EXTRA_CID, cid));
                    if (alias != null) {
                        sendAlias(cid, alias);
                    }
                }
                JSONObject reply = post(new JSONObject().put("action", "clientPull").put("cid", cid));
                failing = false;
                if ("cid_error".equals(reply.optString("result"))) {
                    cid = null;
                    continue;
                }
                JSONArray messages = reply.getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    deliver(new Intent()
                            .putExtra(EXTRA_TASK_ID, message.optString("taskId"))
                            .putExtra(EXTRA_MESSAGE_ID, message.optString("messageId"))
                            .putExtra(EXTRA_PAYLOAD, message.optString("payload").getBytes(StandardCharsets.UTF_8)));
                }
            } catch (Exception e) {
                if (!failing) {
                    Log.w(TAG, "push service " + serviceUrl + ": " + e);
                }
                failing = true;
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private void sendAlias(String cid, String alias) throws Exception {
        post(new JSONObject().put("action", "clientBindAlias").put("cid", cid).put("alias", alias));
    }

    /** Starts the manifest's GTIntentService with the event, on the main thread. */
    private void deliver(final Intent event) throws Exception {
        final Context ctx = context;
        ServiceInfo[] services = ctx.getPackageManager()
                .getPackageInfo(ctx.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
            Class<?> type;
            try {
                type = Class.forName(service.name, false, ctx.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (GTIntentService.class.isAssignableFrom(type)) {
                event.setClassName(ctx, service.name);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ctx.startService(event);
                    }
                });
                return;
            }
        }
        Log.w(TAG, "no GTIntentService in the manifest");
    }

    private JSONObject post(JSONObject request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(serviceUrl).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(40000);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
