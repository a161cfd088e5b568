/*
 * Checks what TvCaller does with the cloud when it calls a number. loggedIn starts a cloud server
 * for each test and logs in. It also gives every media clip 1 s, then stores two board orders:
 * A-12 not yet called and B-3 already called. The first test follows the voice request, the cached
 * clip and the call view's visibility through one clip. The second switches the call-number report
 * setting off and then on, and checks that only the second call produces a report listing both
 * board orders.
 */
package app.socket;

import static app.net.CloudSession.await;
import static app.net.CloudSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import app.net.CloudSession;
import app.util.DateUtil;
import app.util.GsonHolder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvovan.manager.AppState;
import com.torvovan.view.activity.KitchenNetworkServiceTest;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

import stubs.cloud.CloudServer;

/**
 * A call's speech and number report: the voice service's base64 MP3 is written to the cache and
 * played while the call view shows; the call-number robot gets the numbers on the board when the
 * account wants it.
 */
@RunWith(RobolectricTestRunner.class)
public class TvCallerSpeechTest {
    /**
     * Voice request endpoint; its "txt" field carries the text to speak.
     */
    private static final String VOICE = "/speechsynthesis/voice/getForKds";
    /**
     * Report endpoint of the call-number robot; one request is expected per call while the setting
     * is on.
     */
    private static final String REPORT = "/zdwlapi/gaoding/callNumber";
    private CloudServer cloud;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        System.clearProperty("cloud.host");
    }

    @Before
    public void loggedIn() throws Exception {
        cloud = CloudSession.start("{\"accounts\":[{\"account\":\"demo\",\"password\":\"123456\",\"userId\":1001}]}");
        CloudSession.login(cloud, "demo", "123456");
        // the device plays what it is given; here each clip lasts 1 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The board is cleared before storing, so the report's list holds exactly the two orders
        // stored below.
        KitchenNetworkServiceTest.clearBoard();
        store("A-12", false);
        store("B-3", true);
    }

    @After
    public void stopCloud() {
        CloudSession.stop(cloud);
        KitchenNetworkServiceTest.clearBoard();
    }

    @Test
    public void theCallIsSpokenWhileTheCallViewShows() {
        // The view starts GONE, so seeing it VISIBLE proves the call showed it.
        View callView = new View(app);
        callView.setVisibility(View.GONE);
        TvCaller.announceCall("A-12", callView, null);

        String text = await(cloud, VOICE, 1).get(0).field("txt");
        // The dash of "A-12" is dropped in the spoken text, and the text ends with the default
        // announcement.
        assertTrue(text, text.contains("A12") && text.endsWith(AppState.defaultAnnouncement));
        waitFor(() -> callView.getVisibility() == View.VISIBLE);
        // Exactly one non-empty cached voice file exists while the clip plays.
        File[] voice = app.getCacheDir().listFiles((dir, name) -> name.startsWith("popsal_kds_voice"));
        assertEquals(1, voice.length);
        assertTrue(voice[0].length() > 0);

        // 1100 ms is past the 1 s clip, so playback has ended: the view is hidden again and the
        // cached file removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, callView.getVisibility());
        assertEquals(0, app.getCacheDir().listFiles((dir, name) -> name.startsWith("popsal_kds_voice")).length);
    }

    @Test
    public void theRobotHearsTheNumbersOnlyWhenTheAccountWantsIt() {
        KitchenSettings.setGaodingNeedCallNumber(false);
        TvCaller.announceCall("A-12", null, null);
        // With the setting off, only the voice request is awaited. The count check below shows
        // this call sent no report.
        await(cloud, VOICE, 1);
        KitchenSettings.setGaodingNeedCallNumber(true);
        TvCaller.announceCall("A-12", null, null);
        JsonObject report = await(cloud, REPORT, 1).get(0).json();
        assertEquals(1, cloud.received(REPORT).size());

        JsonObject call = report.getAsJsonObject("call");
        // The report names the called number and the channel, with status 1.
        assertEquals("A-12", call.get("callNumber").getAsString());
        assertEquals("TANGSHI", call.get("callNumberChannel").getAsString());
        assertEquals(1, call.get("status").getAsInt());
        JsonArray list = report.getAsJsonArray("list");
        assertEquals(2, list.size());
        for (com.google.gson.JsonElement entry : list) {
            // the one called earlier is reported as called
            String number = entry.getAsJsonObject().get("callNumber").getAsString();
            // B-3 was stored as called and is reported with status 2; A-12 is reported with status
            // 1.
            assertEquals(number, number.equals("B-3") ? 2 : 1, entry.getAsJsonObject().get("status").getAsInt());
        }
    }

    private static void store(String number, boolean called) {
        // nanoTime gives each stored order its own uid, so the two stores do not collide.
        KitchenOrder order = GsonHolder.getGson().fromJson("{\"uid\":" + System.nanoTime() + ",\"numberName\":\"" + number
                + "\",\"datetime\":\"" + DateUtil.currentDateTime()
                + "\",\"productItems\":[{\"uid\":1,\"name\":\"汤\",\"qty\":1}]}", KitchenOrder.class);
        order.setCalled(called);
        AppState.dataService.insertAndSync(order);
    }
}
