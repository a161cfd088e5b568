package com.torvovan.sync;

import static com.torvovan.sync.SyncStandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.database.ValririoTokenDao;

import cn.valririo.network.entity.NotifyStamp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.cloud.Call;

/**
 * The sync connection against the sync stand-in: started by the login, signed in with the stored
 * token, INIT_SYNC, a NEW_NOTIFY followed by SYNC and the stamps kept, stopped by the logout; a
 * rejected token refreshed through the API; a sub-table notification fetched over HTTP and
 * handled.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketSyncManagerTest {
    /**
     * Created once for the class, so frames and received calls pile up across tests; the tests
     * read the last entry or count entries before acting.
     */
    private static SyncStandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new SyncStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    @After
    public void logout() {
        standIns.logout();
    }

    @Test
    public void theLoginStartsTheSyncWhichFollowsNewNotifiesUntilTheLogout() {
        standIns.login();
        List<JsonObject> auths = standIns.frames(100);
        // The last command-100 frame is this login's, since earlier tests' frames are still
        // recorded.
        JsonObject auth = auths.get(auths.size() - 1).getAsJsonObject("Body");
        assertEquals("LOGIN_BY_TOKEN", auth.get("Mode").getAsString());
        assertEquals(ValririoTokenDao.getInstance().findByAccount("demo").getAccessToken(), auth.get("Password").getAsString());
        List<JsonObject> initSyncs = standIns.frames(120);
        assertEquals(1001, initSyncs.get(initSyncs.size() - 1).getAsJsonObject("Body").get("UserId").getAsInt());

        long id = standIns.sync.post("demo", 1000, "{\"text\":\"hello\"}", null).get("Id").getAsLong();
        // lastId returns -1 until a stamp for type 1000 exists, so this waits until the app has
        // stored the posted message's Id as its stamp.
        waitFor(() -> lastId(1000) == id);
        List<JsonObject> syncs = standIns.frames(121);
        assertEquals(1000, syncs.get(syncs.size() - 1).getAsJsonObject("Body").get("SyncMessageType").getAsInt());

        // the logout closes the connection (waited for)
        standIns.logout();
    }

    @Test
    public void aRejectedTokenIsRefreshedThroughTheApiAndTheSignInRetried() {
        standIns.login();
        ValririoTokenDao.getInstance().updateAccessToken("demo", "stale", "2099-01-01 00:00:00");
        // Counts taken before the restart, so only frames sent after it are compared below.
        int auths = standIns.frames(100).size();
        int signIns = standIns.cloud.received("/valririo-api/api/user/signin").size();
        int initSyncs = standIns.frames(120).size();

        SocketSyncManager.getInstance().restart();
        waitFor(() -> standIns.frames(120).size() > initSyncs);

        // Two sign-in frames after the restart: the first with the stale token, the second with
        // the one fetched through one signin call.
        List<JsonObject> tried = standIns.frames(100).subList(auths, standIns.frames(100).size());
        String token = ValririoTokenDao.getInstance().findByAccount("demo").getAccessToken();
        assertEquals(2, tried.size());
        assertEquals("stale", tried.get(0).getAsJsonObject("Body").get("Password").getAsString());
        assertEquals(token, tried.get(1).getAsJsonObject("Body").get("Password").getAsString());
        assertEquals(signIns + 1, standIns.cloud.received("/valririo-api/api/user/signin").size());
        JsonArray issued = standIns.cloud.account("demo").getAsJsonArray("issuedTokens");
        // The stored token must be the newest the cloud issued to demo.
        assertEquals(token, issued.get(issued.size() - 1).getAsJsonObject().get("accessToken").getAsString());
    }

    @Test
    public void aSubTableNotificationIsFetchedOverHttpAndHandled() {
        standIns.login();
        // Unlike the upload test, the last argument is true here, and the test then expects a
        // QueryNotifyData call before the upload finishes.
        String key = standIns.api.commandRecordUpload("demo", "http://127.0.0.1:" + standIns.cloud.port() + "/recordupload/upload", true);

        // upload(key) is null until the app has reported on the command, hence the null check.
        waitFor(() -> standIns.api.upload(key) != null && "done".equals(standIns.api.upload(key).get("state").getAsString()));
        List<Call> queries = standIns.cloud.received("/PushNotification/v1/Notify/QueryNotifyData");
        JsonObject query = queries.get(queries.size() - 1).json();
        assertEquals(1001, query.get("userId").getAsInt());
        assertEquals(140, query.get("messageType").getAsInt());
        assertEquals(1, query.getAsJsonArray("messageIds").size());
        // The queried message's detail holds the upload key, tying the HTTP query to this command.
        assertTrue(standIns.sync.detail("demo", query.getAsJsonArray("messageIds").get(0).getAsString()).contains(key));
    }

    /**
     * Returns -1 when no stamp has the message type.
     */
    private static long lastId(int messageType) {
        for (NotifyStamp stamp : NotifyStampStore.getStamps()) {
            if (stamp.MessageType == messageType) {
                return stamp.LastId;
            }
        }
        return -1;
    }
}
