package stubs.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Log upload endpoint of the cloud stand-in (see CloudServer): the vendor's pos/v1/Log/SendFile,
 * where LogUploader posts each zipped log or database as multipart/form-data (fields
 * versionNumber, clientType, fileType, account, password when known, then the file part). The file
 * is kept as out folder/logs/account/file name; the answer is success with the size kept, or fail
 * when the form has no account or no file.
 */
public class LogApi {

    public static void register(CloudServer server) {
        server.on("/pos/v1/Log/SendFile", call -> sendFile(server, call));
    }

    private static JsonElement sendFile(CloudServer server, Call call) throws Exception {
        String contentType = String.valueOf(call.header("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return Call.fail("not a multipart form");
        }
        // ISO-8859-1 keeps one char per byte, so the file part's bytes come back unchanged.
        String body = new String(call.bytes, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + contentType.substring(at + "boundary=".length()).trim();
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = null;
        byte[] file = null;
        for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            String partFile = attribute(headers, "filename");
            if (partFile != null) {
                fileName = new String(partFile.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String account = fields.get("account");
        if (account == null || account.isEmpty() || file == null || fileName == null) {
            return Call.fail("account and file are required");
        }
        File folder = new File(new File(server.outFolder(), "logs"), new File(account).getName());
        folder.mkdirs();
        Files.write(new File(folder, new File(fileName).getName()).toPath(), file);
        System.out.println("log file " + fileName + " (" + file.length + " bytes) from " + account + " " + fields);
        JsonObject answer = Call.ok();
        answer.addProperty("size", file.length);
        return answer;
    }

    /** The value of name="..." in a part's Content-Disposition header, or null. */
    private static String attribute(String headers, String name) {
        String key = "; " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0) {
            return null;
        }
        int start = at + key.length();
        return headers.substring(start, headers.indexOf('"', start));
    }
}
