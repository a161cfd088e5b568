/*
 * Stores the app's settings and small cached records in OptionStore as strings, one fixed key per
 * value, with a setter that writes the key and a getter that reads it back with a default. Flags
 * are encoded as "1"/"0", numbers as decimal text read back with Integer.parseInt, and lists, maps
 * and objects as JSON written and read through Gson with a TypeToken for the generic type. Each
 * getter reads OptionStore on every call and parses the text again, so a write shows up on the
 * next read. Lists returned by getters are fresh objects, so a caller that edits one must pass it
 * back to the matching setter or use the add/remove helpers, which do the read, edit and write in
 * one call. A few defaults depend on shared state: AppState.modeIndex and the stored run type.
 */
package com.torvovan.manager;

import android.text.TextUtils;

import app.log.Logger2;
import app.util.DateUtil;
import app.util.GsonHolder;
import app.util.ListUtil;
import app.util.SoundPlayer;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvovan.R;
import com.torvovan.mo.AreaDomainConfig;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.KoiCustommaterialValue;
import com.torvovan.mo.KoiMaterial;
import com.torvovan.mo.KoiSugarInitValue;
import com.torvovan.mo.SalesStatistics;
import com.torvovan.mo.SdkCashier;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.mo.ShareKds;
import com.torvovan.mo.TasteColor;
import com.torvovan.mo.TvMarkVo;
import com.torvovan.mo.TvOperate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static. Apart from the two public fields below, the class keeps nothing in
 * memory; every other value lives in OptionStore.
 */
public class KitchenSettings {
    /**
     * Shared mutable static that is never written to OptionStore, so it goes back to 0 whenever
     * the process restarts.
     */
    public static int lastIndex;

    /**
     * Starts at 1 on each process start. Because it is not persisted, changes to it last only for
     * the life of the process.
     */
    public static int defaultDisplayMode = 1;

    /**
     * A null list writes nothing and keeps the previously stored JSON. A non-null list, even an
     * empty one, is serialized and replaces it, so an empty list is stored as "[]".
     */
    public static void setMaterialValueForMaterial(List<KoiMaterial> koiCustommaterialValues) {

        if (koiCustommaterialValues != null) {
            final Type type = new TypeToken<List<KoiMaterial>>() {
            }.getType();
            final String value = GsonHolder.getGson().toJson(koiCustommaterialValues, type);
            OptionStore.putValue("material_value_for_material", value);
        }
    }


    /**
     * Writes the same List<KoiMaterial> JSON shape as the two neighbouring setters but under its
     * own key, so a reader must use the key that matches the setter that wrote it. A null list
     * leaves the old value in place.
     */
    public static void setMaterialValue(List<KoiMaterial> koiSugarInitValues) {

        if (koiSugarInitValues != null) {
            final Type type = new TypeToken<List<KoiMaterial>>() {
            }.getType();
            final String value = GsonHolder.getGson().toJson(koiSugarInitValues, type);
            OptionStore.putValue("material_value", value);
        }
    }


    /**
     * Stores a third List<KoiMaterial> under its own key. A null argument is ignored, as in the
     * other material setters.
     */
    public static void setMaterialWuliaoValue(List<KoiMaterial> koiMaterials) {

        if (koiMaterials != null) {
            final Type type = new TypeToken<List<KoiMaterial>>() {
            }.getType();
            final String value = GsonHolder.getGson().toJson(koiMaterials, type);
            OptionStore.putValue("material_wuliao_value", value);
        }
    }


    /**
     * Serializes KoiCustommaterialValue items rather than KoiMaterial. Passing null skips the
     * write.
     */
    public static void setMaterialValueValue(List<KoiCustommaterialValue> koiCustommaterialValues) {

        if (koiCustommaterialValues != null) {
            final Type type = new TypeToken<List<KoiCustommaterialValue>>() {
            }.getType();
            final String value = GsonHolder.getGson().toJson(koiCustommaterialValues, type);
            OptionStore.putValue("material_value_value", value);
        }
    }


    /**
     * Same null-skip rule as the material setters. The list is stored under the sugar key.
     */
    public static void setSugarValue(List<KoiSugarInitValue> koiSugarInitValues) {

        if (koiSugarInitValues != null) {
            final Type type = new TypeToken<List<KoiSugarInitValue>>() {
            }.getType();
            final String value = GsonHolder.getGson().toJson(koiSugarInitValues, type);
            OptionStore.putValue("sugar_value", value);
        }
    }

    public static void setPageButtonScrollEnable(boolean enable) {
        OptionStore.putValue("is_page_button_scroll_enable", enable ? "1" : "0");
    }

