/*
 * Drives the general settings page through the SettingScreen helpers and follows each setting to
 * the code that reads it. OrderReceiver applies the number prefix and area names to incoming
 * orders. The picked tone lands in AppState and KitchenSettings, and the boot switch decides
 * whether StartUpReceiver starts an activity. Setting a client no needs a login account, and a new
 * UI size rewrites the stored density and restarts through WelcomeActivity. KitchenSettings and
 * AppState are static and shared across tests, so setUp fixes the run type and several tests seed
 * the value they depend on before opening the page.
 */
package com.torvovan.view.activity.setting;

import static com.torvovan.view.activity.setting.SettingScreen.idle;
import static com.torvovan.view.activity.setting.SettingScreen.open;
import static com.torvovan.view.activity.setting.SettingScreen.pick;
import static com.torvovan.view.activity.setting.SettingScreen.tap;
import static com.torvovan.view.activity.setting.SettingScreen.text;
import static com.torvovan.view.activity.setting.SettingScreen.toast;
import static com.torvovan.view.activity.setting.SettingScreen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.kitchen.KitchenScreen;
import app.socket.OrderReceiver;

import com.torvovan.BroadcastReceiver.StartUpReceiver;
import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.view.activity.WelcomeActivity;
import com.torvovan.view.dialog.DialogAccountLoginNew;
import com.torvovan.view.dialog.DialogAddAreaName;
import com.torvovan.view.dialog.DialogSetClientNo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The general page: number prefix and area names as the till's orders are taken, the warning tone
 * picker, the cloud-print client no (login first) and the UI size that restarts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FragmentGeneralTest {

    @BeforeClass
    public static void localCloud() {
        KitchenScreen.localCloud();
    }

    @Before
    public void setUp() {
        // Reset before each test because another test in the same run may have left a different
        // run type in the shared settings.
        KitchenSettings.setRunType("KDS");
    }

    @Test
    public void prefixAndAreaNamesShapeTheOrdersTaken() {
        SettingActivity settings = open(R.id.general_settings_tv);
        // The prefix is typed with a space, yet the stored order below is named "K1一楼A1", so the
        // space is dropped between this field and the order name.
        type(settings, R.id.name_number_prefix_et, "K 1");
        tap(settings, R.id.add_area_name_tv);
        DialogAddAreaName dialog = (DialogAddAreaName) ShadowDialog.getLatestDialog();
        // Committing with an empty area name only raises a toast: the dialog stays open and no
        // area is added.
        tap(dialog.getCommitBtn());
        assertEquals("请填写区域名称", toast());
        assertTrue(dialog.isShowing());
        dialog.getAreaNameEt().setText("一楼");
        tap(dialog.getCommitBtn());
        assertEquals("一楼", text(settings, R.id.area_name_tv));
        // Switching to the call page leaves the general page, and the orders below are handled
        // with the typed prefix and the single area in effect.
        tap(settings, R.id.call_setting_tv);

        // A main-looper handler is in place only while the orders are handled, and it is nulled
        // afterwards so later code posts to no stale handler.
        AppState.uiHandler = new Handler(Looper.getMainLooper());
        OrderReceiver receiver = OrderReceiver.getInstance(RuntimeEnvironment.getApplication());
        // nanoTime gives uids that do not collide with orders other tests left in the same store,
        // and the second order uses id + 1.
        long id = System.nanoTime();
        // Trace: "一楼A1" starts with the listed area, so it is stored as prefix plus number,
        // "K1一楼A1". "二楼A2" matches no listed area, so the query for its uid finds nothing.
        receiver.handleOrderJson(order(id, "一楼A1"), 0, null);
        receiver.handleOrderJson(order(id + 1, "二楼A2"), 0, null);
        AppState.uiHandler = null;
        assertEquals("K1一楼A1", AppState.dataService.query("uid=?", new String[]{"" + id}).get(0).getNumberName());
        assertTrue(AppState.dataService.query("uid=?", new String[]{"" + (id + 1)}).isEmpty());
    }

    @Test
    public void thePickedToneIsSavedAndRung() {
        // Seeded to 1 so the label starts at tone one and picking row 0 is a real change to 0.
        AppState.warningToneValue = 1;
        SettingActivity settings = open(R.id.general_settings_tv);
        assertEquals("提示音一", text(settings, R.id.select_warn_tone_for_order_change_tv));
        tap(settings, R.id.select_warn_tone_for_order_change_tv);
        ListView tones = settings.findViewById(R.id.ring_select_lv);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ring_select_ll).getVisibility());
        // Row 0 is built from the adapter and clicked with performItemClick, the way a tap on the
        // list's first entry would be.
        View followSystem = tones.getAdapter().getView(0, null, tones);
        assertEquals("跟随系统", ((TextView) followSystem.findViewById(R.id.ring_name_tv)).getText().toString());
        tones.performItemClick(followSystem, 0, 0);

        assertEquals(0, AppState.warningToneValue);
        // The choice is stored as "name,index"; the default argument only matters when nothing has
        // been saved.
        assertEquals("跟随系统,0", KitchenSettings.getRingSelectOrderChangeWithDefault("提示音一,1"));
        assertEquals("跟随系统", text(settings, R.id.select_warn_tone_for_order_change_tv));
        tap(settings, R.id.ring_save_tv);
        // The panel is hidden by posted work, so the looper is advanced a second before checking
        // GONE.
        idle(1000);
        assertEquals(View.GONE, settings.findViewById(R.id.ring_select_ll).getVisibility());
    }

    @Test
    public void bootStartIsSwitchedOff() {
        SettingActivity settings = open(R.id.general_settings_tv);
        tap(settings, R.id.is_start_in_boot_iv);
        // Clearing first means activities started while opening the settings are not mistaken for
        // one started by the broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        new StartUpReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The second tap turns boot start back on, so the same broadcast now starts an activity,
        // and later tests see the switch on.
        tap(settings, R.id.is_start_in_boot_iv);
        new StartUpReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theClientNoNeedsALoginFirst() {
        // An empty account counts as not logged in, so the tap shows a toast and the login dialog
        // instead of the client-no dialog.
        KitchenSettings.setLoginAccount("");
        SettingActivity settings = open(R.id.general_settings_tv);
        tap(settings, R.id.set_client_no_tv);
        assertEquals("请先登录账号", toast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogAccountLoginNew);
        // Dismissed so the latest dialog after the next tap can only be the one that tap opened.
        ShadowDialog.getLatestDialog().dismiss();

        KitchenSettings.setLoginAccount("demo");
        tap(settings, R.id.set_client_no_tv);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSetClientNo);
    }

    @Test
    public void aNewUiSizeRestartsTheAppAtTheScaledDensity() {
        // the welcome screen keeps the screen's own density (160 here) as the one sizes scale
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        SettingActivity settings = open(R.id.general_settings_tv);
        // Trace: 160 kept by the welcome screen, "较大" selected, stored density 184, which is 1.15
        // times 160; picking the entry also finishes the settings screen.
        pick(settings, R.id.ui_show_size_sp, "较大");

        assertEquals(184, KitchenSettings.getKdsTargetDensityDpi());
        assertTrue(settings.isFinishing());
        Intent started;
        String welcome = null;
        // Drains every started intent and keeps the class name of the last one with a component,
        // which must be the welcome screen.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null) {
                welcome = started.getComponent().getClassName();
            }
        }
        assertEquals(WelcomeActivity.class.getName(), welcome);
        // A freshly opened settings screen already runs at 184 dpi and shows "较大" selected without
        // finishing, so restoring the saved size does not trigger a second restart.
        SettingActivity restarted = open(R.id.general_settings_tv);
        assertEquals(184, restarted.getResources().getDisplayMetrics().densityDpi);
        assertEquals("较大", String.valueOf(((android.widget.Spinner) restarted.findViewById(R.id.ui_show_size_sp)).getSelectedItem()));
        assertFalse(restarted.isFinishing());
    }

    /**
     * Builds an order with one product item that reuses the order's uid; the number is spliced in
     * unescaped, so callers pass plain text without quotes.
     */
    private static String order(long id, String number) {
        return "{\"uid\":" + id + ",\"numberName\":\"" + number + "\",\"orderType\":\"堂食\",\"datetime\":\"2025-01-05 12:00:00\","
                + "\"productItems\":[{\"uid\":" + id + ",\"name\":\"米饭\",\"qty\":1,\"datetime\":\"2025-01-05 12:00:00\"}]}";
    }
}
