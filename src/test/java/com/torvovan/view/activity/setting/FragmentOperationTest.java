/*
 * Exercises the operation page against a live kitchen board built before the settings open. An
 * order stored beforehand is not drawn with ProductAdapter until the page switches to dish mode
 * and the return button is tapped; then the board's list swaps adapters and shows the product.
 * setUp restores whole-order mode and clears the POS printer address because these settings
 * persist between tests. The second test shows that a malformed label printer address blocks both
 * menu navigation and back, and nothing is stored.
 */
package com.torvovan.view.activity.setting;

import static com.torvovan.view.activity.setting.SettingScreen.idle;
import static com.torvovan.view.activity.setting.SettingScreen.open;
import static com.torvovan.view.activity.setting.SettingScreen.page;
import static com.torvovan.view.activity.setting.SettingScreen.pick;
import static com.torvovan.view.activity.setting.SettingScreen.tap;
import static com.torvovan.view.activity.setting.SettingScreen.text;
import static com.torvovan.view.activity.setting.SettingScreen.toast;
import static com.torvovan.view.activity.setting.SettingScreen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseProvider;
import app.kitchen.KitchenScreen;
import app.kitchen.adapter2.ProductAdapter;
import app.util.GsonHolder;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The operation page: what it saves is what the kitchen screen draws with once back from the
 * settings; a malformed printer address keeps the page open.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentOperationTest {

    @BeforeClass
    public static void localCloud() {
        KitchenScreen.localCloud();
    }

    @Before
    public void setUp() {
        KitchenSettings.setRunType("KDS");
        KitchenSettings.setOperateModel("整单模式");
        KitchenSettings.setPosPrintIp("");
    }

    @Test
    public void dishModeSwitchesTheBoardOnReturn() {
        // Dropping the base tables leaves the board only the one order inserted here, so the
        // product row checked later is that order's.
        DatabaseProvider.dropBaseTables();
        AppState.dataService.insertAndSync(GsonHolder.getGson().fromJson("{\"uid\":" + System.nanoTime() + ",\"numberName\":\"A7\","
                + "\"orderType\":\"堂食\",\"datetime\":\"2025-01-05 12:00:00\",\"productItems\":[{\"uid\":" + System.nanoTime()
                + ",\"name\":\"牛肉面\",\"qty\":1,\"datetime\":\"2025-01-05 12:00:00\"}]}", KitchenOrder.class));
        // The board exists before the settings open, so it is the screen that must react when the
        // settings return.
        MainNewActivity board = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        idle(200);
        RecyclerView orders = board.findViewById(R.id.order_rv);
        // In whole-order mode the list does not use ProductAdapter.
        assertFalse(orders.getAdapter() instanceof ProductAdapter);

        SettingActivity settings = open(R.id.operation_model_tv);
        pick(settings, R.id.operate_model_sp, "菜品模式");
        // This tap leaves the timeout alarm off, as the saved value below shows.
        tap(settings, R.id.is_timeout_alarm_iv);
        type(settings, R.id.timeout_minute_et, "15");
        type(settings, R.id.pos_print_ip_et, "10.0.0.7");
        // Return saves the page and finishes, and the idle lets the board handle what that posts.
        tap(settings, R.id.return_tv);
        idle(200);

        assertEquals("菜品模式", KitchenSettings.getOperateModel());
        assertFalse(KitchenSettings.isTimeoutAlarm());
        assertEquals("15", KitchenSettings.getTimeoutMinute());
        assertEquals("10.0.0.7", KitchenSettings.getPosPrintIp());
        // After return the same board instance now draws dishes: its list uses ProductAdapter and
        // the product name is on screen.
        assertTrue(orders.getAdapter() instanceof ProductAdapter);
        assertEquals("牛肉面", text(board, R.id.product_name_tv));

        // Reopening the page reads the saved values back into the spinner, checkbox and field.
        SettingActivity again = open(R.id.operation_model_tv);
        assertEquals("菜品模式", String.valueOf(((android.widget.Spinner) again.findViewById(R.id.operate_model_sp)).getSelectedItem()));
        assertFalse(((CheckBox) again.findViewById(R.id.is_timeout_alarm_iv)).isChecked());
        assertEquals("10.0.0.7", text(again, R.id.pos_print_ip_et));
    }

    @Test
    public void aMalformedPrinterAddressKeepsThePage() {
        SettingActivity settings = open(R.id.operation_model_tv);
        // Three parts instead of four make the address malformed.
        type(settings, R.id.label_print_ip_et, "10.0.0");
        // The menu tap is refused with a toast and the page stays in the content frame.
        tap(settings, R.id.general_settings_tv);
        assertEquals("打印机IP地址输入错误", toast());
        assertTrue(page(settings) instanceof FragmentOperation);
        // Back is refused too: the activity is not finishing and the label printer address stays
        // empty.
        settings.onBackPressed();
        assertFalse(settings.isFinishing());
        assertEquals("", KitchenSettings.getLabelPrintIp());
    }
}