    /**
     * Shared decoding for the flags: only the exact text "1" means true. Any other non-empty text,
     * such as "0" or "true", means false. The else branch covers a store that hands back an empty
     * or missing value despite the default.
     */
    public static boolean isPageButtonScrollEnable() {
        String value = OptionStore.getValueOrDefault("is_page_button_scroll_enable", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setWaitGetNumber(boolean enable) {
        OptionStore.putValue("is_wait_get_number", enable ? "1" : "0");
    }

    /**
     * The default "1" means the feature is on until it is explicitly turned off.
     */
    public static boolean isWaitGetNumber() {
        String value = OptionStore.getValueOrDefault("is_wait_get_number", "1");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setLabelPrintIp(String value) {
        OptionStore.putValue("label_print_ip", value);
    }

    public static void setPosPrintIp(String value) {
        OptionStore.putValue("pos_print_ip", value);
    }

    public static String getPosPrintIp() {
        return OptionStore.getValueOrDefault("pos_print_ip", "");
    }

    public static String getLabelPrintIp() {
        return OptionStore.getValueOrDefault("label_print_ip", "");
    }

    /**
     * There is no null check here. Gson writes a null list as "null", which getKdsShare later
     * reads as no list and replaces with an empty one.
     */
    public static void setKdsShare(List<ShareKds> shareKdsList) {
        final Type type = new TypeToken<List<ShareKds>>() {
        }.getType();
        String value = GsonHolder.getGson().toJson(shareKdsList, type);
        OptionStore.putValue("kds_share", value);
    }

    /**
     * When nothing is stored, the empty string or "null" gives Gson nothing to build, and the else
     * branch returns a new, mutable ArrayList. Callers can therefore add to the result without a
     * null check.
     */
    public static List<ShareKds> getKdsShare() {
        String value = OptionStore.getValueOrDefault("kds_share", "");
        final Type type = new TypeToken<List<ShareKds>>() {
        }.getType();
        // The result is assigned to an ArrayList variable, which depends on Gson's default choice
        // of ArrayList when it builds a List type.
        ArrayList<ShareKds> shareKdsList = GsonHolder.getGson().fromJson(value, type);
        if (ListUtil.isNotEmpty(shareKdsList)) {
            return shareKdsList;
        } else {
            return new ArrayList<>();
        }
    }

    public static void setConfirmIpInTv(boolean enable) {
        OptionStore.putValue("is_confirm_ip_in_tv", enable ? "1" : "0");
    }

    public static void setStartInBoot(boolean open) {
        OptionStore.putValue("is_start_in_boot", open ? "1" : "0");
    }

    /**
     * Defaults to "1", so start-in-boot is treated as on until it is explicitly set off.
     */
    public static boolean isStartInBoot() {
        String value = OptionStore.getValueOrDefault("is_start_in_boot", "1");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static boolean isConfirmIpInTv() {
        String value = OptionStore.getValueOrDefault("is_confirm_ip_in_tv", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setDeviceType(int value) {
        OptionStore.putValue("device_type", value + "");
    }


    /**
     * The value is stored as an index, such as "0" or "1", written by setDeviceType.
     */
    public static int getDeviceType() {
        // older versions stored the device name instead of its index
        String value = OptionStore.getValueOrDefault("device_type", "0");
        // Each index also has two name strings, and both map to the same index. For example, the
        // stored text "Label Printer" yields 1 without reaching parseInt.
        if (value.equals("小票机") || value.equals("Receipt Printer")) {
            return 0;
        } else if (value.equals("标签机") || value.equals("Label Printer")) {
            return 1;
        } else {
            // Any other text must be a decimal integer; otherwise Integer.parseInt throws
            // NumberFormatException back to the caller.
            return Integer.parseInt(value);
        }
    }

    public static void setAdsIp(String value) {
        OptionStore.putValue("ads_ip", value);
    }

    public static String getAdsIp() {
        return OptionStore.getValueOrDefault("ads_ip", "");
    }

    public static void setTvIp(String value) {
        OptionStore.putValue("tv_ip", value);
    }

    public static String getTvIp() {
        return OptionStore.getValueOrDefault("tv_ip", "");
    }

    public static String getKdsLocalName() {
        return OptionStore.getValueOrDefault("kds_local_name", "");
    }

    public static void setKdsLocalName(String value) {
        OptionStore.putValue("kds_local_name", value);
    }

    public static String getKdsNumberNamePrefix() {
        return OptionStore.getValueOrDefault("kds_number_name_prefix", "");
    }

    public static void setKdsNumberNamePrefix(String value) {
        OptionStore.putValue("kds_number_name_prefix", value);
    }

    public static void setGeTuiPushAlias(String value) {
        OptionStore.putValue("GeTuiPushAlias", value);
    }

    public static String getGeTuiPushAlias() {
        return OptionStore.getValueOrDefault("GeTuiPushAlias", "");
    }


    /**
     * Passing null stores the empty string rather than "null", which makes getKitchenOrderInfo
     * return an empty list.
     */
    public static void setKitchenOrderInfo(List<KitchenOrder> value) {
        final Type goodsType = new TypeToken<List<KitchenOrder>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        if (value == null) {
            OptionStore.putValue("kitchen_order_info", "");
        } else {
            String entry = gson.toJson(value, goodsType);
            OptionStore.putValue("kitchen_order_info", entry);
        }
    }

    /**
     * The stored run type also decides the default for getWxMealNoticeIndex.
     */
    public static void setRunType(String runType) {
        OptionStore.putValue("run_type", runType);
    }

    public static String getRunType() {
        return OptionStore.getValueOrDefault("run_type", "");
    }

    /**
     * Same null-to-empty rule as setKitchenOrderInfo, but for the history key. The setter writes
     * the full list; only the getter limits how many entries come back.
     */
    public static void setHistoryKitchenOrderInfo(List<KitchenOrder> value) {
        final Type goodsType = new TypeToken<List<KitchenOrder>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        if (value == null) {
            OptionStore.putValue("history_kitchen_order_info", "");
        } else {
            String entry = gson.toJson(value, goodsType);
            OptionStore.putValue("history_kitchen_order_info", entry);
        }
    }

    /**
     * Unlike the history getter, this returns every stored order with no size limit. An empty
     * stored value gives a new empty list.
     */
    public static List<KitchenOrder> getKitchenOrderInfo() {
        String str = OptionStore.getValueOrDefault("kitchen_order_info", "");
        Type collectionType = new TypeToken<List<KitchenOrder>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        List<KitchenOrder> kitchenOrderArrayList;
        if (StringUtil.hasValue(str)) {
            kitchenOrderArrayList = gson.fromJson(str, collectionType);
        } else {
            kitchenOrderArrayList = new ArrayList<>();
        }
        return kitchenOrderArrayList;
    }


    /**
     * A null list clears the key to "" so the getter returns an empty list. The local variable
     * just holds the key string.
     */
    public static void setHistoryKitchenProductInfo(List<SdkKitchenProductItem> value) {
        final Type goodsType = new TypeToken<List<SdkKitchenProductItem>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        String tip = "history_kitchen_product_info";
        if (value == null) {
            OptionStore.putValue(tip, "");
        } else {
            String entry = gson.toJson(value, goodsType);
            OptionStore.putValue(tip, entry);
        }
    }

    /**
     * Returns at most the first 100 stored orders, in the order they were serialized.
     */
    public static List<KitchenOrder> getHistoryKitchenOrderInfo() {
        String str = OptionStore.getValueOrDefault("history_kitchen_order_info", "");
        Type collectionType = new TypeToken<List<KitchenOrder>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        List<KitchenOrder> kitchenOrderArrayList;
        if (StringUtil.hasValue(str)) {
            kitchenOrderArrayList = gson.fromJson(str, collectionType);
            // For example, 99 stored orders are returned whole. With 250 stored, only indices 0 to
            // 99 come back.
            if (kitchenOrderArrayList.size() < 100) {
                return kitchenOrderArrayList;
            }
            // subList returns a view backed by the freshly parsed list, not a copy. Structural
            // changes to the view therefore follow the usual subList rules. For exactly 100 items,
            // the view spans the whole list.
            return kitchenOrderArrayList.subList(0, 100);
        } else {
            kitchenOrderArrayList = new ArrayList<>();
        }
        return kitchenOrderArrayList;
    }

    /**
     * Same 100-entry cap and subList view as getHistoryKitchenOrderInfo, applied to product items.
     */
    public static List<SdkKitchenProductItem> getHistoryKitchenProductInfo() {
        String str = OptionStore.getValueOrDefault("history_kitchen_product_info", "");
        Type collectionType = new TypeToken<List<SdkKitchenProductItem>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        List<SdkKitchenProductItem> kitchenOrderArrayList;
        if (StringUtil.hasValue(str)) {
            kitchenOrderArrayList = gson.fromJson(str, collectionType);
            if (kitchenOrderArrayList.size() < 100) {
                return kitchenOrderArrayList;
            }
            return kitchenOrderArrayList.subList(0, 100);
        } else {
            kitchenOrderArrayList = new ArrayList<>();
        }
        return kitchenOrderArrayList;
    }

    public static void setOrderSingleShow(boolean orderSingleShow) {
        OptionStore.putValue("is_order_single_show", orderSingleShow ? "1" : "0");
    }

    /**
     * The default depends on AppState.modeIndex, which is read on every call. With modeIndex 1 and
     * nothing stored, the result is true; in any other mode it is false. A value that has been
     * stored overrides both defaults.
     */
    public static boolean isOrderSingleShow() {
        String value;
        if (AppState.modeIndex != 1) {
            value = OptionStore.getValueOrDefault("is_order_single_show", "0");
        } else {
            value = OptionStore.getValueOrDefault("is_order_single_show", "1");
        }
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setCombineFoodModel(boolean combineFood) {
        OptionStore.putValue("is_combine_food_model", combineFood ? "1" : "0");
    }

    public static boolean isCombineFoodModel() {
        String value = OptionStore.getValueOrDefault("is_combine_food_model", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setCallInFoodModel(boolean combineFood) {
        OptionStore.putValue("is_call_in_food_model", combineFood ? "1" : "0");
    }

    public static boolean isCallInFoodModel() {
        String value = OptionStore.getValueOrDefault("is_call_in_food_model", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setSyncMarkNoToMiniProgram(boolean sync) {
        OptionStore.putValue("is_sync_mark_no_to_mini_program", sync ? "1" : "0");
    }

    /**
     * Defaults to on. This is the only flag whose empty-value fallback returns true instead of
     * false.
     */
    public static boolean isSyncMarkNoToMiniProgram() {
        String value = OptionStore.getValueOrDefault("is_sync_mark_no_to_mini_program", "1");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return true;
        }
    }

    public static void setByTime(boolean byTime) {
        OptionStore.putValue("is_by_time", byTime ? "1" : "0");
    }

    public static boolean isByTime() {
        String value = OptionStore.getValueOrDefault("is_by_time", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setTheSameFoodShowTogether(boolean theSameFoodShowTogether) {
        OptionStore.putValue("is_the_same_food_show_together", theSameFoodShowTogether ? "1" : "0");
    }

    public static boolean isTheSameFoodShowTogether() {
        String value = OptionStore.getValueOrDefault("is_the_same_food_show_together", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setBatchInFoodCombineModel(boolean batchInFoodCombineModel) {
        OptionStore.putValue("is_batch_in_food_combine_model", batchInFoodCombineModel ? "1" : "0");
    }

    /**
     * Defaults to "1", so batch combining is on until it is explicitly disabled.
     */
    public static boolean isBatchInFoodCombineModel() {
        String value = OptionStore.getValueOrDefault("is_batch_in_food_combine_model", "1");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    /**
     * Parses the stored decimal text and returns 1 when nothing is stored. Non-numeric text throws
     * NumberFormatException.
     */
    public static int getDishShowType() {
        return Integer.parseInt(OptionStore.getValueOrDefault("DishShowType", "1"));
    }

    public static void setProductMergePartFinish(boolean productMergePartFinish) {
        OptionStore.putValue("isProductMergePartFinish", productMergePartFinish ? "1" : "0");
    }

    public static boolean isProductMergePartFinish() {
        String value = OptionStore.getValueOrDefault("isProductMergePartFinish", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setUiSizeIndex(int value) {
        OptionStore.putValue("ui_size_index", value + "");
    }


    /**
     * Index defaults to 2 when no size has been saved through setUiSizeIndex.
     */
    public static int getUiSizeIndex() {
        return Integer.parseInt(OptionStore.getValueOrDefault("ui_size_index", "2"));
    }

    public static int getDishFinishType() {
        return Integer.parseInt(OptionStore.getValueOrDefault("DishFinishType", "1"));
    }

    public static void setDishShowSize(int value) {
        OptionStore.putValue("DishShowSize", value + "");
    }

    /**
     * Defaults to 0. The stored text comes from setDishShowSize as value + "".
     */
    public static int getDishShowSize() {
        return Integer.parseInt(OptionStore.getValueOrDefault("DishShowSize", "0"));
    }

    public static void setChaseProductFrontShow(boolean chaseProductFrontShow) {
        OptionStore.putValue("isChaseProductFrontShow", chaseProductFrontShow ? "1" : "0");
    }

    public static boolean isChaseProductFrontShow() {
        String value = OptionStore.getValueOrDefault("isChaseProductFrontShow", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setCallWhenSearchOrder(boolean callWhenSearchOrder) {
        OptionStore.putValue("isCallWhenSearchOrder", callWhenSearchOrder ? "1" : "0");
    }

    public static boolean isCallWhenSearchOrder() {
        String value = OptionStore.getValueOrDefault("isCallWhenSearchOrder", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setGaodingNeedCallNumber(boolean gaodingNeedCallNumber) {
        OptionStore.putValue("isGaodingIsNeedCallNumber", gaodingNeedCallNumber ? "1" : "0");
    }

    public static boolean isGaodingNeedCallNumber() {
        String value = OptionStore.getValueOrDefault("isGaodingIsNeedCallNumber", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setTvNumberScroll(boolean scroll) {
        OptionStore.putValue("isTvNumberScroll", scroll ? "1" : "0");
    }

    public static boolean isTvNumberScroll() {
        String value = OptionStore.getValueOrDefault("isTvNumberScroll", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }


    public static void setQuickProductFrontShow(boolean chaseProductFrontShow) {
        OptionStore.putValue("isQuickProductFrontShow", chaseProductFrontShow ? "1" : "0");
    }

    public static boolean isQuickProductFrontShow() {
        String value = OptionStore.getValueOrDefault("isQuickProductFrontShow", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setPrintTextPlusIv(boolean printTextPlusIv) {
        OptionStore.putValue("isPrintTextPlusIv", printTextPlusIv ? "1" : "0");
    }

    public static boolean isPrintTextPlusIv() {
        String value = OptionStore.getValueOrDefault("isPrintTextPlusIv", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setCountChefEfficient(boolean countChefEfficient) {
        OptionStore.putValue("is_count_chef_efficient", countChefEfficient ? "1" : "0");
    }

    public static boolean isCountChefEfficient() {
        String value = OptionStore.getValueOrDefault("is_count_chef_efficient", "0");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    /**
     * Passing null removes the key instead of writing "null". getWxMealNoticeIndex then falls back
     * to its run-type default.
     */
    public static void setWxMealNoticeIndex(Integer wxMealNoticeIndex) {
        if (wxMealNoticeIndex == null) {
            OptionStore.removeValue("WxMealNoticeIndex");
        } else {
            OptionStore.putValue("WxMealNoticeIndex", wxMealNoticeIndex + "");
        }
    }

    /**
     * With nothing stored, a run type of exactly "KDS" gives 2 and any other run type gives 0. A
     * stored index, for example "1", is returned whatever the run type.
     */
    public static int getWxMealNoticeIndex() {
        int defaultIndex = 0;
        String runType = getRunType();
        if (runType.equals("KDS"))
            defaultIndex = 2;
        return Integer.parseInt(OptionStore.getValueOrDefault("WxMealNoticeIndex", defaultIndex + ""));
    }

    /**
     * Appends without checking for duplicates, so adding the same address twice stores it twice.
     * When nothing is stored, Gson returns null for the empty text and a new list is started.
     */
    public static void addTvIp(String value) {
        String tvIpsStr = OptionStore.getValueOrDefault("tv_ips", "");
        final Type goodsType = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        List<String> tvIpList = gson.fromJson(tvIpsStr, goodsType);
        if (tvIpList == null) {
            tvIpList = new ArrayList<>();
        }
        // The add happens on the freshly parsed list, and the whole list is written back,
        // replacing the stored JSON.
        tvIpList.add(value);
        String tvIpListStr = gson.toJson(tvIpList, goodsType);
        OptionStore.putValue("tv_ips", tvIpListStr);
    }

    /**
     * List.remove(Object) drops only the first matching entry, so a duplicated address needs one
     * call per copy. When nothing is stored or the list is empty, nothing is written.
     */
    public static void removeTvIp(String value) {
        String tvIpsStr = OptionStore.getValueOrDefault("tv_ips", "");
        final Type goodsType = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        List<String> tvIpList = gson.fromJson(tvIpsStr, goodsType);
        if (ListUtil.isNotEmpty(tvIpList)) {
            tvIpList.remove(value);
            String tvIpListStr = gson.toJson(tvIpList, goodsType);
            OptionStore.putValue("tv_ips", tvIpListStr);
        }
    }

    /**
     * Returns a new empty list instead of null when the key is unset, so callers can iterate
     * directly.
     */
    public static List<String> getTvIps() {
        String tvIpsStr = OptionStore.getValueOrDefault("tv_ips", "");
        final Type goodsType = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        List<String> tvIpList = gson.fromJson(tvIpsStr, goodsType);
        if (tvIpList == null) {
            return new ArrayList<>();
        }
        return tvIpList;
    }

    /**
     * Returns the stored index, defaulting to 3. getNumberTextSizeSp uses it as a position in a
     * string array.
     */
    public static int getTvNumberTextSize() {
        String value = OptionStore.getValueOrDefault("tv_number_text_size", "3");
        return Integer.parseInt(value);
    }

    /**
     * Reads with getValue rather than a default, unlike most getters here. The result is whatever
     * OptionStore returns for an unset key.
     */
    public static String getLastQueryCrossStorePrintInfoDateTime() {
        return OptionStore.getValue("last_queryCrossStorePrintInfo_dateTime");
    }

    /**
     * A null dateTime skips the adjustment and is passed to OptionStore unchanged.
     */
    public static void setLastQueryCrossStoreDateTime(String dateTime) {
        // stores a time one second after the given one
        if (dateTime != null) {
            // Parses with DateUtil and formats back with DateUtil, so the input must be in the
            // format DateUtil.parseDateTime accepts. For example, a time of 10:00:05 is saved as
            // 10:00:06.
            Date date = DateUtil.parseDateTime(dateTime);
            long time = date.getTime();
            Date timeOut = new Date(time + 1000L);
            dateTime = DateUtil.formatDateTime(timeOut);
        }
        OptionStore.putValue("last_queryCrossStorePrintInfo_dateTime", dateTime);
    }

    public static void setTvNumberTextSize(int size) {
        OptionStore.putValue("tv_number_text_size", size + "");
    }

    /**
     * Maps the stored size index to an sp value from a string resource array. With the default
     * index 3, the fourth entry is parsed. The index must be below the array length, and the entry
     * must be a decimal integer.
     */
    public static int getNumberTextSizeSp() {
        String[] sizes = SoundPlayer.getStringArray2(R.array.number_text_size_sp_str);
        int index = getTvNumberTextSize();
        return Integer.parseInt(sizes[index]);
    }

    /**
     * Defaults to index 1 when nothing is stored. Numeric text is parsed directly.
     */
    public static int getTvConnectType() {
        // older versions stored the connection name instead of its index
        String value = OptionStore.getValueOrDefault("tv_connect_type", "1");
        // Two name strings are mapped to fixed indices 0 and 1 before parseInt is tried. Any other
        // non-numeric text throws NumberFormatException.
        if (value.equals("HDMI连接")) {
            return 0;
        } else if (value.equals("局域网连接")) {
            return 1;
        } else {
            return Integer.parseInt(value);
        }
    }

    /**
     * Unlike addTvIp, this skips a name already present, judged by String.equals. The list is
     * written back even when nothing changed.
     */
    public static void addAreaName(String value) {
        List<String> areaNameList = getAreaNames();
        if (!areaNameList.contains(value)) {
            areaNameList.add(value);
        }
        final Type goodsType = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        String areaNameStr = gson.toJson(areaNameList, goodsType);
        OptionStore.putValue("area_name", areaNameStr);
    }

    /**
     * Removes one matching name if present. The list is re-serialized either way, so an unset key
     * becomes the stored text "[]" after this call.
     */
    public static void removeAreaName(String value) {
        List<String> areaNameList = getAreaNames();
        if (ListUtil.isNotEmpty(areaNameList)) {
            if (areaNameList.contains(value)) {
                areaNameList.remove(value);
            }
        }
        final Type goodsType = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        String areaNameStr = gson.toJson(areaNameList, goodsType);
        OptionStore.putValue("area_name", areaNameStr);
    }

    /**
     * A missing or empty stored value parses to null in Gson and is replaced with a new empty
     * list.
     */
    public static List<String> getAreaNames() {
        String areaNamesStr = OptionStore.getValueOrDefault("area_name", "");
        final Type goodsType = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        List<String> areaNamesList = gson.fromJson(areaNamesStr, goodsType);
        if (areaNamesList == null) {
            areaNamesList = new ArrayList<>();
        }
        return areaNamesList;
    }

    /**
     * Adds the name only if it is not already present, then writes the whole list back, as
     * addAreaName does.
     */
    public static void addProductNameAds(String value) {
        List<String> productNameAdsList = getProductNameAds();
        if (!productNameAdsList.contains(value)) {
            productNameAdsList.add(value);
        }
        final Type goodsType = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        String productNameAdsStr = gson.toJson(productNameAdsList, goodsType);
        OptionStore.putValue("product_name_ads", productNameAdsStr);
    }

    /**
     * Removes one occurrence if present. The resulting list, possibly empty, is always written
     * back.
     */
    public static void removeProductNameAds(String value) {
        List<String> productNameAdsList = getProductNameAds();
        if (ListUtil.isNotEmpty(productNameAdsList)) {
            if (productNameAdsList.contains(value)) {
                productNameAdsList.remove(value);
            }
        }
        final Type goodsType = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        String productNameAdsStr = gson.toJson(productNameAdsList, goodsType);
        OptionStore.putValue("product_name_ads", productNameAdsStr);
    }

    /**
     * Never returns null. An unset key gives a fresh empty list.
     */
    public static List<String> getProductNameAds() {
        String productNameAdsStr = OptionStore.getValueOrDefault("product_name_ads", "");
        final Type goodsType = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        List<String> productNameAdsList = gson.fromJson(productNameAdsStr, goodsType);
        if (productNameAdsList == null) {
            productNameAdsList = new ArrayList<>();
        }
        return productNameAdsList;
    }

    /**
     * Duplicate detection uses TasteColor.equals through List.contains, so whether two colors
     * count as equal depends on that class.
     */
    public static void addTasteColor(TasteColor value) {
        List<TasteColor> tasteColorList = getTasteColors();
        if (!tasteColorList.contains(value)) {
            tasteColorList.add(value);
        }
        final Type goodsType = new TypeToken<List<TasteColor>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        String tasteColorStr = gson.toJson(tasteColorList, goodsType);
        OptionStore.putValue("taste_color", tasteColorStr);
    }

    /**
     * Removes the first element equal to the argument, as judged by TasteColor.equals, then
     * rewrites the stored list.
     */
    public static void removeTasteColor(TasteColor value) {
        List<TasteColor> tasteColorList = getTasteColors();
        if (ListUtil.isNotEmpty(tasteColorList)) {
            if (tasteColorList.contains(value)) {
                tasteColorList.remove(value);
            }
        }
        final Type goodsType = new TypeToken<List<TasteColor>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        String tasteColorStr = gson.toJson(tasteColorList, goodsType);
        OptionStore.putValue("taste_color", tasteColorStr);
    }

    /**
     * Returns a new mutable list each call. Changes to it reach storage only through addTasteColor
     * or removeTasteColor.
     */
    public static List<TasteColor> getTasteColors() {
        String tasteColorStr = OptionStore.getValueOrDefault("taste_color", "");
        final Type goodsType = new TypeToken<List<TasteColor>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        List<TasteColor> tasteColorList = gson.fromJson(tasteColorStr, goodsType);
        if (tasteColorList == null) {
            tasteColorList = new ArrayList<>();
        }
        return tasteColorList;
    }

    public static void setTimeoutAlarm(boolean flag) {
        OptionStore.putValue("is_timeout_alarm", flag ? "1" : "0");
    }

    /**
     * Defaults to "1", so the timeout alarm is on until it is explicitly disabled.
     */
    public static boolean isTimeoutAlarm() {
        String value = OptionStore.getValueOrDefault("is_timeout_alarm", "1");
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    /**
     * Stores the minutes as free text. The getters return it as a string and do not parse it.
     */
    public static void setTimeoutMinute(String minute) {
        OptionStore.putValue("timeout_minute", minute);
    }

    public static String getTimeoutMinute() {
        return getTimeoutMinuteOf(null);
    }

    /**
     * Returns the stored text, or "20" when the key is missing or empty. TextUtils.isEmpty treats
     * null and "" alike.
     */
    public static String getTimeoutMinuteOf(SdkKitchenProductItem sdkKitchenProductItem) {
        String value = OptionStore.getValue("timeout_minute");
        if (TextUtils.isEmpty(value)) {
            return "20";
        }
        return value;
    }

    public static void setNotificationForTvIndex(int index) {
        OptionStore.putValue("NotificationForTvIndex", index + "");
    }

    public static int getNotificationForTvIndex() {
        // Defaults to index 0 and throws NumberFormatException on stored text that is not an
        // integer.
        return Integer.parseInt(OptionStore.getValueOrDefault("NotificationForTvIndex", "0"));
    }

    public static void setUniqueAppId(String appId) {
        OptionStore.putValue("unique_app_id", appId);
    }

    public static String getUniqueAppId() {
        return OptionStore.getValueOrDefault("unique_app_id", "");
    }

    /**
     * Builds its own Gson instance instead of GsonHolder's, so any adapters GsonHolder registers
     * do not take part in this parse. The raw stored text is logged before it is parsed.
     */
    public static List<AreaDomainConfig> getDispatchConfigs() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<AreaDomainConfig>>() {
        }.getType();
        String configValue = OptionStore.getValueOrDefault("dispatch_configs", "");
        Logger2.d("dispatchConfigs:" + configValue);
        List<AreaDomainConfig> retVal;
        // An unset or cleared key parses to null, so callers must handle a null list here, unlike
        // most list getters in this class.
        retVal = gson.fromJson(configValue, type);
        return retVal;
    }

    /**
     * Writes the empty string rather than removing the key, which makes getDispatchConfigs return
     * null.
     */
    public static void clearDispatchConfigs() {
        OptionStore.putValue("dispatch_configs", "");
    }

    /**
     * The sync mark is the per-message-type stamp list that NotifyStampStore reads; an empty value
     * makes the next sync start from its default stamps.
     */
    public static void setSyncMark(String value) {
        OptionStore.putValue("kds_record_upload_sync_stamps_v3", value);
    }

    /**
     * Compares the stored text directly, with no empty-value branch. Default "1" means on.
     */
    public static boolean isSelectProductToFinishMarkNoAllCombine() {
        String value = OptionStore.getValueOrDefault("SelectProductToFinishMarkNoAllCombine", "1");
        return value.equals("1");
    }

    public static void setSelectProductToFinishMarkNoAllCombine(boolean productMergePartFinish) {
        OptionStore.putValue("SelectProductToFinishMarkNoAllCombine", productMergePartFinish ? "1" : "0");
    }


    /**
     * No setter for this key appears in this class. The value is read as on only when it is
     * exactly "1".
     */
    public static boolean isProductMergeInOrder() {
        String value = OptionStore.getValueOrDefault("ProductMergeInOrder", "0");
        return value.equals("1");
    }

    public static boolean isScaleValueKgToJin() {
        String value = OptionStore.getValueOrDefault("ScaleValueKgToJin", "0");
        return value.equals("1");
    }

    public static boolean isTakeOutDishPrint() {
        String value = OptionStore.getValueOrDefault("TakeOutDishPrint", "1");
        return value.equals("1");
    }

    public static void setProductMaxMerge(int value) {
        OptionStore.putValue("productMaxMerge", value + "");
    }

    /**
     * Defaults to 0 when no value has been saved through setProductMaxMerge.
     */
    public static int getProductMaxMerge() {
        return Integer.parseInt(OptionStore.getValueOrDefault("productMaxMerge", "0"));
    }

    public static void setProcessType(int value) {
        OptionStore.putValue("processType", value + "");
    }

    /**
     * A null map is written by Gson as "null", which getLastNumberNameMap reads back as an empty
     * map.
     */
    public static void setLastNumberNameMap(HashMap<String, String> currentMarkNo1) {
        final Type goodsType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        OptionStore.putValue("lastNumberNameMap", gson.toJson(currentMarkNo1, goodsType));
    }

    /**
     * Returns a new, empty HashMap when nothing usable is stored, so callers can put entries
     * without a null check.
     */
    public static HashMap<String, String> getLastNumberNameMap() {
        String mapStr = OptionStore.getValueOrDefault("lastNumberNameMap", "");
        final Type goodsType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Gson gson = GsonHolder.getGson();
        HashMap<String, String> map = gson.fromJson(mapStr, goodsType);
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }

    public static int getTangduVersion() {
        // Defaults to "0" and throws NumberFormatException on non-numeric stored text.
        String str = OptionStore.getValueOrDefault("tangdu_version", "0");
        return Integer.parseInt(str);
    }

    public static void setOperateModel(String flag) {
        OptionStore.putValue("operate_model", flag);
    }

    /**
     * Returns the stored operate model text, or a fixed default string when the key is unset.
     */
    public static String getOperateModel() {
        return OptionStore.getValueOrDefault("operate_model", "整单模式");
    }

    public static void setTvShowVideo(boolean flag) {
        OptionStore.putValue("is_tv_show_video", flag ? "1" : "0");
    }

    /**
     * As in isOrderSingleShow, modeIndex 1 flips the default to on, and any stored value wins over
     * either default.
     */
    public static boolean isTvShowVideo() {
        String value;
        if (AppState.modeIndex == 1) {
            value = OptionStore.getValueOrDefault("is_tv_show_video", "1");
        } else {
            value = OptionStore.getValueOrDefault("is_tv_show_video", "0");
        }
        if (StringUtil.hasValue(value)) {
            return "1".equals(value);
        } else {
            return false;
        }
    }

    public static void setCallMsg(String callMsg) {
        OptionStore.putValue("call_msg", callMsg);
    }

    public static String getCallMsgWithDefault(String defaultContent) {
        // 1-沏茶模式
        if (AppState.modeIndex == 1) {
            return "请取茶";
        }
        // In other modes, a non-empty stored message wins. If the stored value is empty, the
        // caller's defaultContent is returned.
        String callMsg = OptionStore.getValueOrDefault("call_msg", "");
        return StringUtil.hasValue(callMsg) ? callMsg : defaultContent;
    }

    public static void setRingSelect(String callMsg) {
        OptionStore.putValue("ring_select", callMsg);
    }

    public static void setRingSelectOrderChange(String callMsg) {
        OptionStore.putValue("ring_select_order_change", callMsg);
    }

    /**
     * When nothing is stored, ",0" is appended to the caller's default. For example, "ding"
     * becomes "ding,0". A stored value is returned as is, so it should already have the same
     * "value,number" shape.
     */
    public static String getRingSelectWithDefault(String defaultValue) {
        String ringSelect = OptionStore.getValueOrDefault("ring_select", "");
        return !StringUtil.hasValue(ringSelect) ? (defaultValue + ",0") : ringSelect;
    }

    /**
     * Same default rule as getRingSelectWithDefault, but applied to the order-change ring key.
     */
    public static String getRingSelectOrderChangeWithDefault(String defaultValue) {
        String ringSelectOrderChange = OptionStore.getValueOrDefault("ring_select_order_change", "");
        return !StringUtil.hasValue(ringSelectOrderChange) ? (defaultValue + ",0") : ringSelectOrderChange;
    }

    /**
     * Stores the count as free text. getCallCount parses it, so only decimal text can be read
     * back.
     */
    public static void setCallCount(String callCount) {
        OptionStore.putValue("call_count", callCount);
    }

    public static int getCallCount() {
        // Defaults to 2 calls when nothing is stored.
        String callCount = OptionStore.getValueOrDefault("call_count", "2");
        return Integer.parseInt(callCount);
    }

    public static void setOrderItemViewHeight(Integer height) {
        OptionStore.putValue("order_item_view_height", height + "");
    }

    public static Integer getOrderItemViewHeight() {
        // Defaults to a height of 470 when none is stored.
        String heightStr = OptionStore.getValueOrDefault("order_item_view_height", "470");
        return Integer.parseInt(heightStr);
    }

    public static void setDishMenuImageUrl(String url) {
        OptionStore.putValue("dish_menu_image_url", url);
    }

    public static String getDishMenuImageUrl() {
        return OptionStore.getValueOrDefault("dish_menu_image_url", "");
    }

    public static void setDishMenuByTime(String time) {
        OptionStore.putValue("dish_menu_by_time", time);
    }

    public static int getDishMenuByTime() {
        // Guards against empty text before parsing and returns 0 in that case, so an empty stored
        // time never reaches parseInt.
        String value = OptionStore.getValueOrDefault("dish_menu_by_time", "0");
        if (StringUtil.hasValue(value))
            return Integer.parseInt(value);
        return 0;
    }

    public static void setKdsTargetDensityDpi(int targetDensityDpi) {
        OptionStore.putValue("kds_target_density_dpi", targetDensityDpi + "");
    }

    public static int getKdsTargetDensityDpi() {
        // A default of -1 is returned when no density has been saved, which separates "never set"
        // from any real dpi value.
        String targetDensityDpiStr = OptionStore.getValueOrDefault("kds_target_density_dpi", "-1");
        return Integer.parseInt(targetDensityDpiStr);
    }

    public static void setKdsOriginalTargetDensityDpi(int targetDensityDpi) {
        OptionStore.putValue("kds_original_target_density_dpi", targetDensityDpi + "");
    }

    public static int getKdsOriginalTargetDensityDpi() {
        // Kept under a separate key from the target density, with the same -1 default when unset.
        String targetDensityDpiStr = OptionStore.getValueOrDefault("kds_original_target_density_dpi", "-1");
        return Integer.parseInt(targetDensityDpiStr);
    }

    public static void setShowLoginTip(boolean showLoginTip) {
        // Stores "true" or "false" rather than the "1"/"0" encoding used by the other flags, so a
        // reader must compare against those words.
        OptionStore.putValue("show_login_tip", showLoginTip + "");
    }

    public static void setLoginAccount(String loginAccount) {
        OptionStore.putValue("login_account", loginAccount);
    }

    public static String getLoginAccount() {
        return OptionStore.getValueOrDefault("login_account", "");
    }

    public static void setRememberJobNumber(boolean open) {
        OptionStore.putValue("RememberJobNumber", open ? "1" : "0");
    }

    public static boolean isRememberJobNumber() {
        // Compares the stored text directly; default "0" means off.
        String value = OptionStore.getValueOrDefault("RememberJobNumber", "0");
        return value.equals("1");
    }

    public static void setLoginCashier(SdkCashier sdkCashier) {
        // The whole cashier object is serialized as JSON. A null cashier is written as "null".
        OptionStore.putValue("login_cashier", GsonHolder.getGson().toJson(sdkCashier, SdkCashier.class));
    }

    public static SdkCashier getLoginCashier() {
        String value = OptionStore.getValueOrDefault("login_cashier", "");
        // Returns null when nothing is stored. Otherwise it returns a new object parsed from JSON
        // on each call, so changes to it are not saved until setLoginCashier is called.
        return StringUtil.hasValue(value) ? GsonHolder.getGson().fromJson(value, SdkCashier.class) : null;
    }

    public static void setSalesStatistics(List<SalesStatistics> value) {
        // A null or empty list writes nothing, so the previously saved statistics stay in place.
        if (ListUtil.isNotEmpty(value)) {
            Gson gson = GsonHolder.getGson();
            final Type goodsType = new TypeToken<List<SalesStatistics>>() {
            }.getType();
            String msg = gson.toJson(value, goodsType);
            OptionStore.putValue("SalesStatistics", msg);
        }
    }

    /**
     * Starts with an empty list, so an unset key returns an empty list rather than null.
     */
    public static List<SalesStatistics> getSalesStatistics() {
        List<SalesStatistics> salesStatisticsList = new ArrayList<>();
        String msg = OptionStore.getValueOrDefault("SalesStatistics", "");
        if (!TextUtils.isEmpty(msg)) {
            final Type goodsType = new TypeToken<List<SalesStatistics>>() {
            }.getType();
            salesStatisticsList = GsonHolder.getGson().fromJson(msg, goodsType);
        }
        return salesStatisticsList;
    }

    /**
     * Serializes the array as a JSON array of integers, for example "[1,1,1,3]".
     */
    public static void setSalesStatisticsParamsIndex(Integer[] value) {
        Gson gson = GsonHolder.getGson();
        String msg = gson.toJson(value, Integer[].class);
        OptionStore.putValue("SalesStatisticsParamsIndex", msg);
    }

    public static Integer[] getSalesStatisticsParamsIndex() {
        // A fresh default array is built on each call, so a caller that changes the returned
        // default does not affect later calls.
        Integer[] salesStatisticsList = {1, 1, 1, 3};
        String msg = OptionStore.getValueOrDefault("SalesStatisticsParamsIndex", "");
        if (!TextUtils.isEmpty(msg)) {
            Gson gson = GsonHolder.getGson();
            // A stored array is returned exactly as parsed, with no check on its length against
            // the four-element default.
            return gson.fromJson(msg, Integer[].class);
        }
        return salesStatisticsList;
    }

    public static TvMarkVo getLastTvMarkVo() {
        // Returns null when the key is unset or empty. Otherwise the JSON is parsed into a new
        // TvMarkVo.
        String value = OptionStore.getValueOrDefault("tv_last_tv_mark_vo", "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        final Type type = new TypeToken<TvMarkVo>() {
        }.getType();
        return GsonHolder.getGson().fromJson(value, type);
    }

    public static void setLastTvMarkVo(TvMarkVo tvMarkVo) {
        OptionStore.putValue("tv_last_tv_mark_vo", GsonHolder.getGson().toJson(tvMarkVo, TvMarkVo.class));
    }

    public static TvOperate getLastTvOperate() {
        // Same null-when-empty rule as getLastTvMarkVo, applied to the saved TvOperate.
        String value = OptionStore.getValueOrDefault("tv_last_tv_operate", "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        final Type type = new TypeToken<TvOperate>() {
        }.getType();
        return GsonHolder.getGson().fromJson(value, type);
    }

    public static void setLastTvOperate(TvOperate tvOperate) {
        OptionStore.putValue("tv_last_tv_operate", GsonHolder.getGson().toJson(tvOperate, TvOperate.class));
    }

    public static void setBatchingAccount(String value) {
        OptionStore.putValue("BatchingAccount", value);
    }

    public static String getBatchingAccount() {
        return OptionStore.getValueOrDefault("BatchingAccount", "");
    }

    public static void setBatchingLastDate(String value) {
        OptionStore.putValue("BatchingLastDate", value);
    }

    public static String getBatchingLastDate() {
        return OptionStore.getValueOrDefault("BatchingLastDate", "");
    }

    public static void setBatchingPassword(String value) {
        OptionStore.putValue("BatchingPassword", value);
    }

    public static String getBatchingPassword() {
        return OptionStore.getValueOrDefault("BatchingPassword", "");
    }

    public static void setBatchingUrl(String value) {
        OptionStore.putValue("BatchingUrl", value);
    }

    public static String getBatchingUrl() {
        return OptionStore.getValueOrDefault("BatchingUrl", "");
    }

    public static void setClientNo(String value) {
        OptionStore.putValue("client_no", value);
    }

    public static String getClientNo() {
        // Reads with getValue and no default, so an unset key yields whatever OptionStore returns
        // for a missing value.
        return OptionStore.getValue("client_no");
    }

    public static String getStoreAddress() {
        return OptionStore.getValueOrDefault("store_address", "");
    }

    public static String getStoreName() {
        return OptionStore.getValueOrDefault("store_name", "");
    }

    public static final void setLocalDeviceUid(String deviceUid) {
        OptionStore.putValue("local_device_uid", deviceUid);
    }

    public static final String getLocalDeviceUid() {
        // Like getClientNo, this has no default, unlike the many getters that fall back to "".
        return OptionStore.getValue("local_device_uid");
    }
}
