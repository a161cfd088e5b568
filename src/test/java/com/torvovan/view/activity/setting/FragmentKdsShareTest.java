/*
 * Walks the KDS share page's checks in the order the add button applies them: a local name must
 * exist, then the address must be a valid IPv4 address, then it must not already be listed. Only a
 * valid new address adds a row. After leaving the page, the name is in KitchenSettings and the
 * peer is in both KitchenSettings and AppState.shareKdsList. An order then handled by
 * OrderReceiver carries the local name.
 */
package com.torvovan.view.activity.setting;

import static com.torvovan.view.activity.setting.SettingScreen.open;
import static com.torvovan.view.activity.setting.SettingScreen.tap;
import static com.torvovan.view.activity.setting.SettingScreen.text;
import static com.torvovan.view.activity.setting.SettingScreen.toast;
import static com.torvovan.view.activity.setting.SettingScreen.type;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.kitchen.KitchenScreen;
import app.socket.OrderReceiver;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.ShareKds;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The KDS share page: the local name the orders taken here carry, and the list of screens they
 * are shared with (what the next start loads and what OrderReceiver sends to).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentKdsShareTest {

    @BeforeClass
    public static void localCloud() {
        KitchenScreen.localCloud();
    }

    @Test
    public void theNameAndShareListAreKeptAndUsed() {
        // The name is emptied and the peer list replaced so the first add fails on the missing
        // name whatever earlier tests stored.
        KitchenSettings.setRunType("KDS");
        KitchenSettings.setKdsLocalName("");
        AppState.shareKdsList = new ArrayList<>();
        SettingActivity settings = open(R.id.kds_share_setting_tv);
        ViewGroup rows = settings.findViewById(R.id.kds_share_ip_ll);

        // This address is valid, yet the toast names the missing local name, so the name check
        // runs before the address check.
        type(settings, R.id.kds_share_ip_et, "10.1.2.3");
        tap(settings, R.id.add_share_kds_ip_tv);
        assertEquals("请先输入本机KDS名称", toast());
        type(settings, R.id.kds_local_name_et, "热菜");
        // "300" is outside 0–255, so the address is rejected and no row is added.
        type(settings, R.id.kds_share_ip_et, "10.1.2.300");
        tap(settings, R.id.add_share_kds_ip_tv);
        assertEquals("请输入正确的IP地址", toast());
        assertEquals(0, rows.getChildCount());

        type(settings, R.id.kds_share_ip_et, "10.1.2.3");
        tap(settings, R.id.add_share_kds_ip_tv);
        assertEquals("添加成功", toast());
        assertEquals("10.1.2.3", text(settings, R.id.kds_share_ip_tv));
        // Adding the same address again gives the duplicate toast and leaves the row count at 1.
        type(settings, R.id.kds_share_ip_et, "10.1.2.3");
        tap(settings, R.id.add_share_kds_ip_tv);
        assertEquals("该KDS已存在", toast());
        assertEquals(1, rows.getChildCount());
        // Moving to the about page leaves the share page; the checks below read the stored name
        // and peer list afterwards.
        tap(settings, R.id.about_setting_tv);

        assertEquals("热菜", KitchenSettings.getKdsLocalName());
        ShareKds peer = KitchenSettings.getKdsShare().get(0);
        assertEquals("10.1.2.3", peer.getIp());
        assertEquals(1, AppState.shareKdsList.size());

        // an order taken here carries the name (sent to no peer: the list is emptied first)
        AppState.shareKdsList.clear();
        // The handler exists only while the order is handled and is nulled right after.
        AppState.uiHandler = new Handler(Looper.getMainLooper());
        long id = System.nanoTime();
        OrderReceiver.getInstance(RuntimeEnvironment.getApplication()).handleOrderJson("{\"uid\":" + id + ",\"numberName\":\"S1\","
                + "\"orderType\":\"堂食\",\"datetime\":\"2025-01-05 12:00:00\",\"productItems\":[{\"uid\":" + id + ",\"name\":\"米饭\",\"qty\":1}]}", 0, null);
        AppState.uiHandler = null;
        // The stored order is looked up by its nanoTime uid and carries the local name set on the
        // page.
        assertEquals("热菜", AppState.dataService.query("uid=?", new String[]{"" + id}).get(0).getKdsLocalName());
    }
}
