/*
 * Keeps one authenticated TCP session to a list of sync servers and pulls notification updates
 * over it. start() runs run() on a daemon thread, and run() first calls connect(). connect() tries
 * the servers in turn with backoff, then sendManualAuth() sends an RSA-encrypted login that
 * carries a fresh AES session key. After that, every body in both directions is gzip-compressed
 * and then AES-encrypted with that key. A successful auth reply starts a 30 s heartbeat timer and
 * an init sync; sync replies chain further requests through NextMessageType, and new-notify pushes
 * trigger more. disconnect() tears the session down and reconnects unless the client was stopped,
 * closed by the user, or built without autoReconnect.
 */
package com.torvovan.sync;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.valririo.network.constant.LoginMode;
import cn.valririo.network.constant.TcpCommand;
import cn.valririo.network.entity.DeviceInfo;
import cn.valririo.network.entity.ErrorNotify;
import cn.valririo.network.entity.InitSyncRequest;
import cn.valririo.network.entity.ManualAuthRequest;
import cn.valririo.network.entity.ManualAuthResponse;
import cn.valririo.network.entity.NewNotify;
import cn.valririo.network.entity.PopupWindowNotify;
import cn.valririo.network.entity.SyncRequest;
import cn.valririo.network.entity.SyncResponse;
import cn.valririo.network.tcp.ServerInfo;
import cn.valririo.network.tcp.TcpHeader;
import cn.valririo.network.tcp.TcpPack;
import cn.valririo.network.util.EncryptUtil;
import app.util.GsonHolder;
import cn.valririo.network.util.StructHelper;

import exception.HeaderException;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

class SocketSyncClient implements Runnable {
    /**
     * When false, disconnect() only logs after closing and never calls connect() again.
     */
    private final boolean autoReconnect;
    private final List<ServerInfo> serverList = new ArrayList<>();

    private String username;
    private String password;
    private long clientVersion;
    private byte platform;
    private String deviceNumber;
    private LoginMode loginMode;
    private String userAgent;

    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;
    private DataInputStream dataInputStream;

    private byte[] sessionKey;
    /**
     * Index into serverList of the server being tried; lastServerIndex keeps the last server that
     * connected so the next connect() starts there, with -1 meaning none yet.
     */
    private int serverIndex = -1;
    private int lastServerIndex = -1;
    private int userId;
    /**
     * Numbers outgoing non-heartbeat packets from 1 and is replaced by a fresh counter on every
     * new connection.
     */
    private AtomicInteger sequence = new AtomicInteger(0);
    private Timer heartbeatTimer;

    /**
     * connecting stops connect() from being re-entered; closing makes sendMessage refuse to send
     * and makes a repeated disconnect() return at once while a teardown runs.
     */
    private boolean connecting = false;
    private boolean closing = false;
    private long lastSyncTime = System.currentTimeMillis();
    private long lastHeartbeatTime = System.currentTimeMillis();
    /**
     * syncBusy is 1 while a sync request awaits its reply; a request made meanwhile only sets
     * syncQueued and queuedMessageType, so only the latest queued type survives.
     */
    private int syncBusy = 0;
    private int syncQueued = 0;
    private int queuedMessageType = 0;
    private boolean authenticated = false;
    private boolean userClosed = false;
    private boolean connected = false;
    /**
     * Volatile because stop() can set it from another thread while the reader loop and
     * sleepInterruptibly poll it.
     */
    private volatile boolean stopped = false;
    /**
     * Backoff delay in milliseconds: doubled after each failure up to 30000 and reset to 1000 on a
     * successful auth.
     */
    private int retryDelay = 1000;
    /**
     * Allows one token refresh per run of auth failures; cleared again only by a successful auth.
     */
    private boolean tokenRefreshed = false;

