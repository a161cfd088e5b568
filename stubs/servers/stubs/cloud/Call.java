package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request the cloud stand-in received (part of the cloud stand-in, see CloudServer): method,
 * path, query, headers and body, with the answers the app's ApiCallback understands.
 */
public class Call {
    public final String method;
    public String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final String body;
    /** The body's bytes as received (a multipart upload's file stays intact). */
    public final byte[] bytes;
    public final long time = System.currentTimeMillis();

    Call(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), String.join(",", header.getValue()));
        }
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
            body = new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The body as a JSON object; an empty object when the body is empty or not JSON. */
    public JsonObject json() {
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A string field of the JSON body, or null. */
    public String field(String name) {
        JsonElement value = json().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The host and port the caller used to reach this server ("127.0.0.1:9600"). */
    public String host() {
        return header("Host");
    }

    public static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        return answer;
    }

    public static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "fail");
        JsonArray messages = new JsonArray();
        messages.add(message);
        answer.add("messages", messages);
        return answer;
    }

    JsonObject toJson() {
        JsonObject line = new JsonObject();
        line.addProperty("time", time);
        line.addProperty("method", method);
        line.addProperty("path", path);
        JsonObject q = new JsonObject();
        query.forEach(q::addProperty);
        line.add("query", q);
        JsonObject h = new JsonObject();
        headers.forEach(h::addProperty);
        line.add("headers", h);
        JsonElement parsed;
        try {
            parsed = body.isEmpty() ? new JsonPrimitive("") : JsonParser.parseString(body);
        } catch (RuntimeException e) {
            parsed = new JsonPrimitive(body);
        }
        line.add("body", parsed);
        return line;
    }
}
