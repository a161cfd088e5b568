package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The KOI data server of the cloud stand-in (see CloudServer): the sugar and material tables
 * KOIActivity downloads from api2/pos/v1/kdsCustomSaccharimeter (querySaccharimeterByBrandName
 * {brandName}, queryMaterial {materialType 0/1/2}, queryMmaterialValue), and the door controller
 * whose three addresses are typed into DialogMenjin (GET /door/xiaoci, /door/menjin, /door/open;
 * each call is answered and counted in the data's "door" object).
 *
 * Data file key: "koi": {"sugar": {"brand": [{"name", "saccharimeter"}]}, "materials": {"0":
 * [{"uid", "name", "enable"}], "1": [...], "2": [...]}, "materialValues": [{"customMaterialuid",
 * "materialType", "materialValue", "productName"}]}. A brand without a sugar table is answered
 * with no data.
 */
public class KoiApi {
    private static final String BASE = "/api2/pos/v1/kdsCustomSaccharimeter/";

    public static void register(CloudServer server) {
        server.on(BASE + "querySaccharimeterByBrandName", call -> {
            JsonObject sugar = koi(server, "sugar");
            return answer(sugar.get(String.valueOf(call.field("brandName"))));
        });
        server.on(BASE + "queryMaterial", call -> answer(koi(server, "materials").get(String.valueOf(call.field("materialType")))));
        server.on(BASE + "queryMmaterialValue", call -> answer(server.data().has("koi")
                ? server.data().getAsJsonObject("koi").get("materialValues") : null));
        for (String door : new String[] {"xiaoci", "menjin", "open"}) {
            server.on("/door/" + door, call -> {
                synchronized (server) {
                    if (!server.data().has("door")) {
                        server.data().add("door", new JsonObject());
                    }
                    JsonObject counts = server.data().getAsJsonObject("door");
                    counts.addProperty(door, counts.has(door) ? counts.get(door).getAsInt() + 1 : 1);
                }
                return Call.ok();
            });
        }
    }

    private static JsonObject koi(CloudServer server, String key) {
        JsonObject koi = server.data().has("koi") ? server.data().getAsJsonObject("koi") : new JsonObject();
        return koi.has(key) ? koi.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonElement answer(JsonElement rows) {
        JsonObject answer = Call.ok();
        if (rows != null) {
            answer.add("data", rows.deepCopy());
        }
        return answer;
    }
}
