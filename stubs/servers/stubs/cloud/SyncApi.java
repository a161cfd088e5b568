package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubs.sync.SyncServer;

/**
 * Sync area of the cloud stand-in (see CloudServer), standing in for the vendor's notification
 * services: when the data file names "notifyBase" ("host:port", port 0 = a free one), the sync
 * server (stubs.sync.SyncServer) runs on that port with this cloud's accounts, and its public key
 * is written to sync-public-key.xml in the out folder (the app reads it through the setting
 * "sync.publicKey"). Endpoints:
 * - storeapi PushNotification/v1/Notify/QueryNotifyData: the details of sub-table notifications,
 *   for a call signed with the account's issued token (else errorCode 1028);
 * - /recordupload/upload: the record upload the RecordUpload command names (header uploadaction
 *   init, start, upload + uploadblock, end, error); the blocks are kept under
 *   recordupload/&lt;sessionId&gt;/ in the out folder and joined at end into the named file, and
 *   each session's state is in upload.json there. Data file key "recordUploadMaxBytes"
 *   (optional) refuses larger files at start;
 * - the vendor console: /sync-console/notify?account=&amp;type=[&amp;subTable=true] posts the body
 *   as a notification; /sync-console/recordUpload?account=[&amp;subTable=true] commands the
 *   account's KDS to upload its database (type 4000, or inside a SyncSystemNotification detail
 *   of type 140) and answers the upload key.
 */
public class SyncApi {
    private static final Map<CloudServer, SyncApi> APIS = new HashMap<>();

    private final CloudServer server;
    private final SyncServer sync;
    /** Upload states by key (commands given) and by session id (inits accepted). */
    private final Map<String, JsonObject> commands = new HashMap<>();
    private final Map<String, JsonObject> uploads = new HashMap<>();

    private SyncApi(CloudServer server) throws Exception {
        this.server = server;
        String notifyBase = server.data().has("notifyBase") ? server.data().get("notifyBase").getAsString() : null;
        if (notifyBase == null) {
            sync = null;
            return;
        }
        sync = new SyncServer(server::account, server.outFolder());
        int colon = notifyBase.lastIndexOf(':');
        sync.start(Integer.parseInt(notifyBase.substring(colon + 1)));
        server.data().addProperty("notifyBase", notifyBase.substring(0, colon) + ":" + sync.port());
        Files.writeString(new File(server.outFolder(), "sync-public-key.xml").toPath(), sync.publicKeyXml());
        System.out.println("sync stand-in on port " + sync.port());
    }

