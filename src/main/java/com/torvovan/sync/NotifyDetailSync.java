/*
 * Fetches the full payload for a push notification whose content is a comma-separated list of
 * message ids, then passes each returned item to SyncNotifyHandler.onNewSync.
 * fetchDetailInBackground starts a daemon thread that runs fetchNotifyDetail, which splits the
 * ids, calls queryNotifyData and dispatches the results. queryNotifyData builds a JSON body, sends
 * it through postJson using the stored token for the login account, retries once after a socket
 * token refresh on three error codes, and parses the result list with Gson. Failures end as a log
 * line in fetchNotifyDetail rather than reaching the caller.
 */
package com.torvovan.sync;

import android.os.Build;
import android.text.TextUtils;

import app.database.ValririoTokenDao;
import app.net.ServiceUrls;
import app.util.DeviceInfo2;
import app.util.GsonHolder;
import app.common.util.SignatureUtil;

import cn.valririo.network.entity.NotifyMessage;

import com.google.gson.reflect.TypeToken;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.AreaDomainUrl;
import com.torvovan.mo.JsonData;
import com.torvovan.mo.ValririoToken;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class NotifyDetailSync {

    /**
     * Returns at once and runs the network call on a new daemon thread, so it does not keep the
     * process alive; each call creates its own thread with no pooling or deduplication.
     */
    public static void fetchDetailInBackground(final NotifyMessage message) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                fetchNotifyDetail(message);
            }
        });
        thread.setName("kds-notify-detail");
        thread.setDaemon(true);
        thread.start();
    }

    private static void fetchNotifyDetail(NotifyMessage msg) {
        // A null message or empty content is logged and skipped before any token lookup or request
        // is made.
        if (msg == null || TextUtils.isEmpty(msg.MessageContent)) {
            SyncNotifyHandler.logSync("new sync 通知详情 id 为空，跳过拉取");
            return;
        }

        // Any exception from splitting, the token check, HTTP or parsing is caught here and only
        // logged, so callers never see failures.
        try {
            List<String> messageIds = splitMessageIds(msg.MessageContent);
            List<KdsNotifyData> dataList = queryNotifyData(msg.ToUserId, msg.MessageType, messageIds);
            if (dataList == null || dataList.isEmpty()) {
                SyncNotifyHandler.logSync("new sync 详情为空，messageType=" + msg.MessageType
                        + "，ids=" + SyncNotifyHandler.truncateForLog(msg.MessageContent));
                return;
            }

            // Items that are null or have empty content are skipped; each remaining content string
            // is passed on in response order.
            for (KdsNotifyData data : dataList) {
                if (data == null || TextUtils.isEmpty(data.getMessageContent())) {
                    continue;
                }
                SyncNotifyHandler.onNewSync(data.getMessageContent());
            }
        } catch (Exception e) {
            SyncNotifyHandler.logSync("拉取 new sync 详情异常：" + e.getMessage());
        }
    }

    private static List<KdsNotifyData> queryNotifyData(long userId, int messageType, List<String> messageIds)
            throws Exception {
        // The regional store API URL is preferred; when it is null or its complete URL is empty,
        // the generic store URL for the same path is used.
        AreaDomainUrl urlData = ServiceUrls.getStoreApiUrl("PushNotification/v1/Notify/QueryNotifyData");
        String url = urlData != null && !TextUtils.isEmpty(urlData.getCompleteUrl())
                ? urlData.getCompleteUrl()
                : ServiceUrls.getStoreUrl("PushNotification/v1/Notify/QueryNotifyData");
        ValririoToken token = ValririoTokenDao.getInstance().findByAccount(KitchenSettings.getLoginAccount());
        JSONObject body;

        // Without a stored access token no request is sent; the exception ends up logged by
        // fetchNotifyDetail.
        if (token == null || TextUtils.isEmpty(token.getAccessToken())) {
            throw new RuntimeException("本地 accessToken 为空");
        }
        body = new JSONObject();
        body.put("account", KitchenSettings.getLoginAccount());
        body.put("userId", userId);
        body.put("messageType", messageType);
        // For example, content "a, b" gives messageIds ["a", "b"], sent as a JSON array.
        body.put("messageIds", new JSONArray(messageIds));

        String responseText = postJson(url, body.toString(), token);
        JsonData result = new JsonData(responseText);
        if (result.getStatus() != 0) {
            SyncNotifyHandler.logSync("new sync 详情接口失败，errorCode=" + result.getErrorCode()
                    + "，msg=" + SyncNotifyHandler.truncateForLog(result.getMsg())
                    + "，response=" + SyncNotifyHandler.truncateForLog(responseText));
            // On these error codes, refresh the token and retry once
            if ((result.getErrorCode() == 1028 || result.getErrorCode() == 1032 || result.getErrorCode() == 1033)
                    && !TextUtils.isEmpty(SocketSyncManager.getInstance().refreshSocketToken(KitchenSettings.getLoginAccount()))) {
                // The token is reloaded because the refresh stores a new one; the same body is
                // posted again, and postJson computes a fresh signature from the new time and
                // token. If the refresh returns empty, no retry happens and the original failure
                // is thrown below.
                token = ValririoTokenDao.getInstance().findByAccount(KitchenSettings.getLoginAccount());
                responseText = postJson(url, body.toString(), token);
                result = new JsonData(responseText);
            }
            // Reached both when no retry was made and when the retry also failed.
            if (result.getStatus() != 0) {
                throw new RuntimeException("接口返回失败：" + result.getMsg());
            }
        }

        // A missing payload counts as no data: an empty list is returned, which fetchNotifyDetail
        // logs as empty details.
        String resultJson = extractResultJson(result);
        if (TextUtils.isEmpty(resultJson)) {
            SyncNotifyHandler.logSync("new sync 详情接口未返回 data/result，response="
                    + SyncNotifyHandler.truncateForLog(responseText));
            return new ArrayList<KdsNotifyData>();
        }

        Type type = new TypeToken<List<KdsNotifyData>>() {}.getType();
        // Gson can return null for a JSON null; fetchNotifyDetail treats a null list like an empty
        // one.
        return GsonHolder.getGson().fromJson(resultJson, type);
    }

    /**
     * Sends one POST with headers built from the token and the device, and returns the body on a
     * 2xx status; any other status throws with the body in the message.
     */
    private static String postJson(String url, String body, ValririoToken token) throws Exception {
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // The same timestamp goes into the time-stamp header and into the signature input, so
            // both must come from this one value.
            long requestTime = System.currentTimeMillis();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestProperty("apiKey", "YOUR_API_KEY");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Expect", "100-continue");
            connection.setRequestProperty("RequestId", UUID.randomUUID().toString().replace("-", ""));
            connection.setRequestProperty("time-stamp", String.valueOf(requestTime));
            // Falls back to the local device id when the token carries no device number.
            connection.setRequestProperty("deviceNumber",
                    TextUtils.isEmpty(token.getDeviceNumber()) ? DeviceInfo2.getDeviceId() : token.getDeviceNumber());
            connection.setRequestProperty("clientDeviceName", Build.MODEL);
            connection.setRequestProperty("clientVersion", "android-kitchen-play" + DeviceInfo2.getVersionName());
            connection.setRequestProperty("user-Agent", "android-kitchen-play" + DeviceInfo2.getVersionName()
                    + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE);
            // The signature covers the exact body string, the timestamp and the access token
            // joined together, so the body must not change after signing.
            connection.setRequestProperty("data-token-signature",
                    SignatureUtil.sign(body + requestTime + token.getAccessToken()));

            byte[] bodyBytes = body.getBytes(Charset.forName("UTF-8"));
            // Fixed-length mode is given the UTF-8 byte count, not the character count, so
            // non-ASCII content is sized correctly.
            connection.setFixedLengthStreamingMode(bodyBytes.length);
            outputStream = connection.getOutputStream();
            outputStream.write(bodyBytes);
            outputStream.flush();

            int responseCode = connection.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                inputStream = connection.getInputStream();
            } else {
                // The error stream can be null, in which case readStreamToString yields an empty
                // string for the exception message.
                inputStream = connection.getErrorStream();
            }
            String responseText = readStreamToString(inputStream);
            if (responseCode < 200 || responseCode >= 300) {
                throw new RuntimeException("HTTP " + responseCode + "：" + responseText);
            }
            return responseText;
        } finally {
            // Streams are closed before disconnecting, and close errors are ignored so they cannot
            // hide the request's own result or exception.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Uses the string from getJsonDataStr first, then falls back to the "result" field of the
     * parsed JSON; optString gives an empty string when that field is absent.
     */
    private static String extractResultJson(JsonData result) {
        if (result == null || result.getJsonData() == null) {
            return null;
        }
        String resultJson = result.getJsonDataStr();
        if (!TextUtils.isEmpty(resultJson)) {
            return resultJson;
        }
        return result.getJsonData().optString("result");
    }

    private static String readStreamToString(InputStream inputStream) throws Exception {
        if (inputStream == null) {
            return "";
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        // Collects every chunk before decoding, so a multibyte UTF-8 character split across two
        // reads is decoded whole.
        while ((length = inputStream.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        return new String(output.toByteArray(), Charset.forName("UTF-8"));
    }

    private static List<String> splitMessageIds(String messageContent) {
        List<String> ids = new ArrayList<String>();
        // Splits on commas only and drops empty pieces, so "1, 2,,3" gives ["1", "2", "3"] after
        // trimming.
        String[] parts = messageContent.split(",");
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            ids.add(part.trim());
        }
        return ids;
    }

    /**
     * A null argument is ignored, which lets the finally block pass streams that were never
     * opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
