package stubs.push;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the push service (the cloud behind the app's push client app.push.client /
 * sdk.http and behind the client SDK stand-in com.igexin.sdk.PushManager), which this machine
 * can't reach. One HTTP port; each request is a JSON object whose "action" says what it asks:
 * <ul>
 * <li>server API (PushClient): getOSPushDomailUrlListAction answers this server's own address as
 * the host list of a known app key; connect checks sign = md5(appkey + timeStamp + masterSecret)
 * against the master secret held for the app key and answers success or sign_error;
 * pushMessageToSingleAction is refused with sign_error until the app key has connected, else it
 * is appended to pushes.jsonl and handed to the running app with that clientId (or alias).</li>
 * <li>client SDK: clientRegister gives a new cid (or takes back the cid the device kept);
 * clientBindAlias binds an alias to a cid; clientPull waits up to 20 s for a cid's payloads.</li>
 * <li>console: transmit {clientId or alias, payload} sends a payload to a running app, e.g.
 * curl -d '{"action":"transmit","alias":"acc1","payload":"uploadLog"}' http://127.0.0.1:9700/</li>
 * </ul>
 * HEAD and GET answer 200 (the client's reachability probe). The app's push client names a fixed
 * host, so its requests reach this server as an HTTP proxy, through the SDK's settings
 * -Dgexin_http_proxy_ip / -Dgexin_http_proxy_port; the client SDK stand-in reads
 * -Dgexin_default_domainurl (http://host:port/serviceex).
 * Usage: PushServer port folder. folder/apps.properties (read at start) holds one
 * appKey=masterSecret line per app; each push accepted is appended to folder/pushes.jsonl.
 */
public class PushServer {
    private static final Gson gson = new Gson();

    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final Set<String> connected = ConcurrentHashMap.newKeySet();
    private final Map<String, LinkedBlockingQueue<JsonObject>> clients = new ConcurrentHashMap<>();
    private final Map<String, String> aliases = new ConcurrentHashMap<>();
    private final File pushes;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public PushServer(int port, File folder) throws Exception {
        Properties apps = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(new File(folder, "apps.properties")),
                StandardCharsets.UTF_8)) {
            apps.load(in);
        }
        for (String appKey : apps.stringPropertyNames()) {
            secrets.put(appKey, apps.getProperty(appKey));
        }
        pushes = new File(folder, "pushes.jsonl");
        // Binds to loopback only, so unlike the public push service it answers no other machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: PushServer port folder   (folder/apps.properties: appKey=masterSecret lines)");
            System.exit(2);
        }
        PushServer pushServer = new PushServer(Integer.parseInt(args[0]), new File(args[1]));
        pushServer.start();
        System.out.println("push stand-in on port " + pushServer.getPort() + ", apps " + pushServer.secrets.keySet());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            JsonObject request;
            try (InputStream in = exchange.getRequestBody()) {
                request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            JsonObject reply = answer(request, exchange);
            byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            System.out.println("request not answered: " + e);
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(JsonObject request, HttpExchange exchange) throws Exception {
        String action = text(request, "action");
        String appKey = text(request, "appkey");
        JsonObject reply = new JsonObject();
        switch (String.valueOf(action)) {
            case "getOSPushDomailUrlListAction":
                if (!secrets.containsKey(appKey)) {
                    reply.addProperty("result", "appkey_error");
                    break;
                }
                String host = exchange.getLocalAddress().getAddress().getHostAddress();
                JsonArray osList = new JsonArray();
                osList.add("http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + getPort() + "/serviceex");
                reply.addProperty("result", "ok");
                reply.add("osList", osList);
                break;
            case "connect":
                String secret = secrets.get(appKey);
                if (secret != null && md5(appKey + text(request, "timeStamp") + secret).equals(text(request, "sign"))) {
                    connected.add(appKey);
                    reply.addProperty("result", "success");
                } else {
                    System.out.println("connect refused for app key " + appKey + ": sign does not match");
                    reply.addProperty("result", "sign_error");
                }
                break;
            case "pushMessageToSingleAction":
                if (!connected.contains(appKey)) {
                    reply.addProperty("result", "sign_error");
                    break;
                }
                String taskId = "OSS-" + UUID.randomUUID().toString().replace("-", "");
                boolean online = send(text(request, "clientId"), text(request, "alias"), taskId,
                        text(request, "transmissionContent"));
                JsonObject record = new JsonObject();
                record.addProperty("time", System.currentTimeMillis());
                record.addProperty("taskId", taskId);
                for (String key : new String[]{"requestId", "appkey", "appId", "clientId", "alias",
                        "transmissionContent", "pushType", "isOffline", "offlineExpireTime"}) {
                    if (request.has(key)) {
                        record.add(key, request.get(key));
                    }
                }
                record.addProperty("status", online ? "successed_online" : "successed_offline");
                synchronized (pushes) {
                    try (OutputStream out = new FileOutputStream(pushes, true)) {
                        out.write((gson.toJson(record) + "\n").getBytes(StandardCharsets.UTF_8));
                    }
                }
                System.out.println("push " + gson.toJson(record));
                reply.addProperty("result", "ok");
                reply.addProperty("taskId", taskId);
                reply.addProperty("status", online ? "successed_online" : "successed_offline");
                break;
            case "clientRegister":
                String cid = text(request, "cid");
                if (cid == null) {
                    cid = UUID.randomUUID().toString().replace("-", "");
                }
                clients.putIfAbsent(cid, new LinkedBlockingQueue<>());
                System.out.println("client " + cid + " registered (" + text(request, "packageName") + ")");
                reply.addProperty("result", "ok");
                reply.addProperty("cid", cid);
                break;
            case "clientBindAlias":
                if (!clients.containsKey(text(request, "cid"))) {
                    reply.addProperty("result", "cid_error");
                    break;
                }
                aliases.put(text(request, "alias"), text(request, "cid"));
                System.out.println("alias " + text(request, "alias") + " -> " + text(request, "cid"));
                reply.addProperty("result", "ok");
                break;
            case "clientPull":
                LinkedBlockingQueue<JsonObject> queue = clients.get(text(request, "cid"));
                if (queue == null) {
                    reply.addProperty("result", "cid_error");
                    break;
                }
                JsonArray messages = new JsonArray();
                JsonObject first = queue.poll(20, TimeUnit.SECONDS);
                for (JsonObject message = first; message != null; message = queue.poll()) {
                    messages.add(message);
                }
                reply.addProperty("result", "ok");
                reply.add("messages", messages);
                break;
            case "transmit":
                String transmitTask = "TRANSMIT-" + UUID.randomUUID().toString().replace("-", "");
                boolean sent = send(text(request, "clientId"), text(request, "alias"), transmitTask,
                        text(request, "payload"));
                System.out.println("transmit " + (sent ? "sent" : "no such client") + ": " + gson.toJson(request));
                reply.addProperty("result", sent ? "ok" : "target_error");
                reply.addProperty("taskId", transmitTask);
                break;
            default:
                reply.addProperty("result", "action_error");
        }
        return reply;
    }

    /** Queues a payload for the running app with that cid (or the cid bound to the alias). */
    private boolean send(String cid, String alias, String taskId, String payload) {
        if (cid == null && alias != null) {
            cid = aliases.get(alias);
        }
        LinkedBlockingQueue<JsonObject> queue = cid == null ? null : clients.get(cid);
        if (queue == null) {
            return false;
        }
        JsonObject message = new JsonObject();
        message.addProperty("taskId", taskId);
        message.addProperty("messageId", UUID.randomUUID().toString().replace("-", ""));
        message.addProperty("payload", payload);
        queue.add(message);
        return true;
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
