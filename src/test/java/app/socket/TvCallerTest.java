/*
 * Checks that one call from TvCaller reaches every TV address in the settings. The app's data
 * server on port 9300 receives it, and ServerManager posts it to AppState.uiHandler as message
 * 1013, which the test collects. The TV list is emptied and filled with two loopback names, so one
 * call should arrive twice, carrying the whole-order and wait-number settings.
 */
package app.socket;

import static com.torvovan.view.activity.TvActivityTest.awaitServer;
import static com.torvovan.view.activity.TvActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.TvOperate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The KDS's call: TvCaller sends it to each TV of the list, where ServerManager hands it on as 1013.
 */
@RunWith(RobolectricTestRunner.class)
public class TvCallerTest {

    @BeforeClass
    public static void noCloud() {
        // Points cloud calls at port 1 on loopback for this class; the property is cleared after
        // the class.
        System.setProperty("cloud.host", "http://127.0.0.1:1");
    }

    @AfterClass
    public static void clearCloud() {
        System.clearProperty("cloud.host");
    }

    @Test
    public void aCallReachesEachTv() {
        List<TvOperate> received = new CopyOnWriteArrayList<>();
        // Replaces the app's UI handler, so the test sees every 1013 message it is given.
        AppState.uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1013) {
                    received.add((TvOperate) msg.obj);
                }
            }
        };
        ServerManager.getInstance(RuntimeEnvironment.getApplication()).startDataServer();
        // Waits until port 9300 accepts connections before any call is sent.
        awaitServer(9300);
        // Both the single TV address and the address list are emptied, so only the two addresses
        // below remain.
        KitchenSettings.setTvIp("");
        for (String ip : KitchenSettings.getTvIps()) {
            KitchenSettings.removeTvIp(ip);
        }
        // two addresses of the one TV of this test
        KitchenSettings.addTvIp("127.0.0.1");
        KitchenSettings.addTvIp("localhost");
        // Whole-order mode with wait-number on makes each call carry the called numbers and show
        // them.
        KitchenSettings.setOperateModel("整单模式");
        KitchenSettings.setWaitGetNumber(true);

        TvCaller.announceCall("A-12", null, null);
        // Two messages, one per address.
        waitFor(() -> received.size() == 2);
        for (TvOperate call : received) {
            // The number loses its dash, and the call has operate type 1241.
            assertEquals("A12", call.getNumberName());
            assertEquals(1241, call.getOperateType());
            assertEquals(AppState.defaultAnnouncement, call.getCallMsg());
            assertEquals(AppState.dataService.getCalledNumbers(), call.getWaitGetNumber());
            assertTrue(call.isShowWaitGetNumber());
        }
    }
}
