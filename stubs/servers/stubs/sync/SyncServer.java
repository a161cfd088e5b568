/*
 * Runs one accept thread that opens a Session for each connection and reads it on its own daemon
 * thread: the 16-byte header is read, a length below 16 or over 16 bytes plus 10 MiB ends the
 * connection, and each frame goes through handle. A connection must send MANUAL_AUTH first,
 * because that request sets the session key and, when auth succeeds, the account; until then every
 * other command is answered with ERROR_NOTIFY. The notifications, sessions, frame log and lastId
 * are shared between threads under the SyncServer monitor, and sessions() hands out a copy so that
 * sends and closes run outside that lock.
 */
package stubs.sync;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.cloud.AccountApi;

/**
 * Stand-in for the vendor's notification sync server (the app's SocketSyncClient talks to it).
 * TCP frames: a 16-byte big-endian header (int Length of header + body, int Command, int
 * Sequence, int reserved) and a body of UTF-8 JSON, gzip'd and then AES/CBC/PKCS5 encrypted with
 * the session key (IV = key). The auth request's body is instead RSA/ECB/PKCS1 encrypted in
 * blocks with this server's public key; the server makes its own key pair at start and reads the
 * session key from that request.
 *
 * It checks logins against the cloud stand-in's accounts (password, or the access token the
 * cloud last issued, unexpired), keeps each account's notifications in memory, answers INIT_SYNC
 * and SYNC from them by the client's stamps (one notification per reply, NextMessageType naming
 * the type of the next one still pending), acks heartbeats, and sends NEW_NOTIFY to the account's
 * connections when a notification is posted. Every frame in and out is appended to
 * sync-frames.jsonl in the out folder.
 */
public class SyncServer {
    static final int HEART_BEAT = 6;
    static final int MANUAL_AUTH = 100;
    static final int INIT_SYNC = 120;
    static final int SYNC = 121;
    static final int NEW_NOTIFY = 200;
    static final int ERROR_NOTIFY = 300;

    /** Where the server finds an account's password, user id and issued token. */
    public interface Accounts {
        /** The account's entry ({"password", "userId", "issuedTokens": [{"accessToken", "accessTokenExpiresAt"}]}), or null. */
        JsonObject account(String name);
    }

    private final Accounts accounts;
    private final File outFolder;
    private final KeyPair keyPair;
    private final Map<String, List<JsonObject>> notifications = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final List<JsonObject> log = new ArrayList<>();
    private long lastId;
    private ServerSocket serverSocket;

    public SyncServer(Accounts accounts, File outFolder) throws Exception {
        this.accounts = accounts;
        this.outFolder = outFolder;
        outFolder.mkdirs();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
    }

    /** The public key in the .NET XML form the app reads. */
    public String publicKeyXml() {
        RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
        return "<RSAKeyValue><Modulus>" + base64(key.getModulus()) + "</Modulus><Exponent>"
                + base64(key.getPublicExponent()) + "</Exponent></RSAKeyValue>";
    }

