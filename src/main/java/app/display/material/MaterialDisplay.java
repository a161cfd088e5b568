/*
 * Builds a line of add-on material amounts for an order item and appends it to a TextView.
 * showMaterialText works out a table code from keywords in the option string and from whether an
 * option names an extra material. For each enabled material it then calls findMaterialValue. That
 * goes through queryMaterialValues to a per-product list, which loadProductValues filters out of
 * AppState.customMaterialValues once and caches. The customValues field holds the list of the
 * product loaded last, so queryMaterialValues must call loadProductValues before it reads that
 * field.
 */
package app.display.material;

import android.text.TextUtils;
import android.widget.TextView;

import app.display.material.type.MaterialTableType;
import app.log.Logger2;

import com.torvovan.manager.AppState;
import com.torvovan.mo.KoiCustommaterialValue;
import com.torvovan.mo.KoiMaterial;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialDisplay {

    /**
     * Working list of the product most recently passed to loadProductValues; it is reassigned on
     * every query, so it only fits the product of the latest call.
     */
    private List<KoiCustommaterialValue> customValues;
    /**
     * Cache from product name to its filtered rows. Entries are never removed or refreshed here,
     * so later changes to AppState.customMaterialValues for a product already cached are not seen
     * by this instance.
     */
    private Map<String, List<KoiCustommaterialValue>> valuesByProduct = new HashMap<>();

    public MaterialDisplay() {

    }

    /**
     * Returns one product's rows for one table code. For the initial-value code it returns the
     * product's nonzero initial rows, plus a zero-valued initial row for each uid found only in
     * rows of other codes. For any other code it returns the rows with exactly that code, in cache
     * order.
     */
    private List<KoiCustommaterialValue> queryMaterialValues(String productName, Integer materialType) {
        loadProductValues(productName);
        Logger2.d("koiCustommaterialValueList:" + customValues.size());

        List<KoiCustommaterialValue> result = new ArrayList<>();
        if (materialType == MaterialTableType.物料初始值.getCode()) {
            for (KoiCustommaterialValue koiCustommaterialValue : customValues) {
                // Only initial rows with a nonzero value are kept; a zero initial row is left out,
                // and a zero placeholder may take its place below.
                if (productName.equals(koiCustommaterialValue.getProductName()) &&
                        koiCustommaterialValue.getMaterialValue().compareTo(BigDecimal.ZERO) != 0 &&
                        koiCustommaterialValue.getMaterialType() == MaterialTableType.物料初始值.getCode()) {
                    result.add(koiCustommaterialValue);
                }
            }
            // 其他类型的物料补一条初始值为 0 的记录
            for (KoiCustommaterialValue koiCustommaterialValue : customValues) {
                // Placeholders are appended to result too, so the uid check also blocks a second
                // placeholder for a uid that appears in several rows of other codes. Example: rows
                // (uid 5, code 1, value 2), (uid 7, code 12) and (uid 7, code 14) yield uid 5 with
                // 2 and a single uid 7 with 0.
                if (koiCustommaterialValue.getMaterialType() != MaterialTableType.物料初始值.getCode()) {
                    KoiCustommaterialValue removing = new KoiCustommaterialValue();
                    removing.setMaterialType(MaterialTableType.物料初始值.getCode());
                    removing.setMaterialValue(BigDecimal.ZERO);
                    removing.setCustomMaterialuid(koiCustommaterialValue.getCustomMaterialuid());
                    removing.setProductName(productName);
                    boolean isContain = false;
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getCustomMaterialuid() == koiCustommaterialValue.getCustomMaterialuid()) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        result.add(removing);
                    }
                }
            }
        } else {
            // The product-name test repeats the filtering already done when the cache was built.
            for (KoiCustommaterialValue koiCustommaterialValue : customValues) {
                if (koiCustommaterialValue.getMaterialType() == materialType &&
                        productName.equals(koiCustommaterialValue.getProductName())) {
                    result.add(koiCustommaterialValue);
                }
            }
        }
        return result;
    }

    /**
     * Returns the first row of the queried list whose uid equals the given one, or null when none
     * matches; uid is unboxed, so it must not be null.
     */
    private KoiCustommaterialValue findMaterialValue(String productName, Integer materialType, Long uid) {
        List<KoiCustommaterialValue> materials = queryMaterialValues(productName, materialType);
        for (KoiCustommaterialValue material : materials) {
            if (uid.longValue() == material.getCustomMaterialuid()) {
                return material;
            }
        }
        return null;
    }

    /**
     * True when any token of the option string, split on the enumeration comma 、, equals the name
     * of any material in AppState.koiMaterialsExtra, ignoring case; an empty koiMaterialsExtra
     * gives false.
     */
    private boolean containsMaterialName(String materialAll) {
        for (KoiMaterial koiMaterial : AppState.koiMaterialsExtra) {
            String[] materialSplit = materialAll.split("、");
            for (String split : materialSplit) {
                if (split.equalsIgnoreCase(koiMaterial.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills customValues with the rows of AppState.customMaterialValues whose product name equals
     * productName, building and caching the list on first use; a product with no rows gets an
     * empty list that is cached as well.
     */
    private void loadProductValues(String productName) {
        // 多缓存东西
        if (valuesByProduct.containsKey(productName)) {
            customValues = valuesByProduct.get(productName);
        } else {
            Logger2.d("reGet");
            customValues = new ArrayList<>();
            for (KoiCustommaterialValue koiCustommaterialValue : AppState.customMaterialValues) {
                if (koiCustommaterialValue.getProductName().equals(productName)) {
                    customValues.add(koiCustommaterialValue);
                }
            }
            valuesByProduct.put(productName, customValues);
        }
    }

    /**
     * Only acts when AppState.modeIndex is 1. The view's current text is kept and the material
     * part is appended after a space, so each call adds to what is already shown.
     */
    public void showMaterialText(String cookName, String materialAll, TextView counterTextView) {
        if (AppState.modeIndex == 1) {
            int endIndex = cookName.length();
            String result = "";
            String iceText = "";
            // Last three characters of the item name, checked below for 热; names of three
            // characters or fewer give an empty string.
            iceText = endIndex > 3 ? cookName.substring(cookName.length() - 3) : "";
            boolean isAdd = containsMaterialName(materialAll);
            // Declared outside the loop and never reset, but every iteration computes it from the
            // same strings, so all materials share one code; it stays null when no keyword
            // matches, and then no material is listed.
            Integer materialType = null;

            for (KoiMaterial koiMaterial : AppState.koiMaterialsBackup) {

                if (koiMaterial.getEnable() != 1) { // 是否启用
                    continue;
                }
                BigDecimal materialValue = BigDecimal.ZERO;

                // The four keyword checks run in order and each later match overwrites the code,
                // so 少冰 beats 去冰, which beats 常温 or 嚼冰, which beat the hot and normal-ice group.
                // Example: 常温 also contains 温, so it first sets code 10 or 11 and then becomes 12
                // or 13; 常温、去冰 ends at 16 or 17.
                if (materialAll.contains("热") || iceText.contains("热") || materialAll.contains("温") || materialAll.contains("正常冰") || materialAll.contains("加冰") || materialAll.contains("方冰")) {
                    if (isAdd) {
                        materialType = MaterialTableType.温热嚼冰正常冰_加料累计表.getCode();
                    } else {
                        materialType = MaterialTableType.温热嚼冰正常冰_不加料累计表.getCode();
                    }
                }

                if (materialAll.contains("常温") || materialAll.contains("嚼冰")) {
                    if (isAdd) {
                        materialType = MaterialTableType.常温_加料累计表.getCode();
                    } else {
                        materialType = MaterialTableType.常温_不加料累计表.getCode();
                    }
                }

                if (materialAll.contains("去冰")) {
                    if (isAdd) {
                        materialType = MaterialTableType.去冰_加料累计表.getCode();
                    } else {
                        materialType = MaterialTableType.去冰_不加料累计表.getCode();
                    }
                }

                if (materialAll.contains("少冰")) {
                    if (isAdd) {
                        materialType = MaterialTableType.少冰_加料累计表.getCode();
                    } else {
                        materialType = MaterialTableType.少冰_不加料累计表.getCode();
                    }
                }

                if (materialType != null) {
                    KoiCustommaterialValue koiCustommaterialValue = findMaterialValue(cookName, materialType, koiMaterial.getUid());
                    if (koiCustommaterialValue != null) {
                        materialValue = koiCustommaterialValue.getMaterialValue();
                    }
                }

                // Only positive amounts are listed, each as the name, a space, the plain-number
                // value and a trailing space, such as a name followed by 1.5.
                if (materialValue.compareTo(BigDecimal.ZERO) > 0) {
                    result += koiMaterial.getName() + " " + materialValue.toPlainString() + " ";
                }
            }
            Logger2.d(result);
            // When no material has a positive amount the view is left untouched.
            if (!TextUtils.isEmpty(result)) {
                String temp = counterTextView.getText().toString();
                counterTextView.setText(temp + " " + result);
            }
        }
    }
}
