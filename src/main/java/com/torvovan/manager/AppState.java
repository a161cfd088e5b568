/*
 * Holds process-wide mutable state as public static fields: DAO handles, login account, cached
 * orders and product items, push config, ringtone values and material lists. ManagerApp.onCreate
 * fills most of them at startup. Any class may read or replace these fields directly, and there is
 * no locking or ownership beyond that startup order.
 */
package com.torvovan.manager;

import android.os.Handler;

import app.database.LoginAccountDao;
import app.database.OrderDao;
import app.database.ProductTable;

import com.torvovan.mo.GetUiAppConfig;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.KitchenProductItemCombine;
import com.torvovan.mo.KoiCustommaterialValue;
import com.torvovan.mo.KoiMaterial;
import com.torvovan.mo.KoiSugarInitValue;
import com.torvovan.mo.LoginAccount;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.mo.ShareKds;

import java.util.ArrayList;
import java.util.List;

public class AppState {

    public static List<KitchenProductItemCombine> productItemCombines = new ArrayList<>();

    public static GetUiAppConfig pushConfig;
    public static Handler uiHandler;
    public static OrderDao dataService;
    public static ProductTable orderDataService;
    public static LoginAccountDao storeService;
    public static LoginAccount loginAccount;
    public static int followSystemValue;
    public static int warningToneValue;
    public static String defaultAnnouncement = "顾客请到柜台取菜";
    public static String appId;
    public static List<ShareKds> shareKdsList;
    /**
     * isLargeScreen always returns false, so these limits are 40 and 30. They are fixed when the
     * class is first loaded.
     */
    public static int primaryLimit = isLargeScreen()?70: 40;
    public static int secondaryLimit = isLargeScreen()?50: 30;

    public static List<KitchenOrder> orders;
    public static List<SdkKitchenProductItem> sdkProductItems;

    public static boolean isLargeScreen(){
        return false;
    }
    public static void sendDelayedMessage(int what) {
        // Posts an empty message with the given what after 20 ms. While no handler has been set,
        // the call does nothing.
        if (uiHandler != null) {
            uiHandler.sendEmptyMessageDelayed(what, 20);
        }
    }

    public static int modeIndex = 0;



    public static List<KoiSugarInitValue> sugarInitValues = new ArrayList<>();

    public static List<KoiMaterial> koiMaterials = new ArrayList<>();
    public static List<KoiMaterial> koiMaterialsBackup = new ArrayList<>();
    public static List<KoiMaterial> koiMaterialsExtra = new ArrayList<>();
    public static List<KoiCustommaterialValue> customMaterialValues = new ArrayList<>();

}
