/*
 * Opens the call settings page through SettingScreen's helpers with AppState preset, then edits
 * the announcement, the call count and the search-call switch. After tapping the deploy page
 * entry, it checks AppState and KitchenSettings, then reopens the page to confirm that the spinner
 * and the checkbox come back with the saved values. localCloud runs once for the class before any
 * page opens.
 */
package com.torvovan.view.activity.setting;

import static com.torvovan.view.activity.setting.SettingScreen.open;
import static com.torvovan.view.activity.setting.SettingScreen.pick;
import static com.torvovan.view.activity.setting.SettingScreen.tap;
import static com.torvovan.view.activity.setting.SettingScreen.text;
import static com.torvovan.view.activity.setting.SettingScreen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import app.kitchen.KitchenScreen;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The call page: the announcement spoken with each call, how many times a number is called and
 * whether a number search calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentCallTest {

    @BeforeClass
    public static void localCloud() {
        KitchenScreen.localCloud();
    }

    @Test
    public void announcementCountAndCallOnSearchAreKept() {
        // Set before the page opens, so the announcement field starts with this default, as the
        // next assertion checks.
        AppState.modeIndex = 0;
        AppState.defaultAnnouncement = "顾客请到柜台取菜";
        SettingActivity settings = open(R.id.call_setting_tv);
        assertEquals("顾客请到柜台取菜", text(settings, R.id.call_msg_et));
        type(settings, R.id.call_msg_et, "请到前台取餐");
        pick(settings, R.id.call_number_sp, "3");
        tap(settings, R.id.is_call_when_search_order_iv);
        // The values are asserted only after the switch to the deploy page, and that switch is the
        // step expected to store them.
        tap(settings, R.id.deploy_setting_tv);

        assertEquals("请到前台取餐", AppState.defaultAnnouncement);
        // The typed text is returned rather than the default passed in, which shows that a value
        // was saved.
        assertEquals("请到前台取餐", KitchenSettings.getCallMsgWithDefault("顾客请到柜台取菜"));
        assertEquals(3, KitchenSettings.getCallCount());
        assertTrue(KitchenSettings.isCallWhenSearchOrder());

        // A second activity only has the stored values to read, so the selected spinner item and
        // the checked box must come from storage.
        SettingActivity again = open(R.id.call_setting_tv);
        assertEquals("3", String.valueOf(((android.widget.Spinner) again.findViewById(R.id.call_number_sp)).getSelectedItem()));
        assertTrue(((CheckBox) again.findViewById(R.id.is_call_when_search_order_iv)).isChecked());
    }
}
