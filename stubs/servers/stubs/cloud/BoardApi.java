package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;

/**
 * Digital menu boards of the cloud stand-in (see CloudServer): the vendor's
 * valririo-api2 pos/v1/user/queryAllDigitalMenuBoard, which lists the boards of the account that
 * signs the call, and the store image server that holds the boards' pictures and videos.
 *
 * Data file keys: each account's "boards": [{"uid", "title", "fileUrl", "enabled"}] (fileUrl is
 * the file's path on the image server, e.g. "media/board-red.png"); "mediaFolder": the folder
 * whose files are served under /media/ (relative to the working folder; stubs/run runs in the
 * repository, where stubs/servers/stubs/cloud/media holds placeholder boards).
 */
public class BoardApi {

    public static void register(CloudServer server) {
        server.on("/valririo-api2/pos/v1/user/queryAllDigitalMenuBoard", call -> boards(server, call));
        if (server.data().has("mediaFolder")) {
            server.serve("/media", new File(server.data().get("mediaFolder").getAsString()));
        }
    }

    private static JsonElement boards(CloudServer server, Call call) {
        JsonObject account = AccountApi.accountOf(server, call);
        if (account == null) {
            return Call.fail("未登录");
        }
        JsonObject answer = Call.ok();
        synchronized (server) {
            answer.add("data", account.has("boards") ? account.get("boards").deepCopy() : new JsonArray());
        }
        return answer;
    }
}
