package stubs.cloud;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the door-lock SMS service DemoActivity's "suofa" button posts to (service.php, a
 * form of apikey, deviceid, command, lockid), part of the cloud stand-in (see CloudServer). It
 * keeps the last command sent to each device's lock in the data's "locks" object
 * ({deviceid: {lockid: command}}) and answers with the device's locks as now held; a form without
 * deviceid or lockid is refused.
 */
public class LockApi {

    public static void register(CloudServer server) {
        server.on("/service.php", call -> {
            JsonObject form = new JsonObject();
            for (String pair : call.body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            if (!form.has("deviceid") || !form.has("lockid")) {
                return Call.fail("deviceid and lockid are required");
            }
            synchronized (server) {
                if (!server.data().has("locks")) {
                    server.data().add("locks", new JsonObject());
                }
                JsonObject locks = server.data().getAsJsonObject("locks");
                String device = form.get("deviceid").getAsString();
                if (!locks.has(device)) {
                    locks.add(device, new JsonObject());
                }
                locks.getAsJsonObject(device).add(form.get("lockid").getAsString(), form.get("command"));
                JsonObject answer = Call.ok();
                answer.add("locks", locks.getAsJsonObject(device).deepCopy());
                return answer;
            }
        });
    }
}
