/*
 * Keeps at most one socket sync client for the logged-in account and renews that account's access
 * token over HTTP. start reads the account, its notifyBase domain and its stored token. It
 * configures a client for token login when an access token exists, or password login otherwise,
 * starts it and keeps it in the client field. stop shuts the client down and clears the field, and
 * restart is stop then start. These three are synchronized on the singleton, so the null check and
 * the assignment of client never interleave. refreshSocketToken does not touch the client: it
 * blocks on a sign-in POST and stores the token it gets back.
 */
package com.torvovan.sync;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.database.AreaDomainUrlDao;
import app.database.ValririoTokenDao;
import app.util.DeviceInfo2;
import app.util.GsonHolder;

import cn.valririo.network.constant.LoginMode;
import cn.valririo.network.constant.PlatformEnum;

import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.mo.AreaDomainConfig;
import com.torvovan.mo.AreaDomainUrl;
import com.torvovan.mo.JsonData;
import com.torvovan.mo.ValririoToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * Runs one SocketSyncClient for the logged-in account, against the account's "notifyBase" area
 * domain. With no account, no stored domain or no token nothing is started.
 */
public class SocketSyncManager {
    /**
     * Created when the class loads. The private constructor makes getInstance the only way in, so
     * every caller shares one client field.
     */
    private static final SocketSyncManager instance = new SocketSyncManager();

    /**
     * Set only after a client has been configured and started, and cleared by stop. While it is
     * set, start does nothing.
     */
    private SocketSyncClient client;

    private SocketSyncManager() {
    }

    public static SocketSyncManager getInstance() {
        return instance;
    }

    public synchronized void start() {
        // A second start is a no-op even if the account or token has changed since. Use restart to
        // rebuild from current data.
        if (client != null) {
            return;
        }
        String account = KitchenSettings.getLoginAccount();
        if (TextUtils.isEmpty(account)) {
            SyncNotifyHandler.logSync("未登录账号，不启动 socket sync");
            return;
        }
        // Both lookups use the same account, so the socket endpoint and the credentials belong to
        // the same login.
        AreaDomainUrl notifyUrl = AreaDomainUrlDao.getInstance().getByAccountAndPath(account, AreaDomainConfig.NEW_NOTIFY_BASE);
        ValririoToken token = ValririoTokenDao.getInstance().findByAccount(account);
        // When any piece is missing, client stays null, so a later start reads the stores again
        // and may succeed.
        if (notifyUrl == null || TextUtils.isEmpty(notifyUrl.getUrl()) || token == null) {
            SyncNotifyHandler.logSync("缺少 notifyBase 地址或 token，不启动 socket sync，account=" + account);
            return;
        }
        URI uri;
        // URI.create throws IllegalArgumentException on malformed text. Only syntax is checked
        // here, not whether a host or port is present.
        try {
            uri = URI.create(notifyUrl.getUrl());
        } catch (Exception e) {
            SyncNotifyHandler.logSync("notifyBase 地址无效：" + notifyUrl.getUrl());
            return;
        }

        // The access token is used when there is one; otherwise the stored password.
        boolean byToken = !TextUtils.isEmpty(token.getAccessToken());
        SocketSyncClient newClient = new SocketSyncClient(true);
        // getPort returns -1 when the url names no port, and getHost returns null when it has no
        // authority part. Either value is handed over unchanged.
        newClient.addServer(uri.getHost(), uri.getPort());
        // The last argument joins a fixed prefix and the app version name with the device model
        // and the Android release, separated by semicolons.
        newClient.configure(account,
                byToken ? token.getAccessToken() : token.getPassword(),
                clientVersion(),
                PlatformEnum.ANDROID,
                TextUtils.isEmpty(token.getDeviceNumber()) ? DeviceInfo2.getDeviceId() : token.getDeviceNumber(),
                byToken ? LoginMode.LOGIN_BY_TOKEN : LoginMode.LOGIN_BY_PASS,
                "android-kitchen-play" + DeviceInfo2.getVersionName() + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE);
        // Without a stored user id the client takes the one the server's auth reply names.
        newClient.setUserId(token.getUserId() == null ? 0 : token.getUserId().intValue());
        // client is assigned only after start returns, so an exception from configure or start
        // leaves the field null and the next start tries again.
        newClient.start();
        client = newClient;
    }

    public synchronized void stop() {
        if (client != null) {
            client.stop();
            client = null;
        }
    }

    public synchronized void restart() {
        // stop must clear the field first. Otherwise start would see the old client and return
        // without rebuilding.
        stop();
        start();
    }

    /**
     * Signs in again with the stored password through the account's "valririo-api" user/signin/,
     * stores the new access token and returns it; null on any failure. Blocks, so it must run off
     * the main thread.
     */
    public String refreshSocketToken(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        ValririoToken token = ValririoTokenDao.getInstance().findByAccount(account);
        AreaDomainUrl apiUrl = AreaDomainUrlDao.getInstance().getByAccountAndPath(account, AreaDomainConfig.API_URL_CONTEXTPATH);
        // Password sign-in needs both the stored password and the api domain. A missing access
        // token does not matter here.
        if (token == null || TextUtils.isEmpty(token.getPassword()) || apiUrl == null) {
            SyncNotifyHandler.logSync("无法刷新 token：缺少密码或 valririo-api 地址，account=" + account);
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("account", account);
            body.put("password", token.getPassword());
            // The domain url is joined directly with user/signin/, so a base ending in api/
            // becomes api/user/signin/. The stored base therefore has to end with a slash.
            JsonData result = new JsonData(postJson(apiUrl.getUrl() + "user/signin/", body.toString()));
            ValririoToken newToken = GsonHolder.getGson().fromJson(result.getJsonTokenStr(), ValririoToken.class);
            // A reply without a usable access token counts as a failure, and the reply's message
            // is logged so the reason is visible.
            if (newToken == null || TextUtils.isEmpty(newToken.getAccessToken())) {
                SyncNotifyHandler.logSync("刷新 token 失败：" + result.getMsg());
                return null;
            }
            // Only the access token and its expiry go back to the store, so the stored password
            // stays available for the next refresh. A running client is not restarted here.
            ValririoTokenDao.getInstance().updateAccessToken(account, newToken.getAccessToken(), newToken.getAccessTokenExpiresAt());
            return newToken.getAccessToken();
        } catch (Exception e) {
            SyncNotifyHandler.logSync("刷新 token 异常：" + e.getMessage());
            return null;
        }
    }

    /**
     * Gives the client version. versionCode is an int widened to long, and the result is 0 when
     * the package lookup throws.
     */
    private static long clientVersion() {
        try {
            Context context = ManagerApp.getAppContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static String postJson(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Each wait is capped at 30 seconds, so a server that stops responding makes the
            // refresh fail instead of holding its thread.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            // The body bytes below are encoded as UTF-8 to match this header.
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes(Charset.forName("UTF-8")));
            outputStream.close();
            // For error statuses of 400 and up, getInputStream throws IOException. That reaches
            // refreshSocketToken's catch and becomes null.
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at end of stream, which ends the loop. The 4096-byte buffer is
            // refilled on each pass.
            while ((length = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            inputStream.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return new String(output.toByteArray(), Charset.forName("UTF-8"));
        } finally {
            // Runs on success and on any exception, releasing the connection either way.
            connection.disconnect();
        }
    }
}
