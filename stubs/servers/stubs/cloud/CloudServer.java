package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Stand-in for the vendor's cloud: the dispatch server, the API servers (valririo-api,
 * valririo-api2, storeapi, zdwlapi ...) and the other HTTP services the app calls. One program on
 * one port serves them all: the app's fixed hosts are pointed here by the system property
 * "cloud.host" (see app.net.ServiceUrls.cloudHost), and the domain configs it hands out at login
 * name this server itself.
 *
 * Usage: CloudServer <port> <data file> <out folder>
 *   data file  - JSON read at start: {"accounts": [{"account", "password", "userId", ...}], ...};
 *                each area reads its own keys (see the area classes). It is held in memory.
 *   out folder - every request received is appended to received.jsonl there (one JSON object a
 *                line: time, method, path, query, headers, body), so a run can read what the app
 *                sent.
 *
 * Adding endpoints: write one class per area (like AccountApi) with a static
 * register(CloudServer server) that calls server.on(path, handler) once per path, and add one
 * line naming it to AREAS below. A handler gets the Call (method, path, query, headers, body) and
 * returns the JSON to answer with ({"status":"success", ...} or {"status":"fail","messages":[...]},
 * which is what the app's ApiCallback reads); a path is matched without its trailing "/". Shared
 * things: data() (the data file), account(name), and AccountApi.accountOf(call) for the account a
 * signed call comes from. Unknown paths get HTTP 404 and are still recorded.
 */
public class CloudServer {

    /** The areas whose endpoints this server answers; one line each. */
    private static final List<Consumer<CloudServer>> AREAS = List.of(
            AccountApi::register,
            SyncApi::register,
            KitchenApi::register,
            LogApi::register,
            BoardApi::register,
            BatchingApi::register,
            KoiApi::register,
            TrialApi::register,
            LockApi::register
    );

    /** Answers one call with the JSON to send back. */
    public interface Endpoint {
        JsonElement answer(Call call) throws Exception;
    }

    private final JsonObject data;
    private final File outFolder;
    private final Map<String, Endpoint> routes = new HashMap<>();
    /** Folders whose files are served as they are (pictures, videos), by path prefix. */
    private final Map<String, File> folders = new HashMap<>();
    private final List<Call> received = new ArrayList<>();
    private HttpServer http;
    private ExecutorService workers;

    public CloudServer(JsonObject data, File outFolder) {
        this.data = data;
        this.outFolder = outFolder;
        outFolder.mkdirs();
        for (Consumer<CloudServer> area : AREAS) {
            area.accept(this);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: CloudServer <port> <data file> <out folder>");
            System.exit(2);
        }
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(new File(args[1]).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        CloudServer server = new CloudServer(data, new File(args[2]));
        server.start(Integer.parseInt(args[0]));
        System.out.println("cloud stand-in on port " + server.port() + ", recording to "
                + new File(args[2], "received.jsonl").getAbsolutePath());
    }

    /** Registers the handler of a path (without a trailing "/"). */
    public void on(String path, Endpoint endpoint) {
        routes.put(trimSlash(path), endpoint);
    }

    /** Serves the files of a folder, as they are, under a path prefix ("/media"). */
    public void serve(String prefix, File folder) {
        folders.put(trimSlash(prefix) + "/", folder);
    }

    public JsonObject data() {
        return data;
    }

    /** The out folder given at start. */
    public File outFolder() {
        return outFolder;
    }

    /** The data file's entry of an account, or null. */
    public synchronized JsonObject account(String name) {
        JsonArray accounts = data.has("accounts") ? data.getAsJsonArray("accounts") : new JsonArray();
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("account").getAsString().equals(name)) {
                return account;
            }
        }
        return null;
    }

    /** The calls received so far on a path (all paths when null), oldest first. */
    public synchronized List<Call> received(String path) {
        List<Call> calls = new ArrayList<>();
        for (Call call : received) {
            if (path == null || call.path.equals(trimSlash(path))) {
                calls.add(call);
            }
        }
        return calls;
    }

    /** Starts listening on all addresses; port 0 takes a free port. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        workers = Executors.newCachedThreadPool();
        http.setExecutor(workers);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            call.path = trimSlash(call.path);
            record(call);
            if (sendFile(exchange, call.path)) {
                return;
            }
            Endpoint endpoint = routes.get(call.path);
            int status = 200;
            JsonElement answer;
            if (endpoint == null) {
                status = 404;
                answer = Call.fail("no such endpoint: " + call.path);
            } else {
                try {
                    answer = endpoint.answer(call);
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 500;
                    answer = Call.fail(String.valueOf(e));
                }
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Sends the file a served folder holds under the path; false when no folder serves it. */
    private boolean sendFile(HttpExchange exchange, String path) throws IOException {
        for (Map.Entry<String, File> folder : folders.entrySet()) {
            if (path.startsWith(folder.getKey())) {
                File file = new File(folder.getValue(), new File(path.substring(folder.getKey().length())).getName());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    return true;
                }
                String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
                exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
                return true;
            }
        }
        return false;
    }

    private synchronized void record(Call call) throws IOException {
        received.add(call);
        try (Writer writer = Files.newBufferedWriter(new File(outFolder, "received.jsonl").toPath(),
                StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
            writer.write(call.toJson().toString());
            writer.write("\n");
        }
    }

    private static String trimSlash(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