    /** Starts listening on all addresses; port 0 takes a free port. */
    public void start(int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(port));
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Session session = new Session(serverSocket.accept());
                    synchronized (this) {
                        sessions.add(session);
                    }
                    Thread reader = new Thread(session::run, "sync-session");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "sync-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session session : sessions()) {
            session.close();
        }
    }

    /**
     * Keeps a notification for the account and tells its signed-in connections (NEW_NOTIFY). With
     * a detail, the notification has a sub-table: its MessageContent is the detail's id and the
     * detail is fetched over HTTP (see detail). Returns the notification.
     */
    public JsonObject post(String account, int messageType, String content, String detail) {
        JsonObject notification = new JsonObject();
        synchronized (this) {
            // ids grow with the clock, so they keep growing across restarts of the stand-in
            long id = lastId = Math.max(lastId + 1, System.currentTimeMillis());
            notification.addProperty("Id", id);
            notification.addProperty("MessageType", messageType);
            notification.addProperty("Time", now());
            notification.addProperty("HasSubTable", detail != null);
            notification.addProperty("MessageContent", detail != null ? "d" + id : content);
            if (detail != null) {
                notification.addProperty("Detail", detail);
            }
            notifications.computeIfAbsent(account, k -> new ArrayList<>()).add(notification);
        }
        for (Session session : sessions()) {
            if (account.equals(session.account)) {
                JsonObject notify = new JsonObject();
                notify.addProperty("UserId", session.userId);
                notify.addProperty("MessageType", messageType);
                notify.addProperty("NotifyTime", notification.get("Time").getAsString());
                session.send(NEW_NOTIFY, 0, notify);
            }
        }
        return notification;
    }

    /** The detail of an account's sub-table notification by its id, or null. */
    public synchronized String detail(String account, String detailId) {
        for (JsonObject notification : notifications.getOrDefault(account, List.of())) {
            if (notification.has("Detail") && notification.get("MessageContent").getAsString().equals(detailId)) {
                return notification.get("Detail").getAsString();
            }
        }
        return null;
    }

    /** The accounts of the connections signed in now (an account once per connection). */
    public List<String> online() {
        List<String> online = new ArrayList<>();
        for (Session session : sessions()) {
            if (session.account != null) {
                online.add(session.account);
            }
        }
        return online;
    }

    /** The frames received so far from an account's connections: {"Command", "Sequence", "Body"}. */
    public synchronized List<JsonObject> received(String account) {
        List<JsonObject> frames = new ArrayList<>();
        for (JsonObject frame : log) {
            if (frame.get("in").getAsBoolean() && account.equals(frame.has("account") ? frame.get("account").getAsString() : null)) {
                frames.add(frame);
            }
        }
        return frames;
    }

    private synchronized List<Session> sessions() {
        return new ArrayList<>(sessions);
    }

    private synchronized void record(String account, boolean in, int command, int sequence, JsonElement body) {
        JsonObject frame = new JsonObject();
        frame.addProperty("time", now());
        frame.addProperty("in", in);
        if (account != null) {
            frame.addProperty("account", account);
        }
        frame.addProperty("Command", command);
        frame.addProperty("Sequence", sequence);
        frame.add("Body", body == null ? JsonNull.INSTANCE : body);
        log.add(frame);
        try (Writer writer = Files.newBufferedWriter(new File(outFolder, "sync-frames.jsonl").toPath(),
                StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
            writer.write(frame.toString());
            writer.write("\n");
        } catch (IOException ignored) {
        }
    }

    /** One client connection. */
    private class Session {
        private final Socket socket;
        private byte[] sessionKey;
        private volatile String account;
        private int userId;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] header = new byte[16];
                    in.readFully(header);
                    ByteBuffer buffer = ByteBuffer.wrap(header);
                    int length = buffer.getInt();
                    int command = buffer.getInt();
                    int sequence = buffer.getInt();
                    if (length < 16 || length > 16 + 10 * 1024 * 1024) {
                        throw new IOException("bad frame length " + length);
                    }
                    byte[] body = new byte[length - 16];
                    in.readFully(body);
                    handle(command, sequence, body);
                }
            } catch (Exception e) {
                // the client went away or sent what cannot be read
            } finally {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            synchronized (SyncServer.this) {
                sessions.remove(this);
            }
        }

        private void handle(int command, int sequence, byte[] body) throws Exception {
            if (command == MANUAL_AUTH) {
                JsonObject request = JsonParser.parseString(new String(gunzip(rsaDecrypt(body)), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonArray key = request.getAsJsonArray("SessionKey");
                sessionKey = new byte[key.size()];
                for (int i = 0; i < sessionKey.length; i++) {
                    sessionKey[i] = key.get(i).getAsByte();
                }
                JsonObject response = auth(request);
                JsonObject logged = request.deepCopy();
                logged.remove("SessionKey");
                record(string(request, "Username"), true, command, sequence, logged);
                send(MANUAL_AUTH, sequence, response);
                return;
            }
            JsonObject request = body.length == 0 || sessionKey == null ? null
                    : JsonParser.parseString(new String(gunzip(aes(Cipher.DECRYPT_MODE, body)), StandardCharsets.UTF_8)).getAsJsonObject();
            record(account, true, command, sequence, request);
            if (account == null) {
                send(ERROR_NOTIFY, sequence, error(command, -100, "未登录"));
            } else if (command == HEART_BEAT) {
                send(HEART_BEAT, sequence, null);
            } else if ((command == INIT_SYNC || command == SYNC) && request != null) {
                send(command, sequence, sync(command == INIT_SYNC, request));
            } else {
                send(ERROR_NOTIFY, sequence, error(command, -100, "不支持的指令"));
            }
        }

        /** Password or token check; Code -10 for a wrong one, -11 for a login time off by over 10 minutes. */
        private JsonObject auth(JsonObject request) throws Exception {
            String name = string(request, "Username");
            String secret = string(request, "Password");
            JsonObject entry = name == null ? null : accounts.account(name);
            boolean ok = false;
            if (entry != null && secret != null) {
                if ("LOGIN_BY_TOKEN".equals(string(request, "Mode"))) {
                    for (JsonObject token : AccountApi.unexpiredTokens(entry)) {
                        ok |= secret.equals(token.get("accessToken").getAsString());
                    }
                } else {
                    ok = secret.equals(entry.get("password").getAsString());
                }
            }
            JsonObject response = new JsonObject();
            if (!ok) {
                response.add("BaseResp", baseResp(-10, "用户名或密码错误"));
                return response;
            }
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            String loginUtc = string(request, "LoginUtc");
            if (loginUtc == null || Math.abs(utc.parse(loginUtc).getTime() - System.currentTimeMillis()) > 10 * 60_000L) {
                response.add("BaseResp", baseResp(-11, "时间不匹配"));
                return response;
            }
            userId = entry.has("userId") ? entry.get("userId").getAsInt() : 0;
            account = name;
            response.add("BaseResp", baseResp(0, "ok"));
            response.addProperty("UserId", userId);
            return response;
        }

        /**
         * The oldest notification newer than the client's stamp of its type (of the asked type,
         * any type for 0 and for INIT_SYNC), the stamps moved past it, and the type of the next
         * pending one (-1 when none). A new install starts after everything kept so far.
         */
        private JsonObject sync(boolean init, JsonObject request) {
            JsonObject response = new JsonObject();
            if (!request.has("UserId") || request.get("UserId").getAsInt() != userId) {
                response.add("BaseResp", baseResp(-100, "UserId 不匹配"));
                return response;
            }
            Map<Integer, JsonObject> stamps = new LinkedHashMap<>();
            JsonArray local = request.has("LocalStamp") && request.get("LocalStamp").isJsonArray()
                    ? request.getAsJsonArray("LocalStamp") : new JsonArray();
            for (JsonElement element : local) {
                JsonObject stamp = element.getAsJsonObject().deepCopy();
                stamps.put(stamp.get("MessageType").getAsInt(), stamp);
            }
            int wanted = init ? 0 : request.get("SyncMessageType").getAsInt();
            List<JsonObject> kept;
            synchronized (SyncServer.this) {
                kept = new ArrayList<>(notifications.getOrDefault(account, List.of()));
                if (init && request.has("NewInstall") && request.get("NewInstall").getAsBoolean()) {
                    for (JsonObject stamp : stamps.values()) {
                        stamp.addProperty("LastId", lastId);
                        stamp.addProperty("LastTime", now());
                    }
                    kept.clear();
                }
            }
            JsonObject found = null;
            for (JsonObject notification : kept) {
                int type = notification.get("MessageType").getAsInt();
                if ((wanted == 0 || wanted == type) && notification.get("Id").getAsLong() > lastIdOf(stamps, type)) {
                    found = notification;
                    break;
                }
            }
            int next = -1;
            if (found != null) {
                int type = found.get("MessageType").getAsInt();
                JsonObject stamp = stamps.computeIfAbsent(type, k -> new JsonObject());
                stamp.addProperty("MessageType", type);
                stamp.addProperty("LastId", found.get("Id").getAsLong());
                stamp.addProperty("LastTime", found.get("Time").getAsString());
                JsonObject notify = new JsonObject();
                notify.addProperty("MessageType", type);
                notify.addProperty("MessageContent", found.get("MessageContent").getAsString());
                notify.addProperty("HasSubTable", found.get("HasSubTable").getAsBoolean());
                notify.addProperty("ToUserId", userId);
                response.add("Notify", notify);
            }
            for (JsonObject notification : kept) {
                int type = notification.get("MessageType").getAsInt();
                if (notification.get("Id").getAsLong() > lastIdOf(stamps, type)) {
                    next = type;
                    break;
                }
            }
            response.add("BaseResp", baseResp(0, "ok"));
            response.addProperty("NextMessageType", next);
            JsonArray current = new JsonArray();
            stamps.values().forEach(current::add);
            response.add("CurrentStamp", current);
            return response;
        }

        synchronized void send(int command, int sequence, JsonObject body) {
            try {
                byte[] bytes = body == null ? new byte[0]
                        : aes(Cipher.ENCRYPT_MODE, gzip(body.toString().getBytes(StandardCharsets.UTF_8)));
                ByteBuffer frame = ByteBuffer.allocate(16 + bytes.length);
                frame.putInt(16 + bytes.length).putInt(command).putInt(sequence).putInt(0).put(bytes);
                OutputStream out = socket.getOutputStream();
                out.write(frame.array());
                out.flush();
                record(account, false, command, sequence, body);
            } catch (Exception e) {
                close();
            }
        }

        private byte[] aes(int mode, byte[] data) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(sessionKey, "AES"), new IvParameterSpec(sessionKey));
            return cipher.doFinal(data);
        }
    }

    private byte[] rsaDecrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        int block = (((RSAPublicKey) keyPair.getPublic()).getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    private static long lastIdOf(Map<Integer, JsonObject> stamps, int type) {
        JsonObject stamp = stamps.get(type);
        return stamp == null || !stamp.has("LastId") ? -1 : stamp.get("LastId").getAsLong();
    }

    private static JsonObject error(int command, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("UserId", 0);
        error.addProperty("Command", command);
        error.addProperty("ErrorCode", code);
        error.addProperty("ErrorMessage", message);
        return error;
    }

    private static JsonObject baseResp(int code, String message) {
        JsonObject baseResp = new JsonObject();
        baseResp.addProperty("Code", code);
        baseResp.addProperty("Message", message);
        return baseResp;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String base64(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(data);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return zip.readAllBytes();
        }
    }
}