    SocketSyncClient(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * Silently ignores ports outside 0..65535 and empty addresses; servers are tried in the order
     * they were added.
     */
    public void addServer(String address, int port) {
        if (port < 0 || port > 65535 || TextUtils.isEmpty(address)) {
            return;
        }
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.Address = address;
        serverInfo.Port = port;
        serverList.add(serverInfo);
    }

    public void configure(String username, String password, long clientVersion, byte platform,
                          String deviceNumber, LoginMode loginMode, String userAgent) {
        this.username = username;
        this.password = password;
        this.clientVersion = clientVersion;
        this.platform = platform;
        this.deviceNumber = deviceNumber;
        this.loginMode = loginMode;
        this.userAgent = userAgent;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void start() {
        Thread thread = new Thread(this);
        thread.setName("kds-socket-sync");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * stopped is set before disconnect(true) so the read loop exits, any backoff sleep ends early,
     * and no reconnect is attempted.
     */
    public void stop() {
        connected = false;
        stopped = true;
        authenticated = false;
        disconnect(true);
    }

    /**
     * Swaps in the new credentials and then calls disconnect(false), which (with autoReconnect and
     * not stopped) reconnects and sends a new auth using them.
     */
    public void reconnectWithToken(LoginMode loginMode, String tokenOrPassword) {
        this.password = tokenOrPassword;
        this.loginMode = loginMode;
        disconnect(false);
    }

    @Override
    public void run() {
        // connect() blocks until a socket opens or the client is stopped; afterwards the loop
        // polls every 300 ms while disconnected and otherwise reads one framed packet per pass.
        connect();
        while (!stopped) {
            try {
                if (!connected) {
                    SystemClock.sleep(300);
                    continue;
                }

                byte[] headerBytes = new byte[16];
                // Blocks until all 16 header bytes arrive; the 360 s read timeout set in
                // openSocket surfaces here as the SocketTimeoutException handled below.
                dataInputStream.readFully(headerBytes, 0, headerBytes.length);
                TcpHeader tcpHeader = parseHeader(headerBytes);
                if (tcpHeader == null) {
                    continue;
                }
                // The body can be null (no session key, no body bytes, or a failed decryption),
                // and that null is passed on to the handlers as is.
                byte[] body = readPacketBody(tcpHeader);

                if (tcpHeader.Command == TcpCommand.HEART_BEAT.getValue()) {
                    onHeartbeatAck(tcpHeader.Sequence);
                } else if (tcpHeader.Command == TcpCommand.MANUAL_AUTH.getValue()) {
                    handleManualAuthResponse(body);
                } else if (tcpHeader.Command == TcpCommand.INIT_SYNC.getValue()
                        || tcpHeader.Command == TcpCommand.SYNC.getValue()) {
                    handleSyncResponse(body);
                } else if (tcpHeader.Command == TcpCommand.NEW_NOTIFY.getValue()) {
                    handleNewNotify(body);
                } else if (tcpHeader.Command == TcpCommand.ERROR_NOTIFY.getValue()) {
                    handleErrorNotify(body);
                } else if (tcpHeader.Command == TcpCommand.POPUP_WINDOW_NOTIFY.getValue()) {
                    handlePopupNotify(body);
                } else {
                    log("忽略未知 socket 指令：" + tcpHeader.Command);
                }
            } catch (SocketTimeoutException e) {
                log("socket 读取超时，继续等待");
            } catch (Exception e) {
                log("socket 异常：" + describeException(e));
                if (userClosed) {
                    userClosed = false;
                } else if (!"Socket closed".equalsIgnoreCase(e.getMessage())) {
                    waitAndBackoff();
                    disconnect(false);
                }
            }
        }
    }

    /**
     * Gives up at once if no server was added, username is empty, or a connect is already under
     * way. Otherwise it starts at the last good server (or 0) and loops until one opens, cycling
     * through the list: with 3 servers, a failure at index 2 moves to (2+1)%3 = 0.
     */
    private void connect() {
        if (serverList.isEmpty()) {
            log("服务器列表为空，无法连接 socket sync");
            return;
        }
        if (TextUtils.isEmpty(username)) {
            log("登录账号为空，无法连接 socket sync");
            return;
        }
        if (connecting) {
            return;
        }
        connecting = true;
        serverIndex = lastServerIndex == -1 ? 0 : lastServerIndex;
        lastServerIndex = -1;

        while (!stopped) {
            try {
                openSocket();
                // connected and closing must be set before sendManualAuth(), because sendMessage
                // refuses to send while disconnected or closing.
                connected = true;
                lastServerIndex = serverIndex;
                closing = false;
                sequence = new AtomicInteger(0);
                // syncBusy is cleared only by a sync reply, so one left over from the dropped
                // connection would otherwise hold back every later requestSync.
                syncBusy = 0;
                syncQueued = 0;
                connecting = false;
                log("socket TCP 连接成功：" + serverList.get(serverIndex).Address);
                sendManualAuth();
                return;
            } catch (Exception e) {
                log("socket sync 连接失败：" + describeException(e));
                serverIndex = (serverIndex + 1) % serverList.size();
                waitAndBackoff();
            }
        }
        connecting = false;
    }

    /**
     * Uses a 10 s connect timeout and a 360 s read timeout, so a silent server ends a blocked read
     * in run() instead of hanging it forever.
     */
    private void openSocket() throws IOException {
        ServerInfo serverInfo = serverList.get(serverIndex);
        socket = new Socket();
        InetSocketAddress socketAddress = new InetSocketAddress(serverInfo.Address, serverInfo.Port);
        socket.setKeepAlive(true);
        socket.setSoTimeout(360000);
        socket.connect(socketAddress, 10_000);
        outputStream = socket.getOutputStream();
        inputStream = socket.getInputStream();
        dataInputStream = new DataInputStream(inputStream);
    }

    /**
     * Each attempt draws a new random 16-byte AES key and stores it as sessionKey before sending.
     * The key travels inside the RSA-encrypted request, and the reply and every later packet are
     * decrypted with it. connect() ignores the returned result.
     */
    private boolean sendManualAuth() {
        byte[] aesKey = new byte[16];
        new SecureRandom().nextBytes(aesKey);
        sessionKey = aesKey;

        ManualAuthRequest authRequest = new ManualAuthRequest();
        authRequest.Username = username;
        authRequest.Password = password;
        authRequest.ClientVersion = clientVersion;
        authRequest.Platform = platform;
        authRequest.LoginUtc = utcTimestamp();
        authRequest.SessionKey = aesKey;
        authRequest.Device = DeviceInfo.getCurrentDevice();
        authRequest.DeviceNumber = deviceNumber;
        authRequest.Mode = loginMode;
        authRequest.UserAgent = userAgent;
        return sendMessage(TcpCommand.MANUAL_AUTH, authRequest, true);
    }

    /**
     * Returns false without sending when disconnected, when closing, or when not yet authenticated
     * (MANUAL_AUTH excepted). Non-null data becomes Gson JSON, UTF-8 bytes and gzip, then is
     * AES-encrypted with sessionKey, or RSA-encrypted when encryptWithRsa is set or no key exists.
     * Null data sends a header with no body, as heartbeats do.
     */
    private boolean sendMessage(TcpCommand command, Object data, boolean encryptWithRsa) {
        if (!connected) {
            log("socket 未连接，不发送消息：" + command);
            return false;
        }
        if (!authenticated && command != TcpCommand.MANUAL_AUTH) {
            log("socket 未鉴权，不发送消息：" + command);
            return false;
        }
        if (closing) {
            log("socket 正在关闭，不发送消息：" + command);
            return false;
        }

        byte[] body = null;
        if (data != null) {
            String json = GsonHolder.getGson().toJson(data);
            byte[] jsonBytes = json.getBytes(Charset.forName("UTF-8"));
            byte[] compressed = EncryptUtil.gZipCompress(jsonBytes);
            if (compressed == null) {
                log("压缩 socket 消息失败：" + command);
                return false;
            }
            if (!encryptWithRsa && sessionKey != null) {
                body = EncryptUtil.AesEncrypt(compressed, sessionKey);
            } else {
                // The server's public key: the setting "sync.publicKey" when set, else the code's key.
                body = EncryptUtil.RSAEncrypt(compressed, System.getProperty("sync.publicKey",
                        "<RSAKeyValue><Modulus>w4bpWTnP0gHDVDjaq1cXPFsl4Ayxtl+fmvhJMqMgsSM55CKM9GHeNs80tSn9vkaIdkCI9NYxVi36O2EL7+/5N1KeYdGUkmoZFLAqfgSJLYwQM3N1H12pgQKTDYpmWmK2Su1Hz4I90bYXcc9uBawLTFN5v4lLLVwWuc87bWnp4/8=</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>"));
            }
            if (body == null) {
                log("加密 socket 消息失败：" + command);
                return false;
            }
        }

        // Heartbeats always carry sequence 0 and leave the counter alone; other messages take 1,
        // 2, 3 and so on.
        int seq = command == TcpCommand.HEART_BEAT ? 0 : sequence.incrementAndGet();
        byte[] packet = TcpPack.packHeader(command, seq, body);
        try {
            outputStream.write(packet);
            outputStream.flush();
            return true;
        } catch (Exception e) {
            log("发送 socket 消息失败：" + command + "，" + e.getMessage());
            return false;
        }
    }

    /**
     * lastHeartbeatTime is reset so the 120 s ack check counts from this auth. The Timer's own
     * thread first runs checkHeartbeat after 30 s and then every 30 s, alongside the reader
     * thread.
     */
    private void startHeartbeat() {
        lastHeartbeatTime = System.currentTimeMillis();
        heartbeatTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                checkHeartbeat();
            }
        };
        heartbeatTimer.schedule(task, 30000L, 30000L);
    }

    /**
     * Reconnects when no ack arrived for over 120 s. With the last ack at t=0, the checks at 30,
     * 60, 90 and 120 s pass (120 is not > 120) and the one at 150 s reconnects. It also requests a
     * type-0 sync after 180 s without one, then sends the heartbeat.
     */
    private void checkHeartbeat() {
        if (socket == null || !socket.isConnected() || outputStream == null) {
            return;
        }
        if (System.currentTimeMillis() - lastHeartbeatTime > 120000L) {
            log("超过心跳等待时间，准备重连 socket sync");
            disconnect(false);
            return;
        }
        if (System.currentTimeMillis() - lastSyncTime > 180000L) {
            requestSync(0);
        }
        sendMessage(TcpCommand.HEART_BEAT, null, false);
    }

    /**
     * Needs a userId. An empty stored sync time or the "3099-01-01 00:00:00" value both count as a
     * new install, and in that case that same value is sent as OldTimeStamp.
     */
    private void sendInitSync() {
        if (userId == 0) {
            log("userId 为空，跳过 init_sync");
            return;
        }
        InitSyncRequest initSyncRequest = new InitSyncRequest();
        initSyncRequest.UserId = userId;
        initSyncRequest.LocalStamp = NotifyStampStore.getStamps();
        String syncTime = NotifyStampStore.getLastSyncTime();
        boolean newInstall = TextUtils.isEmpty(syncTime) || "3099-01-01 00:00:00".equals(syncTime);
        initSyncRequest.NewInstall = newInstall;
        initSyncRequest.OldTimeStamp = newInstall ? "3099-01-01 00:00:00" : syncTime;
        log("发送 init_sync，userId=" + initSyncRequest.UserId
                + "，newInstall=" + initSyncRequest.NewInstall
                + "，oldTime=" + initSyncRequest.OldTimeStamp
                + "，stamps=" + GsonHolder.getGson().toJson(initSyncRequest.LocalStamp));
        sendMessage(TcpCommand.INIT_SYNC, initSyncRequest, false);
    }

    /**
     * Keeps one sync in flight. For example, while busy, requests for type 3 and then type 5 leave
     * only type 5 queued.
     */
    private void requestSync(int syncMessageType) {
        if (userId == 0) {
            return;
        }
        if (syncBusy == 0) {
            syncBusy = 1;
            sendSyncRequest(syncMessageType);
        } else {
            syncQueued = 1;
            queuedMessageType = syncMessageType;
        }
    }

    private void sendSyncRequest(int syncMessageType) {
        // The time is stamped before sending, so checkHeartbeat's 180 s idle check restarts even
        // if the send is refused.
        lastSyncTime = System.currentTimeMillis();
        SyncRequest syncRequest = new SyncRequest();
        syncRequest.UserId = userId;
        syncRequest.SyncMessageType = syncMessageType;
        syncRequest.LocalStamp = NotifyStampStore.getStamps();
        sendMessage(TcpCommand.SYNC, syncRequest, false);
    }

    /**
     * On code 0 the server's UserId is adopted only if setUserId gave none, then the heartbeat and
     * init sync start. On code -10 in token mode, one token refresh is tried and the client
     * reconnects with the new token; a second -10 before any success gets no further refresh.
     */
    private void handleManualAuthResponse(byte[] body) {
        ManualAuthResponse response = StructHelper.bytesToObject(body, ManualAuthResponse.class);
        if (response == null) {
            log("socket 鉴权返回解析失败");
            return;
        }
        if (response.BaseResp.Code == 0) {
            authenticated = true;
            tokenRefreshed = false;
            retryDelay = 1000;
            if (userId == 0) {
                userId = response.UserId;
            }
            log("socket 鉴权成功，userId=" + userId);
            startHeartbeat();
            sendInitSync();
        } else {
            authenticated = false;
            log("socket 鉴权失败：" + response.BaseResp.Message);
            if (response.BaseResp.Code == -10
                    && loginMode == LoginMode.LOGIN_BY_TOKEN
                    && !tokenRefreshed) {
                tokenRefreshed = true;
                String token = SocketSyncManager.getInstance().refreshSocketToken(username);
                if (!TextUtils.isEmpty(token)) {
                    log("socket 鉴权失败后刷新 token 成功，准备重连");
                    reconnectWithToken(LoginMode.LOGIN_BY_TOKEN, token);
                } else {
                    log("socket 鉴权失败后刷新 token 失败");
                }
            }
        }
    }

    private void handleSyncResponse(byte[] body) {
        // Cleared first so that an unparseable or failed reply still frees the next sync request.
        syncBusy = 0;
        SyncResponse response = StructHelper.bytesToObject(body, SyncResponse.class);
        if (response == null) {
            log("sync 返回解析失败");
            return;
        }
        if (response.BaseResp.Code != 0) {
            log("sync 返回失败：" + response.BaseResp.Message);
            return;
        }
        String content = response.Notify == null ? null : response.Notify.MessageContent;
        log("sync 返回成功，notifyType=" + (response.Notify == null ? "null" : response.Notify.MessageType)
                + "，nextType=" + response.NextMessageType
                + "，hasSubTable=" + (response.Notify != null && response.Notify.HasSubTable)
                + "，contentLength=" + (content == null ? 0 : content.length()));
        // The server's stamps are saved before the notify is dispatched, so the next request built
        // from NotifyStampStore.getStamps() carries them.
        NotifyStampStore.saveStamps(response.CurrentStamp);
        if (response.Notify != null) {
            if (response.Notify.HasSubTable) {
                NotifyDetailSync.fetchDetailInBackground(response.Notify);
            } else {
                SyncNotifyHandler.onNotifyMessage(response.Notify);
            }
        }

        // -1 ends the server's chain. A queued request is sent only after the chain ends, and the
        // failure returns above leave it waiting.
        if (response.NextMessageType != -1) {
            requestSync(response.NextMessageType);
        } else if (syncQueued == 1) {
            syncQueued = 0;
            requestSync(queuedMessageType);
        }
    }

    /**
     * Pushes addressed to another user id are dropped; otherwise the pushed MessageType is fetched
     * through the single-flight requestSync.
     */
    private void handleNewNotify(byte[] body) {
        NewNotify newNotify = StructHelper.bytesToObject(body, NewNotify.class);
        if (newNotify == null) {
            log("收到空的新通知");
            return;
        }
        if (newNotify.UserId != userId) {
            log("收到非当前用户通知，notifyUserId=" + newNotify.UserId + "，userId=" + userId);
            return;
        }
        log("收到新通知，messageType=" + newNotify.MessageType + "，notifyTime=" + newNotify.NotifyTime);
        requestSync(newNotify.MessageType);
    }

    /**
     * Only refreshes the time that checkHeartbeat compares against its 120 s limit; the sequence
     * is not checked.
     */
    private void onHeartbeatAck(int sequence) {
        lastHeartbeatTime = System.currentTimeMillis();
    }

    private void handlePopupNotify(byte[] body) {
        SyncNotifyHandler.onPopupNotify(StructHelper.bytesToObject(body, PopupWindowNotify.class));
    }

    /**
     * Server error notices are only logged; they change no connection state.
     */
    private void handleErrorNotify(byte[] body) {
        ErrorNotify notify = StructHelper.bytesToObject(body, ErrorNotify.class);
        if (notify == null) {
            return;
        }
        log(String.format(Locale.CHINA,
                "服务端错误通知：UserId=%1$d, Command=%2$d, Code=%3$d, Message=%4$s",
                notify.UserId, notify.Command, notify.ErrorCode, notify.ErrorMessage));
    }

    /**
     * Length counts the 16-byte header, so Length 16 yields no body and null. Bodies over
     * 10*1024*1024 = 10,485,760 bytes throw an IOException, which run() answers with backoff and a
     * reconnect. The rest is AES-decrypted with the session key and then un-gzipped.
     */
    private byte[] readPacketBody(TcpHeader header) throws IOException {
        if (sessionKey == null) {
            log("sessionKey 为空，无法解密 socket 包");
            return null;
        }
        int bodyLength = header.Length - 16;
        if (bodyLength <= 0) {
            return null;
        }
        if (bodyLength > 10 * 1024 * 1024) {
            throw new IOException("socket 包体过大：" + bodyLength);
        }
        byte[] encryptedBody = new byte[bodyLength];
        dataInputStream.readFully(encryptedBody, 0, encryptedBody.length);
        byte[] decodeNow = EncryptUtil.aesDecrypt(encryptedBody, sessionKey);
        if (decodeNow == null) {
            log("socket 包解密失败");
            return null;
        }
        return EncryptUtil.gZipUncompress(decodeNow);
    }

    /**
     * A HeaderException is logged and mapped to null, which run() skips.
     */
    private TcpHeader parseHeader(byte[] headBuffer) {
        try {
            return TcpPack.unPackHeader(headBuffer);
        } catch (HeaderException e) {
            log("解析 socket header 失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * A new formatter is built per call, giving "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    private String utcTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Successive failures wait 1000, 2000, 4000, 8000 and 16000 ms, then stay at the 30000 cap.
     */
    private void waitAndBackoff() {
        sleepInterruptibly(retryDelay);
        retryDelay = Math.min(retryDelay * 2, 30000);
    }

    /**
     * Synchronized so the reader thread and the heartbeat timer thread cannot tear down at the
     * same time. Closing the socket makes any blocked read in run() throw. connect() then runs on
     * whichever thread called this, including the timer's, while the reader loop idles in its 300
     * ms poll.
     */
    private synchronized void disconnect(boolean byUser) {
        if (closing) {
            return;
        }
        closing = true;
        connected = false;
        authenticated = false;
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        closeQuietly(outputStream);
        closeQuietly(dataInputStream);
        closeQuietly(inputStream);
        outputStream = null;
        dataInputStream = null;
        inputStream = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
        // Reset before reconnecting so that later disconnects are not ignored as already under
        // way.
        closing = false;
        // Lets run() recognise the exception caused by a user-requested close and swallow it once.
        userClosed = byUser;
        if (byUser || !autoReconnect || stopped) {
            log("socket sync 已关闭");
        } else {
            connect();
        }
    }

    /**
     * Close failures are ignored so that teardown always goes on to the next stream and the
     * socket.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    // Sleeps in 500 ms steps so that stop() can interrupt the wait.
    private void sleepInterruptibly(long millis) {
        // Sleeps millis / 500 whole steps: 1000 ms gives 2 steps and 30000 ms gives 60, each
        // checking stopped first.
        long steps = millis / 500L;
        for (long step = 0L; step < steps && !stopped; step++) {
            SystemClock.sleep(500L);
        }
    }

    /**
     * Gives the simple class name, plus a full-width comma and the message when there is one.
     */
    private String describeException(Exception e) {
        String message = e.getMessage();
        return e.getClass().getSimpleName() + (TextUtils.isEmpty(message) ? "" : "，" + message);
    }

    /**
     * All diagnostics go through SyncNotifyHandler.logSync.
     */
    private void log(String log) {
        SyncNotifyHandler.logSync(log);
    }
}
