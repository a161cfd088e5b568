package stubs.cloud;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Kitchen endpoints of the cloud stand-in (see CloudServer): what a logged-in KDS reports and asks
 * after login. It keeps what it is sent, per account, and answers from what it holds; the held
 * state is written to out folder/kitchen.json after each change.
 *
 * - item and order states (productOrder/changeKdsState, updateOrderKdsState, completeOrder) and
 *   queryProductOrders answered from the held states (seeded by the data file's "productOrders":
 *   [{"id", "kdsState"}] of an account);
 * - cook times (cook/addCookPerformance, addOrderCookPerformance,
 *   updateOrderCookPerformanceTakeFoodDatetime);
 * - queue numbers (kdsQueuingNumber/add, delete, updateStatus): adding a held uid is refused with
 *   "牌号已存在", deleting or updating an unknown one with "牌号不存在";
 *   the data file's "refuseQueuingNumbers": n refuses the next n queue-number calls of an account
 *   with "服务繁忙" (a busy server, for the KDS's back-off);
 * - meal notices (storeapi message/mealnotice), produce status (appointment/updateProduceStatus),
 *   the call-number robot's list (zdwlapi gaoding/callNumber);
 * - cross-store prints: crossStorePrint/addCrossStoreKdsSetting registers a client no,
 *   kdsQueryCrossStorePrintInfos answers the unfinished prints for that client no created at or
 *   after startTime (oldest first, at most pageSize), finishCrossStorePrintInfo marks them finished.
 *   Another store's print is put in with POST /stand-in/crossStorePrint/add {"account",
 *   "clientNo", "fromUserId", "printContent"} (the order JSON as a till sends it);
 * - sales statistics (ticket/countTicketItemQuantity) summed from the data file's tickets of the
 *   account: "tickets": [{"daysAgo" (or "day": "yyyy-MM-dd"), "time": "HH:mm:ss", "items":
 *   {"product name": quantity, ...}}], one slot of stepMinutes each over the whole day;
 * - speech (speechsynthesis/voice/getForKds): stands in for the speech engine with a silent MP3
 *   (MPEG-1 layer III, 44.1 kHz mono) as long as the text would take to speak, 0.25 s a character.
 *
 * All but speech and the stand-in's own path want a call signed with a token the stand-in issued
 * (AccountApi.accountOf); others get "未登录".
 */
public class KitchenApi {
    private static final String API2 = "/valririo-api2/pos/v1/";

    private final CloudServer server;
    /** account name -> its held kitchen state */
    private final Map<String, JsonObject> states = new TreeMap<>();
    /** account name -> queue-number calls still to refuse */
    private final Map<String, Integer> refusals = new TreeMap<>();
    private long nextUid = System.currentTimeMillis();

    private KitchenApi(CloudServer server) {
        this.server = server;
    }

    public static void register(CloudServer server) {
        KitchenApi api = new KitchenApi(server);
        api.signed(API2 + "productOrder/changeKdsState", api::changeKdsState);
        api.signed(API2 + "productOrder/updateOrderKdsState", (state, call) -> keep(state, "orderKdsStates", call));
        api.signed(API2 + "productOrder/completeOrder", (state, call) -> keep(state, "completedOrders", call));
        api.signed(API2 + "productOrder/queryProductOrders", api::queryProductOrders);
        api.signed(API2 + "cook/addCookPerformance", (state, call) -> keepAll(state, "cookPerformances", call));
        api.signed(API2 + "cook/addOrderCookPerformance", (state, call) -> keepAll(state, "orderCookPerformances", call));
        api.signed(API2 + "cook/updateOrderCookPerformanceTakeFoodDatetime", (state, call) -> keep(state, "takeFoodTimes", call));
        api.signed(API2 + "kdsQueuingNumber/add", api::addQueuingNumber);
        api.signed(API2 + "kdsQueuingNumber/delete", api::deleteQueuingNumber);
        api.signed(API2 + "kdsQueuingNumber/updateStatus", api::updateQueuingStatus);
        api.signed(API2 + "appointment/updateProduceStatus", (state, call) -> keep(state, "produceStatuses", call));
        api.signed("/pos/v1/message/mealnotice", (state, call) -> keep(state, "mealNotices", call));
        api.signed("/zdwlapi/gaoding/callNumber", (state, call) -> {
            state.add("callNumbers", call.json());
            return Call.ok();
        });
        api.signed(API2 + "crossStorePrint/addCrossStoreKdsSetting", api::addClientNo);
        api.signed(API2 + "crossStorePrint/kdsQueryCrossStorePrintInfos", api::queryCrossStorePrints);
        api.signed(API2 + "crossStorePrint/finishCrossStorePrintInfo", api::finishCrossStorePrints);
        api.signed(API2 + "ticket/countTicketItemQuantity", api::countTicketItemQuantity);
        server.on("/stand-in/crossStorePrint/add", api::addCrossStorePrint);
        server.on("/speechsynthesis/voice/getForKds", KitchenApi::speak);
    }