    public static void register(CloudServer server) {
        SyncApi api;
        try {
            api = new SyncApi(server);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        synchronized (APIS) {
            APIS.put(server, api);
        }
        server.on("/PushNotification/v1/Notify/QueryNotifyData", api::queryNotifyData);
        server.on("/recordupload/upload", api::recordUpload);
        server.on("/sync-console/notify", api::consoleNotify);
        server.on("/sync-console/recordUpload", api::consoleRecordUpload);
    }

    /** The sync area of a cloud stand-in. */
    public static SyncApi of(CloudServer server) {
        synchronized (APIS) {
            return APIS.get(server);
        }
    }

    /** The sync server, or null when the data file names no notifyBase. */
    public SyncServer syncServer() {
        return sync;
    }

    /** Stops the sync server. */
    public void stop() {
        if (sync != null) {
            sync.stop();
        }
        synchronized (APIS) {
            APIS.remove(server);
        }
    }

    /**
     * Commands the account's KDS to upload its database to uploadUrl (this server's
     * /recordupload/upload); with subTable the command travels in a notification detail. Returns
     * the upload key.
     */
    public synchronized String commandRecordUpload(String account, String uploadUrl, boolean subTable) {
        String key = UUID.randomUUID().toString().replace("-", "");
        JsonObject content = new JsonObject();
        content.addProperty("url", uploadUrl);
        content.addProperty("key", key);
        content.addProperty("clientType", 4);
        content.addProperty("recordType", 2);
        JsonObject command = new JsonObject();
        command.addProperty("account", account);
        commands.put(key, command);
        if (!subTable) {
            sync.post(account, 4000, content.toString(), null);
        } else {
            sync.post(account, 140, null, systemNotification(content.toString()).toString());
        }
        return key;
    }

    /** The state of the upload of a key (upload.json), or null before its init. */
    public synchronized JsonObject upload(String key) {
        JsonObject command = commands.get(key);
        return command == null || !command.has("sessionId") ? null : uploads.get(command.get("sessionId").getAsString()).deepCopy();
    }

    /** The upload's folder: blocks and, after end, the joined file. */
    public File uploadFolder(String sessionId) {
        return new File(new File(server.outFolder(), "recordupload"), sessionId);
    }

    private static JsonObject systemNotification(String content) {
        JsonObject item = new JsonObject();
        item.addProperty("entityName", "SyncSystemNotification");
        JsonArray expressions = new JsonArray();
        expressions.add(expression("typeNumber", 700));
        JsonObject contentExpression = expression("content", 0);
        contentExpression.addProperty("parameter", content);
        expressions.add(contentExpression);
        item.add("assignExpressions", expressions);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject detail = new JsonObject();
        detail.addProperty("version", "1");
        detail.add("syncDefinitionItems", items);
        return detail;
    }

    private static JsonObject expression(String field, int parameter) {
        JsonObject name = new JsonObject();
        name.addProperty("name", field);
        JsonObject expression = new JsonObject();
        expression.add("field", name);
        expression.addProperty("parameter", parameter);
        return expression;
    }

    private JsonElement queryNotifyData(Call call) {
        JsonObject account = AccountApi.accountOf(server, call);
        JsonObject body = call.json();
        if (account == null || sync == null || !account.get("account").getAsString().equals(call.field("account"))) {
            JsonObject answer = Call.fail("token 已失效");
            answer.addProperty("errorCode", 1028);
            return answer;
        }
        JsonArray data = new JsonArray();
        if (body.has("messageIds")) {
            for (JsonElement id : body.getAsJsonArray("messageIds")) {
                String detail = sync.detail(call.field("account"), id.getAsString());
                if (detail != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("messageContent", detail);
                    data.add(item);
                }
            }
        }
        JsonObject answer = Call.ok();
        answer.add("data", data);
        return answer;
    }

    private synchronized JsonElement recordUpload(Call call) throws IOException {
        String action = String.valueOf(call.header("uploadaction"));
        if (action.equals("init")) {
            JsonObject command = commands.get(call.field("key"));
            if (command == null || command.has("sessionId") || !command.get("account").getAsString().equals(call.field("account"))) {
                return uploadAnswer(false, "key 无效", null);
            }
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            JsonObject upload = call.json();
            upload.addProperty("sessionId", sessionId);
            upload.addProperty("state", "init");
            command.addProperty("sessionId", sessionId);
            uploads.put(sessionId, upload);
            save(upload);
            JsonObject result = new JsonObject();
            result.addProperty("sessionId", sessionId);
            result.addProperty("recordType", 2);
            return uploadAnswer(true, "", result);
        }
        JsonObject upload = uploads.get(String.valueOf(call.header("uploadsession")));
        if (upload == null) {
            return uploadAnswer(false, "会话不存在", null);
        }
        switch (action) {
            case "start": {
                JsonObject start = call.json();
                long total = start.get("fileTotalSize").getAsLong();
                long blockSize = start.get("fileBlockSize").getAsLong();
                long count = start.get("fileBlockCount").getAsLong();
                if (blockSize <= 0 || count != Math.max(1, (total + blockSize - 1) / blockSize)) {
                    return uploadAnswer(false, "分块参数不一致", null);
                }
                if (server.data().has("recordUploadMaxBytes") && total > server.data().get("recordUploadMaxBytes").getAsLong()) {
                    return uploadAnswer(false, "文件过大", null);
                }
                for (String name : start.keySet()) {
                    upload.add(name, start.get(name));
                }
                upload.addProperty("state", "start");
                upload.addProperty("blocksReceived", 0);
                break;
            }
            case "upload": {
                if (!upload.has("fileBlockCount")) {
                    return uploadAnswer(false, "未开始上传", null);
                }
                int index = Integer.parseInt(String.valueOf(call.header("uploadblock")));
                int count = upload.get("fileBlockCount").getAsInt();
                long blockSize = upload.get("fileBlockSize").getAsLong();
                long expected = index == count - 1 ? upload.get("fileTotalSize").getAsLong() - blockSize * (count - 1) : blockSize;
                if (index < 0 || index >= count || call.bytes.length != expected) {
                    return uploadAnswer(false, "数据块 " + index + " 无效", null);
                }
                File folder = uploadFolder(upload.get("sessionId").getAsString());
                Files.write(new File(folder, "block-" + index).toPath(), call.bytes);
                upload.addProperty("blocksReceived", upload.get("blocksReceived").getAsInt() + 1);
                break;
            }
            case "end": {
                if (!upload.has("fileBlockCount")) {
                    return uploadAnswer(false, "未开始上传", null);
                }
                File folder = uploadFolder(upload.get("sessionId").getAsString());
                File file = new File(folder, new File(upload.get("fileName").getAsString()).getName());
                try (OutputStream out = Files.newOutputStream(file.toPath())) {
                    for (int i = 0; i < upload.get("fileBlockCount").getAsInt(); i++) {
                        File block = new File(folder, "block-" + i);
                        if (!block.exists()) {
                            upload.addProperty("state", "incomplete");
                            save(upload);
                            return uploadAnswer(false, "缺少数据块 " + i, null);
                        }
                        out.write(Files.readAllBytes(block.toPath()));
                    }
                }
                if (file.length() != upload.get("fileTotalSize").getAsLong()) {
                    upload.addProperty("state", "incomplete");
                    save(upload);
                    return uploadAnswer(false, "文件大小不符", null);
                }
                upload.addProperty("state", "done");
                upload.addProperty("file", file.getAbsolutePath());
                break;
            }
            case "error":
                upload.addProperty("state", "error");
                upload.addProperty("error", call.field("content"));
                break;
            default:
                return uploadAnswer(false, "未知操作 " + action, null);
        }
        save(upload);
        return uploadAnswer(true, "", null);
    }

    private void save(JsonObject upload) throws IOException {
        File folder = uploadFolder(upload.get("sessionId").getAsString());
        folder.mkdirs();
        Files.writeString(new File(folder, "upload.json").toPath(), upload.toString());
    }

    private static JsonObject uploadAnswer(boolean success, String message, JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        if (result != null) {
            answer.add("result", result);
        }
        return answer;
    }

    private JsonElement consoleNotify(Call call) {
        if (sync == null || call.query.get("account") == null || call.query.get("type") == null) {
            return Call.fail("需要 notifyBase 以及 account、type 参数");
        }
        boolean subTable = Boolean.parseBoolean(call.query.get("subTable"));
        JsonObject notification = sync.post(call.query.get("account"), Integer.parseInt(call.query.get("type")),
                subTable ? null : call.body, subTable ? call.body : null);
        JsonObject answer = Call.ok();
        answer.add("notification", notification);
        return answer;
    }

    private JsonElement consoleRecordUpload(Call call) {
        if (sync == null || call.query.get("account") == null) {
            return Call.fail("需要 notifyBase 以及 account 参数");
        }
        String host = call.host() != null ? call.host() : "127.0.0.1:" + server.port();
        String key = commandRecordUpload(call.query.get("account"), "http://" + host + "/recordupload/upload",
                Boolean.parseBoolean(call.query.get("subTable")));
        JsonObject answer = Call.ok();
        answer.addProperty("key", key);
        return answer;
    }
}
