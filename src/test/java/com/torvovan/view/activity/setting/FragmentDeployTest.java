/*
 * Empties the batching URL, account and password, opens the deploy page and taps the download
 * button after each field is filled. Each tap with a blank field toasts the first missing one, in
 * the order URL, account, password, and opens no dialog. Filling the password and switching to the
 * about page then stores all three, and a reopened page shows the stored URL.
 */
package com.torvovan.view.activity.setting;

import static com.torvovan.view.activity.setting.SettingScreen.open;
import static com.torvovan.view.activity.setting.SettingScreen.tap;
import static com.torvovan.view.activity.setting.SettingScreen.text;
import static com.torvovan.view.activity.setting.SettingScreen.toast;
import static com.torvovan.view.activity.setting.SettingScreen.type;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import app.kitchen.KitchenScreen;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The deploy page: the batching server's address, account and password are kept for the
 * download, which asks for each one missing before it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentDeployTest {

    @BeforeClass
    public static void localCloud() {
        KitchenScreen.localCloud();
    }

    @Test
    public void theBatchingServerIsKeptAndEachBlankIsAskedFor() {
        KitchenSettings.setBatchingUrl("");
        KitchenSettings.setBatchingAccount("");
        KitchenSettings.setBatchingPassword("");
        SettingActivity settings = open(R.id.deploy_setting_tv);
        // Kept so the final comparison shows that none of the taps with a blank field opened a
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(settings, R.id.get_batching_data_tv);
        assertEquals("请输入服务器地址", toast());
        type(settings, R.id.url_et, "http://127.0.0.1:9/ batching");
        tap(settings, R.id.get_batching_data_tv);
        assertEquals("请输入KDS账号", toast());
        type(settings, R.id.account_et, "acc");
        tap(settings, R.id.get_batching_data_tv);
        assertEquals("请输入KDS密码", toast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        type(settings, R.id.password_et, "pw");
        // The download is not tapped again; switching to the about page is the step expected to
        // store the three fields.
        tap(settings, R.id.about_setting_tv);
        assertEquals("http://127.0.0.1:9/batching", KitchenSettings.getBatchingUrl());
        assertEquals("acc", KitchenSettings.getBatchingAccount());
        assertEquals("pw", KitchenSettings.getBatchingPassword());
        SettingActivity again = open(R.id.deploy_setting_tv);
        // A fresh page reads the stored URL, so it shows the value without the space.
        assertEquals("http://127.0.0.1:9/batching", text(again, R.id.url_et));
    }
}