    private interface AccountEndpoint {
        JsonElement answer(JsonObject state, Call call) throws Exception;
    }

    /** Registers a path whose calls must be signed; the handler gets the account's held state. */
    private void signed(String path, AccountEndpoint endpoint) {
        server.on(path, call -> {
            JsonObject account = AccountApi.accountOf(server, call);
            if (account == null) {
                return Call.fail("未登录");
            }
            synchronized (this) {
                JsonElement answer = endpoint.answer(state(account.get("account").getAsString()), call);
                save();
                return answer;
            }
        });
    }

    private JsonObject state(String account) {
        return states.computeIfAbsent(account, name -> {
            JsonObject state = new JsonObject();
            JsonObject entry = server.account(name);
            JsonObject orders = new JsonObject();
            if (entry != null && entry.has("productOrders")) {
                for (JsonElement order : entry.getAsJsonArray("productOrders")) {
                    orders.add(order.getAsJsonObject().get("id").getAsString(), order.getAsJsonObject().get("kdsState"));
                }
            }
            state.add("orderStates", orders);
            refusals.put(name, entry != null && entry.has("refuseQueuingNumbers") ? entry.get("refuseQueuingNumbers").getAsInt() : 0);
            return state;
        });
    }

    private static JsonArray list(JsonObject state, String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    private static JsonObject map(JsonObject state, String name) {
        if (!state.has(name)) {
            state.add(name, new JsonObject());
        }
        return state.getAsJsonObject(name);
    }

    private static JsonElement keep(JsonObject state, String name, Call call) {
        list(state, name).add(call.json());
        return Call.ok();
    }

    /** Keeps each entry of the body's one list (performanceList). */
    private static JsonElement keepAll(JsonObject state, String name, Call call) {
        JsonArray entries = call.json().getAsJsonArray("performanceList");
        if (entries == null || entries.isEmpty()) {
            return Call.fail("performanceList is empty");
        }
        list(state, name).addAll(entries);
        return Call.ok();
    }

    /** Holds each item's newest state; the order's state is the highest of its items'. */
    private JsonElement changeKdsState(JsonObject state, Call call) {
        JsonObject body = call.json();
        if (!body.has("orderId") || !body.has("itemsSate")) {
            return Call.fail("orderId and itemsSate are required");
        }
        String orderId = body.get("orderId").getAsString();
        JsonObject items = map(map(state, "itemStates"), orderId);
        int highest = map(state, "orderStates").has(orderId) ? map(state, "orderStates").get(orderId).getAsInt() : 0;
        for (JsonElement element : body.getAsJsonArray("itemsSate")) {
            JsonObject item = element.getAsJsonObject();
            items.add(item.get("orderItemId").getAsString(), item);
            highest = Math.max(highest, item.get("kdsState").getAsInt());
        }
        map(state, "orderStates").addProperty(orderId, highest);
        return Call.ok();
    }

    private JsonElement queryProductOrders(JsonObject state, Call call) {
        JsonArray found = new JsonArray();
        JsonArray ids = call.json().getAsJsonArray("productOrderIdSet");
        JsonObject orderStates = map(state, "orderStates");
        if (ids != null) {
            for (JsonElement id : ids) {
                if (orderStates.has(id.getAsString())) {
                    JsonObject order = new JsonObject();
                    order.add("id", id);
                    order.add("kdsState", orderStates.get(id.getAsString()));
                    found.add(order);
                }
            }
        }
        JsonObject answer = Call.ok();
        answer.add("data", found);
        return answer;
    }

    /** True (and one refusal used) while the data file asks for refusals. */
    private boolean busy(Call call) {
        String account = AccountApi.accountOf(server, call).get("account").getAsString();
        int left = refusals.getOrDefault(account, 0);
        refusals.put(account, left - 1);
        return left > 0;
    }

    private JsonElement addQueuingNumber(JsonObject state, Call call) {
        if (busy(call)) {
            return Call.fail("服务繁忙");
        }
        JsonObject number = call.json().getAsJsonObject("kdsQueuingNumber");
        if (number == null || !number.has("uid")) {
            return Call.fail("kdsQueuingNumber is required");
        }
        JsonObject numbers = map(state, "queuingNumbers");
        String uid = number.get("uid").getAsString();
        if (numbers.has(uid)) {
            return Call.fail("牌号已存在");
        }
        number.addProperty("status", 0);
        numbers.add(uid, number);
        return Call.ok();
    }

    private JsonElement deleteQueuingNumber(JsonObject state, Call call) {
        if (busy(call)) {
            return Call.fail("服务繁忙");
        }
        JsonArray uids = call.json().getAsJsonArray("kdsQueuingNumberUids");
        JsonObject numbers = map(state, "queuingNumbers");
        boolean removed = false;
        if (uids != null) {
            for (JsonElement uid : uids) {
                removed |= numbers.remove(uid.getAsString()) != null;
            }
        }
        return removed ? Call.ok() : Call.fail("牌号不存在");
    }

    private JsonElement updateQueuingStatus(JsonObject state, Call call) {
        if (busy(call)) {
            return Call.fail("服务繁忙");
        }
        JsonObject body = call.json();
        JsonObject numbers = map(state, "queuingNumbers");
        String uid = body.has("kdsQueuingNumberUid") ? body.get("kdsQueuingNumberUid").getAsString() : "";
        if (!numbers.has(uid)) {
            return Call.fail("牌号不存在");
        }
        numbers.getAsJsonObject(uid).add("status", body.get("status"));
        return Call.ok();
    }

    private JsonElement addClientNo(JsonObject state, Call call) {
        String clientNo = call.field("clientNo");
        if (clientNo == null || clientNo.isEmpty()) {
            return Call.fail("clientNo is required");
        }
        JsonArray clientNos = list(state, "clientNos");
        if (!clientNos.contains(new com.google.gson.JsonPrimitive(clientNo))) {
            clientNos.add(clientNo);
        }
        return Call.ok();
    }

    /** Another store's print for a client no of an account (the sending side of cross-store print). */
    private synchronized JsonElement addCrossStorePrint(Call call) {
        JsonObject body = call.json();
        String account = body.has("account") ? body.get("account").getAsString() : "";
        if (server.account(account) == null) {
            return Call.fail("账号不存在");
        }
        if (!body.has("clientNo") || !body.has("printContent")) {
            return Call.fail("clientNo and printContent are required");
        }
        JsonObject print = new JsonObject();
        print.addProperty("uid", nextUid++);
        print.addProperty("fromUserId", body.has("fromUserId") ? body.get("fromUserId").getAsLong() : 0);
        print.addProperty("clientNo", body.get("clientNo").getAsString());
        print.addProperty("printContent", body.get("printContent").getAsString());
        print.addProperty("createDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        print.addProperty("finished", false);
        list(state(account), "crossStorePrints").add(print);
        save();
        JsonObject answer = Call.ok();
        answer.add("data", print);
        return answer;
    }

    private JsonElement queryCrossStorePrints(JsonObject state, Call call) {
        String clientNo = call.field("clientNo");
        String startTime = call.field("startTime");
        JsonElement size = call.json().get("pageSize");
        int pageSize = size == null ? 200 : size.getAsInt();
        List<JsonObject> prints = new ArrayList<>();
        for (JsonElement element : list(state, "crossStorePrints")) {
            JsonObject print = element.getAsJsonObject();
            if (print.get("clientNo").getAsString().equals(clientNo) && !print.get("finished").getAsBoolean()
                    && (startTime == null || print.get("createDateTime").getAsString().compareTo(startTime) >= 0)) {
                prints.add(print);
            }
        }
        prints.sort((a, b) -> a.get("createDateTime").getAsString().compareTo(b.get("createDateTime").getAsString()));
        JsonArray result = new JsonArray();
        for (JsonObject print : prints.subList(0, Math.min(pageSize, prints.size()))) {
            result.add(print.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        JsonObject answer = Call.ok();
        answer.add("data", data);
        return answer;
    }

    private JsonElement finishCrossStorePrints(JsonObject state, Call call) {
        JsonArray dtos = call.json().getAsJsonArray("finishCrossStorePrintInfoDtos");
        int finished = 0;
        if (dtos != null) {
            for (JsonElement dto : dtos) {
                long uid = dto.getAsJsonObject().get("printInfoUid").getAsLong();
                for (JsonElement print : list(state, "crossStorePrints")) {
                    if (print.getAsJsonObject().get("uid").getAsLong() == uid) {
                        print.getAsJsonObject().addProperty("finished", true);
                        finished++;
                    }
                }
            }
        }
        return finished > 0 ? Call.ok() : Call.fail("打印信息不存在");
    }

    /** Sums the account's tickets of [startDay, endDay] per slot of stepMinutes, top groupLimitSize. */
    private JsonElement countTicketItemQuantity(JsonObject state, Call call) {
        JsonObject body = call.json();
        LocalDate startDay = LocalDate.parse(body.get("startDay").getAsString());
        LocalDate endDay = LocalDate.parse(body.get("endDay").getAsString());
        int step = body.get("stepMinutes").getAsInt();
        int limit = body.get("groupLimitSize").getAsInt();
        if (step <= 0 || limit <= 0 || endDay.isBefore(startDay)) {
            return Call.fail("参数错误");
        }
        JsonObject account = AccountApi.accountOf(server, call);
        JsonArray tickets = account.has("tickets") ? account.getAsJsonArray("tickets") : new JsonArray();
        List<Map<String, Double>> slots = new ArrayList<>();
        for (int minute = 0; minute < 24 * 60; minute += step) {
            slots.add(new LinkedHashMap<>());
        }
        boolean any = false;
        for (JsonElement element : tickets) {
            JsonObject ticket = element.getAsJsonObject();
            LocalDate day = ticket.has("day") ? LocalDate.parse(ticket.get("day").getAsString())
                    : LocalDate.now().minusDays(ticket.get("daysAgo").getAsLong());
            if (day.isBefore(startDay) || day.isAfter(endDay)) {
                continue;
            }
            LocalTime time = LocalTime.parse(ticket.get("time").getAsString());
            Map<String, Double> slot = slots.get((time.getHour() * 60 + time.getMinute()) / step);
            for (Map.Entry<String, JsonElement> item : ticket.getAsJsonObject("items").entrySet()) {
                slot.merge(item.getKey(), item.getValue().getAsDouble(), Double::sum);
                any = true;
            }
        }
        JsonArray data = new JsonArray();
        if (any) {
            long countDays = ChronoUnit.DAYS.between(startDay, endDay) + 1;
            for (int i = 0; i < slots.size(); i++) {
                JsonObject range = new JsonObject();
                range.addProperty("startTime", clock(i * step));
                range.addProperty("endTime", clock(Math.min(24 * 60, (i + 1) * step)));
                List<Map.Entry<String, Double>> counts = new ArrayList<>(slots.get(i).entrySet());
                counts.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
                JsonArray top = new JsonArray();
                for (Map.Entry<String, Double> count : counts.subList(0, Math.min(limit, counts.size()))) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("productName", count.getKey());
                    bean.addProperty("countOfSellQuantity", count.getValue());
                    top.add(bean);
                }
                JsonObject statistics = new JsonObject();
                statistics.add("timeRange", range);
                statistics.addProperty("countDays", countDays);
                statistics.add("counts", top);
                data.add(statistics);
            }
        }
        JsonObject answer = Call.ok();
        answer.add("data", data);
        return answer;
    }

    private static String clock(int minutes) {
        return String.format("%02d:%02d:00", minutes / 60, minutes % 60);
    }

    /** A silent MP3 as long as the text takes to speak, as the speech engine's base64 voice. */
    private static JsonElement speak(Call call) {
        String text = call.field("txt");
        if (text == null || text.trim().isEmpty()) {
            return Call.fail("txt is required");
        }
        // MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono: 417-byte frames of 1152 samples; zero side
        // information and main data decode as silence
        int frames = (int) Math.ceil(text.trim().length() * 0.25 * 44100 / 1152);
        byte[] mp3 = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            mp3[i * 417] = (byte) 0xFF;
            mp3[i * 417 + 1] = (byte) 0xFB;
            mp3[i * 417 + 2] = (byte) 0x90;
            mp3[i * 417 + 3] = (byte) 0xC0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("voice", Base64.getEncoder().encodeToString(mp3));
        JsonObject answer = Call.ok();
        answer.add("result", result);
        return answer;
    }

    private synchronized void save() {
        JsonObject all = new JsonObject();
        states.forEach(all::add);
        try {
            Files.write(new File(server.outFolder(), "kitchen.json").toPath(),
                    new GsonBuilder().setPrettyPrinting().create().toJson(all).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
