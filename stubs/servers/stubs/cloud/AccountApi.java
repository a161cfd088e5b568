package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Account endpoints of the cloud stand-in (see CloudServer): the dispatch server's area domain
 * configs, sign-in by account or by cashier job number, and the zdwl "need call number" flag.
 *
 * Data file keys: "accounts": [{"account", "password", "userId", "deviceNumber" (optional,
 * default "KDS" + userId), "isNeedCallNumber" (optional), "cashiers": [{"jobNumber",
 * "password"}] (optional)}]; "notifyBase": "host:port" (optional) - the sync server handed out as
 * the account's notifyBase domain.
 */
public class AccountApi {
    /** Context paths of the domain configs that name this server itself. */
    private static final String[] OWN_PATHS = {"/valririo-api/", "/valririo-api2/", "/storeapi/", "/storeimage/",
            "/zdwlapi/", "/cloud-erp/", "/wsBase/"};

    private final CloudServer server;

    private AccountApi(CloudServer server) {
        this.server = server;
    }

    public static void register(CloudServer server) {
        AccountApi api = new AccountApi(server);
        server.on("/kds-dispatch/dispatch/queryAreaDomainConfig.do", api::domainConfigs);
        server.on("/valririo-api/api/user/signin", api::signIn);
        server.on("/valririo-api/api/cashier/quick/signin", api::cashierSignIn);
        server.on("/zdwlapi/gaoding/isNeedCallNumber", api::isNeedCallNumber);
    }

    /**
     * The account a signed call comes from: its "deviceNumber" header names the account, and its
     * "data-token-signature" must be md5(body + time-stamp + an unexpired access token issued to
     * it, kept in memory under the account's "issuedTokens": every device that signed in to the
     * account keeps its own). Null when the call is not signed with a token this server issued.
     */
    public static JsonObject accountOf(CloudServer server, Call call) {
        String deviceNumber = call.header("deviceNumber");
        String signature = call.header("data-token-signature");
        if (deviceNumber == null || signature == null || !server.data().has("accounts")) {
            return null;
        }
        synchronized (server) {
            for (JsonElement element : server.data().getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                for (JsonObject token : unexpiredTokens(account)) {
                    if (token.get("deviceNumber").getAsString().equals(deviceNumber)
                            && md5(call.body + call.header("time-stamp") + token.get("accessToken").getAsString()).equals(signature)) {
                        return account;
                    }
                }
            }
        }
        return null;
    }

    /** The tokens issued to an account (its "issuedTokens") that have not expired yet. */
    public static List<JsonObject> unexpiredTokens(JsonObject account) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<JsonObject> tokens = new ArrayList<>();
        for (JsonElement issued : account.has("issuedTokens") ? account.getAsJsonArray("issuedTokens") : new JsonArray()) {
            JsonObject token = issued.getAsJsonObject();
            if (now.compareTo(token.get("accessTokenExpiresAt").getAsString()) < 0) {
                tokens.add(token);
            }
        }
        return tokens;
    }

    /** The domain configs of an account: this server under each service's context path. */
    private JsonElement domainConfigs(Call call) {
        String name = call.query.get("account");
        if (name == null || server.account(name) == null) {
            return Call.fail("账号不存在");
        }
        String host = call.host() != null ? call.host() : "127.0.0.1:" + server.port();
        JsonArray configs = new JsonArray();
        for (String path : OWN_PATHS) {
            configs.add(config(configs.size() + 1, name, path, host));
        }
        if (server.data().has("notifyBase")) {
            configs.add(config(configs.size() + 1, name, "/notifyBase/", server.data().get("notifyBase").getAsString()));
        }
        JsonObject answer = Call.ok();
        answer.add("data", configs);
        return answer;
    }

    private static JsonObject config(int id, String account, String contextPath, String host) {
        int colon = host.lastIndexOf(':');
        JsonObject config = new JsonObject();
        config.addProperty("id", id);
        config.addProperty("areaid", 1);
        config.addProperty("account", account);
        config.addProperty("protocol", "http");
        config.addProperty("domain", colon < 0 ? host : host.substring(0, colon));
        config.addProperty("port", colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1)));
        config.addProperty("contextpath", contextPath);
        config.addProperty("forapiurl", "http://" + host + contextPath);
        return config;
    }

    private JsonElement signIn(Call call) {
        JsonObject account = server.account(String.valueOf(call.field("account")));
        if (account == null || !account.get("password").getAsString().equals(call.field("password"))) {
            return Call.fail("账号或密码错误");
        }
        return issueToken(account);
    }

    private JsonElement cashierSignIn(Call call) {
        JsonObject account = server.account(String.valueOf(call.field("account")));
        if (account != null && account.has("cashiers")) {
            for (JsonElement element : account.getAsJsonArray("cashiers")) {
                JsonObject cashier = element.getAsJsonObject();
                if (cashier.get("jobNumber").getAsString().equals(call.field("cashierJobNumber"))
                        && cashier.get("password").getAsString().equals(call.field("cashierPassword"))) {
                    return issueToken(account);
                }
            }
        }
        return Call.fail("账号、工号或密码错误");
    }

    private JsonElement issueToken(JsonObject account) {
        long userId = account.has("userId") ? account.get("userId").getAsLong() : 0;
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("accessTokenExpiresAt",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2 * 3600_000L)));
        token.addProperty("deviceNumber", account.has("deviceNumber") ? account.get("deviceNumber").getAsString() : "KDS" + userId);
        token.addProperty("userId", userId);
        synchronized (server) {
            if (!account.has("issuedTokens")) {
                account.add("issuedTokens", new JsonArray());
            }
            account.getAsJsonArray("issuedTokens").add(token);
        }
        JsonObject answer = Call.ok();
        answer.add("token", token);
        return answer;
    }

    private JsonElement isNeedCallNumber(Call call) {
        JsonObject account = accountOf(server, call);
        if (account == null) {
            return Call.fail("未登录");
        }
        JsonObject result = new JsonObject();
        result.addProperty("isNeed", account.has("isNeedCallNumber") && account.get("isNeedCallNumber").getAsBoolean());
        JsonObject answer = Call.ok();
        answer.add("result", result);
        return answer;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
