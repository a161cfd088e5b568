/*
 * Downloads sugar and material calculation data in five parallel HTTP requests, stores each result
 * in shared AppState lists, saves them through KitchenSettings and appends a progress line to
 * resultTv. setupViews normalizes the brand name from the intent and starts all requests one
 * second later; each success handler overwrites its list, saves it and calls onLoadDone. The
 * shared countdown in pendingLoads closes the activity when the last successful response arrives,
 * in whatever order the responses come back. Back presses only show a toast, so leaving depends on
 * that countdown.
 */
package com.torvovan.view.activity;

import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import app.log.Logger2;
import app.common.ToastUtil;
import app.net.HttpClient2;
import app.net.ServiceUrls;
import app.util.DateUtil;
import app.util.GsonHolder;

import butterknife.Bind;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.JsonData;
import com.torvovan.mo.KoiCustommaterialValue;
import com.torvovan.mo.KoiMaterial;
import com.torvovan.mo.KoiSugarInitValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载糖度、物料计算数据，下载完成后自动退出
 * */
public class KOIActivity extends BaseActivity {
    @Bind(R.id.result_tv)
    TextView resultTv;

    /**
     * Field initializers run top to bottom, so baseUrl must stay declared above the three request
     * URLs built from it; moved below them, those URLs would begin with "null".
     */
    private String baseUrl = ServiceUrls.cloudHost("https://area5-sync.example:443");
    private String sugarByBrandUrl = baseUrl + "/api2/pos/v1/kdsCustomSaccharimeter/querySaccharimeterByBrandName";
    private String materialUrl = baseUrl + "/api2/pos/v1/kdsCustomSaccharimeter/queryMaterial";
    private String customMaterialValueUrl = baseUrl + "/api2/pos/v1/kdsCustomSaccharimeter/queryMmaterialValue";

    private String brandName;

    /**
     * Must equal the number of requests that call onLoadDone on success; setupViews starts five:
     * one by brand, one per material type and one for custom values.
     */
    private int pendingLoads = 5;

    /**
     * Runs in the response callbacks; e.g. after four successes the counter is 1, and the fifth
     * brings it to 0, which appends the completion line, shows a toast and finishes. Failures and
     * non-zero statuses never decrement it.
     */
    private void onLoadDone() {
        pendingLoads--;
        if (pendingLoads == 0) {
            appendResult("糖度、物料计算数据下载完成");
            ToastUtil.show(activity, "糖度、物料计算数据下载完成");
            finish();
        }
    }

