/*
 * Switches the app to mode 3 for this class and drives the door-address dialog from
 * MainNewActivity's run-type label. It then feeds an order through the PosTill helper and checks
 * the order of the door calls recorded by the cloud that CloudScreens runs. stopCloud sets
 * modeIndex back to 0 so later classes run in the normal mode.
 */
package com.torvovan.view.dialog;

import static com.torvovan.view.CloudScreens.click;
import static com.torvovan.view.CloudScreens.host;
import static com.torvovan.view.CloudScreens.received;
import static com.torvovan.view.CloudScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.view.CloudScreens;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.pos.PosTill;

/**
 * The door build (AppState.modeIndex 3): the kitchen screen's run type opens DialogMenjin, which
 * saves the three door addresses only when all are typed; an order received then opens the door:
 * KitchenNetworkService calls the addresses in turn (the cloud stand-in's door endpoints).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogMenjinTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudScreens.start();
    }

    @AfterClass
    public static void stopCloud() {
        AppState.modeIndex = 0;
        CloudScreens.stop();
    }

    @Test
    public void theTypedDoorAddressesAreCalledInTurnWhenAnOrderArrives() throws Exception {
        // Set before the activity is built, so that clicking the run-type label opens
        // DialogMenjin.
        AppState.modeIndex = 3;
        KitchenSettings.setRunType("KDS");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        click(main.findViewById(R.id.run_type_str_tv));
        DialogMenjin dialog = (DialogMenjin) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.menjin_url_et)).setText(host() + "/door/menjin");
        ((EditText) dialog.findViewById(R.id.xiaoci_url_et)).setText(host() + "/door/xiaoci");
        // Only two of the three addresses are typed, so commit is refused and the dialog stays
        // open.
        click(dialog.findViewById(R.id.commit_btn));
        assertEquals("请输入url", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.open_url_et)).setText(" " + host() + "/door/open ");
        click(dialog.findViewById(R.id.commit_btn));
        assertFalse(dialog.isShowing());

        // The current time in milliseconds serves as both uid and markNo, so each run sends an
        // order the app has not seen.
        long id = System.currentTimeMillis();
        // The app's order listener on port 9100 must answer receiveSuccess before the door calls
        // are awaited.
        assertEquals("receiveSuccess", PosTill.send("127.0.0.1", 9100, "{\"uid\":" + id + ",\"markNo\":" + id
                + ",\"numberName\":\"8\",\"orderType\":\"堂食\",\"datetime\":\"2025-01-05 12:00:00\",\"orderState\":0,"
                + "\"productItems\":[{\"uid\":1,\"productUid\":501,\"name\":\"米饭\",\"qty\":1}]}"));
        // Waits for the last of the three calls; the recorded times must then run xiaoci, menjin,
        // open, with equal times allowed.
        waitFor(() -> received("/door/open").size() == 1);
        assertTrue(received("/door/xiaoci").get(0).time <= received("/door/menjin").get(0).time);
        assertTrue(received("/door/menjin").get(0).time <= received("/door/open").get(0).time);
    }
}
