package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The batching (recipe) data server of the cloud stand-in (see CloudServer), at the address typed
 * into Settings -> 部署 (FragmentDeploy), e.g. http://127.0.0.1:9600/batching/tableData. The app
 * posts {kdsAccount, kdsPassword, type, offset} for each table type (1-6, BatchingTableTypeEnum)
 * and gets back {"status":"success","result":[rows from offset]}; a page past the last row is
 * empty, which ends that table.
 *
 * Data file key: "batching": {"pageSize": rows a page, "tables": {"1": [rows], ... "6": [rows]}}.
 * The account and password must be one of the data file's accounts.
 */
public class BatchingApi {

    public static void register(CloudServer server) {
        server.on("/batching/tableData", call -> page(server, call));
    }

    private static JsonElement page(CloudServer server, Call call) {
        JsonObject account = server.account(String.valueOf(call.field("kdsAccount")));
        if (account == null || !account.get("password").getAsString().equals(call.field("kdsPassword"))) {
            return Call.fail("账号或密码错误");
        }
        JsonObject batching = server.data().has("batching") ? server.data().getAsJsonObject("batching") : new JsonObject();
        int pageSize = batching.has("pageSize") ? batching.get("pageSize").getAsInt() : 100;
        JsonObject tables = batching.has("tables") ? batching.getAsJsonObject("tables") : new JsonObject();
        String type = String.valueOf(call.field("type"));
        JsonArray rows = tables.has(type) ? tables.getAsJsonArray(type) : new JsonArray();
        int offset = Integer.parseInt(String.valueOf(call.field("offset")));
        JsonArray page = new JsonArray();
        for (int i = offset; i < rows.size() && i < offset + pageSize; i++) {
            page.add(rows.get(i).deepCopy());
        }
        JsonObject answer = Call.ok();
        answer.add("result", page);
        return answer;
    }
}