    /**
     * Rebuilds the whole text with a newline before the new message, so each message sits on its
     * own line and earlier ones are kept.
     */
    private void appendResult(String str) {
        resultTv.setText(resultTv.getText().toString() + "\n" + str);
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void prepareData() {
        setContentView(R.layout.activity_koi);
    }

    @Override
    protected void setupViews() {
        // Two brand names are mapped case-insensitively before use, e.g. "cafe" becomes "The"; any
        // other value is sent unchanged.
        brandName = getIntent().getStringExtra("brandName");
        if (brandName.equalsIgnoreCase("菁选")) {
            brandName = "Plus";
        }
        if (brandName.equalsIgnoreCase("Cafe")) {
            brandName = "The";
        }
        Logger2.d("brandNameStr:" + brandName);
        appendResult("糖度、物料计算数据下载中，请不要退出，等待下载完成自动退出");
        // Posting through the text view delays the requests by 1000 ms and runs this Runnable on
        // the UI thread; the five calls are only started here, not awaited, so their responses may
        // arrive in any order.
        resultTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSugarByBrand(brandName);
                loadMaterials(MaterialType.sugar);
                loadMaterials(MaterialType.material);
                loadMaterials(MaterialType.customMaterial);
                // The activity closes only after all five requests have written their data.
                loadCustomMaterialValues();
            }
        }, 1000);
    }

    @Override
    protected void setupListeners() {

    }

    /**
     * 按类型下载物料：0=糖度加料，1=物料，2=物料加料
     */
    public void loadMaterials(final Integer materialType) {
        // The type goes into the JSON body as materialType; a JSONException from put is only
        // printed, and the request is sent anyway.
        JSONObject param = new JSONObject();
        try {
            param.put("materialType", materialType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient2.request(materialUrl, param, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onNetError(responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger2.d("responseString:" + responseString);
                JsonData dataResp = new JsonData(responseString);
                if (dataResp.getStatus() == 0) {
                    Logger2.d("state success");
                    Logger2.d(dataResp.getJsonDataStr());
                    // A null list is treated as empty, like loadSugarByBrand does.
                    List<KoiMaterial> list = GsonHolder.getGson().fromJson(dataResp.getJsonDataStr(),
                            new TypeToken<List<KoiMaterial>>() {
                            }.getType());
                    if (list == null) {
                        list = new ArrayList<KoiMaterial>();
                    }
                    // intValue() makes each comparison unbox the MaterialType Integer and compare
                    // numbers, not object references. sugar replaces koiMaterials, material
                    // replaces koiMaterialsBackup and customMaterial replaces koiMaterialsExtra,
                    // each with its own KitchenSettings setter; any other type stores nothing but
                    // still counts in onLoadDone.
                    if (materialType.intValue() == MaterialType.sugar) {
                        AppState.koiMaterials.clear();
                        AppState.koiMaterials.addAll(list);
                        KitchenSettings.setMaterialValue(AppState.koiMaterials);
                        appendResult("糖度加料，更新时间：" + DateUtil.currentDateTime());
                    } else if (materialType.intValue() == MaterialType.material) {
                        AppState.koiMaterialsBackup.clear();
                        AppState.koiMaterialsBackup.addAll(list);
                        KitchenSettings.setMaterialWuliaoValue(AppState.koiMaterialsBackup);
                        appendResult("物料，更新时间：" + DateUtil.currentDateTime());
                    } else if (materialType.intValue() == MaterialType.customMaterial) {
                        AppState.koiMaterialsExtra.clear();
                        AppState.koiMaterialsExtra.addAll(list);
                        KitchenSettings.setMaterialValueForMaterial(AppState.koiMaterialsExtra);
                        appendResult("物料加料，更新时间：" + DateUtil.currentDateTime());
                    }
                    onLoadDone();
                } else {
                    // A non-zero status only shows the raw response text, so this request never
                    // counts as done.
                    showToastNow(responseString);
                }
            }
        });
    }

    /**
     * 物料计算值
     */
    public void loadCustomMaterialValues() {
        // Sends no parameters; the response holds all custom material values, and only a filtered
        // subset is kept.
        HttpClient2.request(customMaterialValueUrl, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onNetError(responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JsonData dataResp = new JsonData(responseString);
                if (dataResp.getStatus() == 0) {
                    Logger2.d("state success");
                    List<KoiCustommaterialValue> list = GsonHolder.getGson().fromJson(dataResp.getJsonDataStr(),
                            new TypeToken<List<KoiCustommaterialValue>>() {
                            }.getType());
                    if (list == null) {
                        list = new ArrayList<KoiCustommaterialValue>();
                    }
                    Logger2.d("custommaterialValueList.size:" + list.size());
                    // Cleared before filtering, so a null or empty response leaves the list empty
                    // and saves an empty list.
                    AppState.customMaterialValues.clear();
                    for (KoiCustommaterialValue koiCustommaterialValue : list) {
                        // Keeps an entry only if its value is present, numerically non-zero and
                        // its material type is at least 10. compareTo ignores scale, so 0.00 is
                        // dropped like 0; e.g. value 1.5 with type 9 is dropped, with type 10
                        // kept.
                        if (koiCustommaterialValue.getMaterialValue() != null && koiCustommaterialValue.getMaterialValue().compareTo(BigDecimal.ZERO) != 0 && koiCustommaterialValue.getMaterialType() >= 10) {
                            AppState.customMaterialValues.add(koiCustommaterialValue);
                        }
                    }
                    KitchenSettings.setMaterialValueValue(AppState.customMaterialValues);
                    Logger2.d("ManagerComm.koiCustommaterialValues:" + AppState.customMaterialValues.size());
                    appendResult("物料计算值，更新时间：" + DateUtil.currentDateTime());
                    // Closing through onLoadDone is the only exit, since onBackPressed does not
                    // call super; if any request fails the user stays on this screen.
                    onLoadDone();
                } else {
                    showToastNow(responseString);
                }
            }
        });
    }

    /**
     * 根据品牌获取初始糖度
     */
    public void loadSugarByBrand(String brandName) {
        // The brand name sent is the normalized one passed in from setupViews.
        JSONObject param = new JSONObject();
        try {
            param.put("brandName", brandName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient2.request(sugarByBrandUrl, param, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onNetError(responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger2.d("responseString:" + responseString);
                JsonData dataResp = new JsonData(responseString);
                if (dataResp.getStatus() == 0) {
                    Logger2.d("state success");
                    List<KoiSugarInitValue> list = GsonHolder.getGson().fromJson(dataResp.getJsonDataStr(),
                            new TypeToken<List<KoiSugarInitValue>>() {
                            }.getType());
                    // A null list clears the stored initial sugar values, saves the empty list and
                    // reports that the brand has no sugar table; both branches count as one
                    // completed load.
                    if (list != null) {
                        AppState.sugarInitValues.clear();
                        AppState.sugarInitValues.addAll(list);
                        KitchenSettings.setSugarValue(AppState.sugarInitValues);
                        appendResult("糖度初始值，更新时间：" + DateUtil.currentDateTime());
                    } else {
                        AppState.sugarInitValues.clear();
                        KitchenSettings.setSugarValue(AppState.sugarInitValues);
                        appendResult(KOIActivity.this.brandName + " 品牌云端未导入糖度表");
                    }
                    onLoadDone();
                } else {
                    showToastNow(responseString);
                }
            }
        });
    }

    /**
     * Shows only the wait toast; closing is left to onLoadDone.
     */
    @Override
    public void onBackPressed() {
        ToastUtil.show(activity, "下载中，请等待下载完成自动退出");
    }

    /**
     * Integer constants passed as materialType to loadMaterials; setupViews requests each value
     * once.
     */
    static class MaterialType {
        static Integer sugar = 0;
        static Integer material = 1;
        static Integer customMaterial = 2;
    }
}
