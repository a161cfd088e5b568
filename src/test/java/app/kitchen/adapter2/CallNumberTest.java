/*
 * Each case opens MainNewActivity in whole-order mode through the KitchenScreen helpers, posts one
 * or two orders and triggers a call in one of three ways: the card's call button, a search with
 * Enter, or the manual call dialog. It then reads the order back from AppState.dataService and
 * checks the called flag, the toast and the logged call text. The cloud address is switched to the
 * closed port once for the class before any activity opens, and the property is dropped after the
 * last case. Every action is followed by idle before anything is checked.
 */
package app.kitchen.adapter2;

import static app.kitchen.KitchenScreen.card;
import static app.kitchen.KitchenScreen.idle;
import static app.kitchen.KitchenScreen.logged;
import static app.kitchen.KitchenScreen.open;
import static app.kitchen.KitchenScreen.post;
import static app.kitchen.KitchenScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;


import app.net.CloudSession;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Calling a number: the card's call button, the search that calls, and the manual call dialog
 * with the recently finished numbers: the called flag is saved and the speech service is asked
 * for the number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CallNumberTest {

    /**
     * Runs once, before the first case opens an activity, which is the order CloudSession.offline
     * asks for.
     */
    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        // cloud.host is a JVM-wide system property, so clearing it here keeps this class's setting
        // out of classes run later in the same JVM.
        System.clearProperty("cloud.host");
    }

    @Test
    public void callButtonMarksTheOrderCalledAndAnnouncesIt() {
        MainNewActivity activity = open("KDS", "整单模式");
        post(activity, "701", "肠粉");

        // Cards are found by the number text the board shows, which is the order number followed
        // by 号, here "701号".
        card(activity.findViewById(R.id.order_rv), "701号").findViewById(R.id.order_call_tv).performClick();
        idle(100);

        // get(0) throws if no row has numberName 701, so a missing order fails the case here
        // rather than passing quietly.
        assertTrue(AppState.dataService.query("numberName=?", new String[]{"701"}).get(0).getIsCalled());
        assertTrue(ShadowToast.showedToast("701 号，呼叫中..."));
        // The call text is checked in the log, so the case needs no speech engine, only the line
        // carrying 701.
        assertTrue(logged("呼叫文本：", "701"));
    }

    @Test
    public void searchingANumberCallsItWhenCallOnSearchIsOn() {
        // The setting is turned on before the activity is opened, and two orders are posted so the
        // check can tell a targeted call from a call of every order.
        KitchenSettings.setCallWhenSearchOrder(true);
        MainNewActivity activity = open("KDS", "整单模式");
        post(activity, "702", "粥");
        post(activity, "703", "油条");

        ((TextView) activity.findViewById(R.id.search_et)).setText("703");
        // Only the Enter key is dispatched, and it goes to the activity rather than the field,
        // which is how the search is run here.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle(300);

        assertTrue(AppState.dataService.query("numberName=?", new String[]{"703"}).get(0).getIsCalled());
        // 702 stays uncalled, so the search calls only the order whose number matches the text.
        assertTrue(!AppState.dataService.query("numberName=?", new String[]{"702"}).get(0).getIsCalled());
    }

    @Test
    public void manualCallTakesARecentNumberAndAnnouncesIt() {
        MainNewActivity activity = open("KDS", "整单模式");
        post(activity, "704", "豆花");
        // The order is finished first so that 704 appears among the recent numbers the dialog
        // offers; idle(600) follows, as after every finish in these cases.
        card(activity.findViewById(R.id.order_rv), "704号").findViewById(R.id.order_finish_tv).performClick();
        idle(600);

        activity.findViewById(R.id.manual_call_iv).performClick();
        idle(100);
        // The latest dialog is the one opened by the manual call icon just clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View recent = dialog.findViewById(R.id.lately_item_ll);
        // Tapping the recent row "704" fills the number field, which the next assertion confirms
        // before the call is sent.
        tap(recent, "704");
        assertEquals("704", ((TextView) dialog.findViewById(R.id.input_num_et)).getText().toString());
        dialog.findViewById(R.id.manual_call_tv).performClick();
        idle(100);

        assertTrue(logged("呼叫文本：", "704"));
    }
}
