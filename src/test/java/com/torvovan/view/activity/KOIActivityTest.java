/*
 * Drives the KOI download from the kitchen screen's sugar version dialog, and also starts
 * KOIActivity directly with a brand extra. Each test waits until the activity finishes itself,
 * then checks the requests the local CloudServer received, the lists left in AppState and the JSON
 * saved in OptionStore. The server and its data are shared by the whole class, so a test that
 * edits them puts them back. modeIndex is static and is reset after every test.
 */
package com.torvovan.view.activity;

import static com.torvovan.view.CloudScreens.click;
import static com.torvovan.view.CloudScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.OptionStore;
import com.torvovan.view.CloudScreens;
import com.torvovan.view.dialog.DialogTangduVersion;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The KOI build (AppState.modeIndex 1): the kitchen screen's run type opens the sugar version
 * dialog (DialogTangduVersion), whose choice is saved at once; its cancel button starts
 * KOIActivity for the chosen brand, which downloads the five KOI tables from the cloud stand-in
 * into AppState and KitchenSettings and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class KOIActivityTest {

    /**
     * One server serves every test in the class, so its data outlives a single test.
     */
    @BeforeClass
    public static void startCloud() throws Exception {
        CloudScreens.start();
    }

    @AfterClass
    public static void stopCloud() {
        CloudScreens.stop();
    }

    /**
     * modeIndex is a static field, so a KOI mode left set would change how MainNewActivity behaves
     * in the next test.
     */
    @After
    public void plainBuild() {
        AppState.modeIndex = 0;
    }

    @Test
    public void theSugarVersionChosenDownloadsItsBrandsTablesAndTheScreenCloses() {
        AppState.modeIndex = 1;
        KitchenSettings.setRunType("KDS");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        click(main.findViewById(R.id.run_type_str_tv));
        DialogTangduVersion dialog = (DialogTangduVersion) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.tangdu_version_sp)).setSelection(1);
        // Running the main looper delivers the spinner's selection callback, which saves the
        // version before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, KitchenSettings.getTangduVersion());

        click(dialog.getCancelBtn());
        // Robolectric only records the started intent and does not launch it, so the test builds
        // KOIActivity itself from that intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("菁选", started.getStringExtra("brandName"));
        KOIActivity koi = Robolectric.buildActivity(KOIActivity.class, started).setup().get();
        // Finishing is the sign that every download has returned, so the AppState checks below
        // only run once all the tables are in.
        waitFor(koi::isFinishing);

        // 菁选 is asked for as "Plus"
        assertEquals("Plus", CloudScreens.received("/api2/pos/v1/kdsCustomSaccharimeter/querySaccharimeterByBrandName")
                .get(0).field("brandName"));
        // These counts and names follow the server's KOI data for this brand. They change if that
        // data changes.
        assertEquals(2, AppState.sugarInitValues.size());
        assertEquals("芝士奶茶", AppState.sugarInitValues.get(0).getName());
        assertEquals("珍珠", AppState.koiMaterials.get(0).getName());
        assertEquals(2, AppState.koiMaterialsBackup.size());
        assertEquals("奶盖", AppState.koiMaterialsExtra.get(0).getName());
        // only the non-zero values of types 10 and up are kept
        assertEquals(1, AppState.customMaterialValues.size());
        assertEquals(11, AppState.customMaterialValues.get(0).getCustomMaterialuid());
        assertTrue(OptionStore.getValue("sugar_value").contains("芝士奶茶"));
        assertTrue(OptionStore.getValue("material_value_value").contains("\"customMaterialuid\":11"));
        assertTrue(koi.resultTv.getText().toString().contains("糖度、物料计算数据下载完成"));
    }

    /**
     * The server has no sugar table for brand 标准. The activity empties the list and saves it as
     * the JSON array "[]" instead of keeping older values.
     */
    @Test
    public void aBrandWithoutASugarTableClearsTheSugarValues() {
        KOIActivity koi = Robolectric.buildActivity(KOIActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KOIActivity.class).putExtra("brandName", "标准")).setup().get();
        waitFor(koi::isFinishing);
        assertTrue(AppState.sugarInitValues.isEmpty());
        assertEquals("[]", OptionStore.getValue("sugar_value"));
        assertTrue(koi.resultTv.getText().toString().contains("标准 品牌云端未导入糖度表"));
    }

    @Test
    public void aMaterialTypeAnsweredWithoutDataIsSavedEmpty() {
        // This is the live data object the server answers from, so removing material type "2"
        // changes the next reply.
        JsonObject materials = CloudScreens.cloud.data().getAsJsonObject("koi").getAsJsonObject("materials");
        // remove returns the element it took out, which the finally block puts back so later tests
        // see the full data.
        JsonElement extra = materials.remove("2");
        try {
            KOIActivity koi = Robolectric.buildActivity(KOIActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), KOIActivity.class).putExtra("brandName", "菁选")).setup().get();
            waitFor(koi::isFinishing);
            assertTrue(AppState.koiMaterialsExtra.isEmpty());
            assertTrue(koi.resultTv.getText().toString().contains("物料加料，更新时间："));
        } finally {
            materials.add("2", extra);
        }
    }
}
