/*
 * Runs the batching download from the Settings deploy page against the cloud that CloudScreens
 * starts once for the class. openDeployPage builds SettingActivity, lets its startup work settle
 * and switches to the deploy page. download types the address, account and password, opens the
 * dialog and confirms it. The tests then wait for the dialog to close before they check the toast,
 * the tables, the request log and the stored date.
 */
package com.torvovan.view.dialog;

import static com.torvovan.view.CloudScreens.click;
import static com.torvovan.view.CloudScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.database.DatabaseProvider;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.view.CloudScreens;
import com.torvovan.view.activity.setting.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.cloud.Call;

/**
 * Settings -> 配料设置 -> 下载配料数据: DialogGetBatchingData drops and recreates the six
 * customized tables and downloads each page by page from the typed address (the cloud stand-in
 * serves pages of 2 rows), then FragmentDeploy stores the date; a failed page ends the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogGetBatchingDataTest {
    /**
     * Same order as rows in the first test: table i must hold rows[i] rows after the download.
     */
    private static final String[] TABLES = {"customizedProduct", "customizedProductProcess", "customizedProductTaste",
            "productionProcess", "productProductionProcessRelation", "tasteProductionProcessRelation"};

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudScreens.start();
    }

    @AfterClass
    public static void stopCloud() {
        CloudScreens.stop();
    }

    @Test
    public void theDownloadFillsTheSixTablesPageByPageAndTheDateIsStored() {
        SettingActivity settings = openDeployPage();
        // Requests recorded by earlier tests; only those after this index are examined.
        int before = CloudScreens.received("/batching/tableData").size();
        DialogGetBatchingData dialog = download(settings, CloudScreens.host() + "/batching/tableData", "123456");
        waitFor(() -> !dialog.isShowing());

        assertEquals("配料数据下载完成", ShadowToast.getTextOfLatestToast());
        // Expected row counts in the order of TABLES; customizedProduct's 3 rows take more than
        // one page of 2.
        int[] rows = {3, 2, 1, 2, 1, 1};
        for (int i = 0; i < TABLES.length; i++) {
            assertEquals(TABLES[i], rows[i], DatabaseUtils.queryNumEntries(DatabaseProvider.getDatabase(), TABLES[i]));
        }
        StringBuilder offsets = new StringBuilder();
        List<Call> calls = CloudScreens.received("/batching/tableData");
        for (Call call : calls.subList(before, calls.size())) {
            // Keeps only requests whose JSON type is 1 and collects their offset fields in order.
            if (call.json().get("type").getAsInt() == 1) {
                offsets.append(call.field("offset")).append(' ');
            }
        }
        // With pages of 2 and 3 rows, offset 0 returns two rows and offset 2 returns one; the
        // request at offset 3 comes after the last row and returns none.
        assertEquals("0 2 3 ", offsets.toString());
        // The date FragmentDeploy saved must be non-empty and must also appear in the now visible
        // label.
        assertFalse(KitchenSettings.getBatchingLastDate().isEmpty());
        TextView lastDate = settings.findViewById(R.id.get_batching_last_date_tv);
        assertEquals(View.VISIBLE, lastDate.getVisibility());
        assertTrue(lastDate.getText().toString().contains(KitchenSettings.getBatchingLastDate()));
    }

    @Test
    public void aBadAddressOrAWrongPasswordEndsTheDialogWithItsFailureAndNoDate() {
        SettingActivity settings = openDeployPage();
        // Port 9 on localhost is expected to refuse the connection, giving the network-failure
        // toast.
        DialogGetBatchingData dialog = download(settings, "http://127.0.0.1:9/batching/tableData", "123456");
        waitFor(() -> !dialog.isShowing());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());

        // Right address but wrong password, so this failure comes from the server's reply.
        DialogGetBatchingData second = download(settings, CloudScreens.host() + "/batching/tableData", "654321");
        waitFor(() -> !second.isShowing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // Neither failure stores a date, so the label stays GONE.
        assertEquals("", KitchenSettings.getBatchingLastDate());
        assertEquals(View.GONE, settings.findViewById(R.id.get_batching_last_date_tv).getVisibility());
    }

    private static SettingActivity openDeployPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Advances the paused main looper by 200 ms so delayed startup work runs before the deploy
        // tab is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        click(settings.findViewById(R.id.deploy_setting_tv));
        return settings;
    }

    /**
     * Each call opens a new dialog; the one returned is the latest dialog right after the button
     * click.
     */
    private static DialogGetBatchingData download(SettingActivity settings, String url, String password) {
        ((TextView) settings.findViewById(R.id.url_et)).setText(url);
        ((TextView) settings.findViewById(R.id.account_et)).setText("demo");
        ((TextView) settings.findViewById(R.id.password_et)).setText(password);
        click(settings.findViewById(R.id.get_batching_data_tv));
        DialogGetBatchingData dialog = (DialogGetBatchingData) ShadowDialog.getLatestDialog();
        // commit starts the download; callers wait for isShowing to turn false.
        click(dialog.findViewById(R.id.commit_btn));
        return dialog;
    }
}
