/*
 * Covers the settings activity shell. Each of the eight menu items swaps its own fragment into the
 * content frame and becomes the only activated item. The return button finishes the activity and
 * posts a single message, 10021, to AppState.uiHandler. The operation page's local IP popup shows
 * DeviceInfo2's address, and its clear button empties the order store after a confirm dialog.
 */
package com.torvovan.view.activity.setting;

import static com.torvovan.view.activity.setting.SettingScreen.open;
import static com.torvovan.view.activity.setting.SettingScreen.page;
import static com.torvovan.view.activity.setting.SettingScreen.tap;
import static com.torvovan.view.activity.setting.SettingScreen.text;
import static com.torvovan.view.activity.setting.SettingScreen.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.kitchen.KitchenScreen;
import app.util.DeviceInfo2;
import app.util.GsonHolder;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.view.dialog.DialogCustomer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen: the left menu swaps one page into the content frame, the top bar goes back
 * (the kitchen screen hears 10021) and wipes the orders.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void localCloud() {
        KitchenScreen.localCloud();
    }

    @Test
    public void eachMenuItemShowsItsPage() {
        KitchenSettings.setRunType("KDS");
        SettingActivity settings = open(R.id.operation_model_tv);
        // menu and pages are parallel arrays: entry i of one is the page expected after tapping
        // entry i of the other.
        int[] menu = {R.id.operation_model_tv, R.id.general_settings_tv, R.id.ads_kds_setting_tv, R.id.kds_share_setting_tv,
                R.id.call_setting_tv, R.id.ad_setting_tv, R.id.deploy_setting_tv, R.id.about_setting_tv};
        Class<?>[] pages = {FragmentOperation.class, FragmentGeneral.class, FragmentRunModel.class, FragmentKdsShare.class,
                FragmentCall.class, FragmentTv.class, FragmentDeploy.class, AboutSettingFragment.class};
        for (int i = 0; i < menu.length; i++) {
            tap(settings, menu[i]);
            assertEquals(pages[i], page(settings).getClass());
            // After each tap, only the tapped menu item is activated, and the other seven are not.
            for (int item : menu) {
                assertEquals(item == menu[i], settings.findViewById(item).isActivated());
            }
        }
        assertEquals("版本号：" + DeviceInfo2.getVersionName(), text(settings, R.id.version_tv));
    }

    @Test
    public void backTellsTheKitchenScreenToRedraw() {
        final List<Integer> heard = new ArrayList<>();
        // The handler records each message's what value so the test can check exactly what the
        // kitchen screen is told.
        AppState.uiHandler = new Handler(Looper.getMainLooper(), message -> heard.add(message.what));
        SettingActivity settings = open(R.id.about_setting_tv);
        tap(settings, R.id.return_tv);
        // The message is posted, so the looper runs before the list holds it; exactly one 10021
        // must arrive.
        SettingScreen.idle(100);
        assertTrue(settings.isFinishing());
        assertEquals(List.of(10021), heard);
        AppState.uiHandler = null;
    }

    @Test
    public void wipeDataDropsTheStoredOrders() {
        KitchenOrder order = GsonHolder.getGson().fromJson("{\"uid\":" + System.nanoTime() + ",\"numberName\":\"W1\",\"orderType\":\"堂食\","
                + "\"datetime\":\"2025-01-05 12:00:00\",\"productItems\":[{\"uid\":" + System.nanoTime() + ",\"name\":\"米饭\",\"qty\":1}]}", KitchenOrder.class);
        AppState.dataService.insertAndSync(order);
        // The order is confirmed stored first, so the empty store at the end shows the wipe
        // removed it.
        assertTrue(AppState.dataService.existsByUid(order));
        SettingActivity settings = open(R.id.operation_model_tv);

        tap(settings, R.id.local_ip_str_tv);
        // The IP view is in a separate window, not the activity's, so it is found by searching the
        // windows from front to back.
        TextView ip = SettingScreen.inWindows(R.id.local_ip_address_tv);
        assertEquals(DeviceInfo2.getLocalIp(), ip.getText().toString());

        tap(settings, R.id.date_clear_tv);
        DialogCustomer ask = (DialogCustomer) ShadowDialog.getLatestDialog();
        assertEquals("确定清除本地订单数据？", ask.getInfoLongTv().getText().toString());
        // Committing clears the store and shows the toast, and getAll then returns nothing.
        tap(ask.getCommitBtn());
        assertEquals("本地数据已清除", toast());
        assertTrue(AppState.dataService.getAll().isEmpty());
    }
}
