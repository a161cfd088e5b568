/*
 * Tests the run model page with ManagerApp.exitApp shadowed, so a confirmed run-type change is
 * counted instead of ending the test process. A malformed ADS address blocks leaving the page.
 * Product names are added through a dialog and stored with the address once the page is left. A
 * run-type change asks for confirmation on leaving, by menu or by back: cancel restores KDS with
 * the tables intact, and commit resets settings, drops the tables and exits once. tearDown
 * rebuilds the database because the wipe test drops tables that other tests use.
 */
package com.torvovan.view.activity.setting;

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

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import app.database.DatabaseProvider;
import app.kitchen.KitchenScreen;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.view.dialog.DialogAddProductName;
import com.torvovan.view.dialog.DialogCustomer;
import com.torvovan.view.dialog.RunTypeDescDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The run model page: run type (a change wipes the tables and exits), the ADS address and the
 * product names kept off the ADS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.torvovan.manager", shadows = FragmentRunModelTest.ShadowExit.class)
public class FragmentRunModelTest {

    @BeforeClass
    public static void localCloud() {
        KitchenScreen.localCloud();
    }

    /** ManagerApp.exitApp ends the process with System.exit: here the exit is only counted. */
    @Implements(ManagerApp.class)
    public static class ShadowExit extends ShadowApplication {
        /**
         * Static so the test can read it after the shadowed call; setUp zeroes it before each
         * test.
         */
        static int exits;

        /**
         * Replaces the static exitApp while this shadow is active.
         */
        @Implementation
        public static void exitApp() {
            exits++;
        }
    }

    @Before
    public void setUp() {
        KitchenSettings.setRunType("KDS");
        // The ADS address starts empty so the rejected entry can be checked as never stored.
        KitchenSettings.setAdsIp("");
        ShadowExit.exits = 0;
    }

    @After
    public void tearDown() {
        // Recreates the tables after each test, since the wipe test removes them from the shared
        // database.
        DatabaseProvider.upgradeDatabase();
    }

    @Test
    public void adsAddressAndProductNamesAreKept() {
        SettingActivity settings = open(R.id.ads_kds_setting_tv);
        // The description dialog is dismissed so the next getLatestDialog refers only to dialogs
        // opened later.
        tap(settings, R.id.run_type_desc_tv);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RunTypeDescDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // "192.168.1" has three parts: the page refuses to leave and the stored address stays
        // empty.
        type(settings, R.id.ads_ip_et, "192.168.1");
        tap(settings, R.id.call_setting_tv);
        assertEquals("ADS的IP地址输入错误", toast());
        assertTrue(page(settings) instanceof FragmentRunModel);
        assertEquals("", KitchenSettings.getAdsIp());

        tap(settings, R.id.add_product_name_tv);
        DialogAddProductName dialog = (DialogAddProductName) ShadowDialog.getLatestDialog();
        // An empty product name keeps the dialog open.
        tap(dialog.getCommitBtn());
        assertTrue(dialog.isShowing());
        dialog.getProductNameEt().setText("可乐");
        tap(dialog.getCommitBtn());
        assertFalse(dialog.isShowing());
        ViewGroup names = settings.findViewById(R.id.product_name_ll);
        // The added product row shows its name in a view with the id area_name_tv.
        assertEquals("可乐", text(settings, R.id.area_name_tv));
        assertEquals(1, names.getChildCount());

        // A valid address lets navigation reach the call page, and both the address and the one
        // product name are stored.
        type(settings, R.id.ads_ip_et, "127.0.0.1");
        tap(settings, R.id.call_setting_tv);
        assertTrue(page(settings) instanceof FragmentCall);
        assertEquals("127.0.0.1", KitchenSettings.getAdsIp());
        assertEquals(Arrays.asList("可乐"), KitchenSettings.getProductNameAds());
    }

    @Test
    public void changingTheRunTypeWipesTheTablesAndExits() {
        // A login account and dish mode are set so the wipe can be seen resetting them.
        KitchenSettings.setLoginAccount("demo");
        KitchenSettings.setOperateModel("菜品模式");
        SettingActivity settings = open(R.id.ads_kds_setting_tv);
        pick(settings, R.id.select_ads_kds_sp, "ADS");
        // Picking ADS hides the ads_ll block.
        assertEquals(View.GONE, settings.findViewById(R.id.ads_ll).getVisibility());

        // leaving asks first; cancel stays on the page with nothing wiped and the old run type back
        tap(settings, R.id.call_setting_tv);
        DialogCustomer ask = (DialogCustomer) ShadowDialog.getLatestDialog();
        assertEquals("切换运行模式需要清空本地数据并重启应用，确定切换？", ask.getInfoLongTv().getText().toString());
        tap(ask.getCancelBtn());
        assertTrue(page(settings) instanceof FragmentRunModel);
        assertTrue(tables().contains("tableOrder"));
        assertEquals("KDS", KitchenSettings.getRunType());
        // Cancelling also puts the spinner back on KDS, not just the stored run type.
        assertEquals("KDS", ((Spinner) settings.findViewById(R.id.select_ads_kds_sp)).getSelectedItem());

        // The second attempt leaves by back: the confirm dialog appears and the activity keeps
        // running until it is answered.
        pick(settings, R.id.select_ads_kds_sp, "ADS");
        settings.onBackPressed();
        DialogCustomer confirm = (DialogCustomer) ShadowDialog.getLatestDialog();
        assertFalse(settings.isFinishing());
        // Commit exits exactly once, keeps ADS as the run type, resets the operate model to
        // "整单模式", clears the login and drops the order and account tables.
        tap(confirm.getCommitBtn());
        assertEquals(1, ShadowExit.exits);
        assertEquals("ADS", KitchenSettings.getRunType());
        assertEquals("整单模式", KitchenSettings.getOperateModel());
        assertEquals("", KitchenSettings.getLoginAccount());
        assertFalse(tables().contains("tableOrder"));
        assertFalse(tables().contains("tableAccount"));
    }

    /**
     * Lists every table name in sqlite_master as one space-separated string, which the tests check
     * with contains.
     */
    private static String tables() {
        StringBuilder names = new StringBuilder();
        try (Cursor cursor = DatabaseProvider.getDatabase().rawQuery("select name from sqlite_master where type='table'", null)) {
            while (cursor.moveToNext()) {
                names.append(cursor.getString(0)).append(' ');
            }
        }
        return names.toString();
    }
}
