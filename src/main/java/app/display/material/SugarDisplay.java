/*
 * Computes a sugar level for an order item and writes it into a TextView as 糖度 followed by a
 * one-decimal number. showSugarForMode is the entry point: in mode 1 it picks a path by
 * KitchenSettings.getTangduVersion. That path looks up the item's initial sugar value in
 * AppState.sugarInitValues by exact name and passes it to renderSugarText. renderSugarText scales
 * the value for an added material, then for sugar-level keywords, then for ice or temperature
 * keywords in the status string. It then replaces the view's text and makes the view visible.
 */
package app.display.material;

import android.view.View;
import android.widget.TextView;

import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KoiMaterial;
import com.torvovan.mo.KoiSugarInitValue;

import java.math.BigDecimal;

public class SugarDisplay {

    public SugarDisplay() {

    }

    /**
     * Forwards to renderSugarText with the material check turned on.
     */
    private void showSugarScaled(String sugarStatus, BigDecimal sugarMount, TextView counterTextView, String tempText) {
        renderSugarText(sugarStatus, sugarMount, counterTextView, tempText, true);
    }

    /**
     * Used for version 2. Unlike showSugarFromInit it keeps scanning and takes the last entry
     * whose name equals cookName; with no match the amount stays zero and the view shows 糖度 0.0.
     */
    private void showSugarWithLookup(String cookName, String sugarStatus, TextView counterTextView) {
        if (AppState.modeIndex == 1) {
            BigDecimal sugarMount = BigDecimal.ZERO;
            String tempText = "";
            tempText = cookName.length() > 3 ? cookName.substring(cookName.length() - 3, cookName.length()) : "";

            // 取最后一个匹配的初始糖度
            for (KoiSugarInitValue koiSugarInitValue : AppState.sugarInitValues) {
                if (koiSugarInitValue.getName().equals(cookName)) {
                    sugarMount = koiSugarInitValue.getSaccharimeter();
                }
            }

            renderSugarText(sugarStatus, sugarMount, counterTextView, tempText, true);
        }
    }

    /**
     * Used for versions 0, 1 and 3; takes the first entry whose name equals cookName, or zero when
     * none matches.
     */
    private void showSugarFromInit(String cookName, String sugarStatus, TextView counterTextView) {
        if (AppState.modeIndex == 1) {
            BigDecimal sugarMount = BigDecimal.ZERO;
            String tempText = "";
            tempText = cookName.length() > 3 ? cookName.substring(cookName.length() - 3, cookName.length()) : "";

            for (KoiSugarInitValue koiSugarInitValue : AppState.sugarInitValues) {
                if (koiSugarInitValue.getName().equals(cookName)) {
                    sugarMount = koiSugarInitValue.getSaccharimeter();
                    break;
                }
            }

            showSugarScaled(sugarStatus, sugarMount, counterTextView, tempText);
            return;
        }
    }

    /**
     * Versions 0, 1 and 3 share the first-match path and version 2 takes the last-match path; any
     * other version, or a mode other than 1, leaves the view unchanged.
     */
    public void showSugarForMode(String cookName, String sugarStatus, TextView counterTextView) {
        if (AppState.modeIndex == 1) {
            switch (KitchenSettings.getTangduVersion()) {
                case 0:
                case 3:
                    showSugarFromInit(cookName, sugarStatus, counterTextView);
                    break;
                case 1:
                    showSugarFromInit(cookName, sugarStatus, counterTextView);
                    break;
                case 2:
                    showSugarWithLookup(cookName, sugarStatus, counterTextView);
                    break;
            }
        }
    }

    /**
     * Steps, in this order: round to two decimals, multiply by the material factor at most once,
     * round to one decimal, apply the current version's sugar-keyword factors, then the ice
     * adjustments, then round again for display. Example for version 0, amount 8 and status 半糖、去冰
     * with no material token: 8.00, then 8.0, then 4.00 after 半糖; 去冰 then adds 4 × 0.2, giving
     * 4.8, shown as 糖度 4.8.
     */
    private void renderSugarText(String sugarStatus, BigDecimal sugarMount, TextView counterTextView, String tempText, boolean isClass) {
        BigDecimal newSugarMount = sugarMount.setScale(2, BigDecimal.ROUND_HALF_UP);

        // 比例70%
        BigDecimal multiply = new BigDecimal("0.7");

        // Versions 1 and 2 replace the default factor of 0.7 with 0.8; versions 0, 3 and any
        // others keep 0.7.
        if (KitchenSettings.getTangduVersion() == 2) { // 比例80%
            multiply = new BigDecimal(0.8);
        }

        if (KitchenSettings.getTangduVersion() == 1) {
            multiply = new BigDecimal(0.8);
        }

        //！！！！！！！！！加料判断
        if (isClass) {
            // Splits the status on 、 and compares each token, ignoring case, with the names in
            // AppState.koiMaterials. The labeled break leaves both loops on the first hit, so the
            // factor is applied once however many materials are named; for example 8.00 × 0.7
            // gives 5.600.
            materialLoop:
            for (KoiMaterial koiMaterial : AppState.koiMaterials) {
                String[] materialSplit = sugarStatus.split("、");
                for (String split : materialSplit) {
                    if (split.equalsIgnoreCase(koiMaterial.getName())) {
                        newSugarMount = newSugarMount.multiply(multiply);
                        break materialLoop;
                    }
                }
            }
        }


        // 保留一位小数
        newSugarMount = newSugarMount.setScale(1, BigDecimal.ROUND_HALF_UP);

        // Keyword factors stack because each check is separate, so 半糖 and 少糖 together give 0.5 ×
        // 0.7 = 0.35 of the amount. Versions 0 and 3 use the first branch, only version 1 checks
        // 全糖 (factor 1), and versions outside 0 to 3 get no keyword scaling.
        int tangduVersion = KitchenSettings.getTangduVersion();
        // 过滤有无糖字眼
        if (tangduVersion == 0 || tangduVersion == 3) {
            if (sugarStatus.contains("无糖") || sugarStatus.contains("不加糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(0));
            }
            if (sugarStatus.contains("微糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(0.25));
            }
            if (sugarStatus.contains("半糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(0.5));
            }

            if (sugarStatus.contains("少糖") || sugarStatus.contains("七分糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(0.7));
            }
            if (sugarStatus.contains("多糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(1.2));
            }
        } else if (tangduVersion == 1) {
            if (sugarStatus.contains("无糖") || sugarStatus.contains("不加糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(0));
            }
            if (sugarStatus.contains("微糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(0.25));
            }
            if (sugarStatus.contains("半糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(0.5));
            }

            if (sugarStatus.contains("少糖") || sugarStatus.contains("七分糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(0.7));
            }
            if (sugarStatus.contains("全糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(1));
            }
            if (sugarStatus.contains("多糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(1.2));
            }
        } else if (tangduVersion == 2 || tangduVersion == 3) {

            if (sugarStatus.contains("无糖") || sugarStatus.contains("不加糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(0));
            }
            if (sugarStatus.contains("微糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(0.25));
            }
            if (sugarStatus.contains("半糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(0.5));
            }

            if (sugarStatus.contains("少糖") || sugarStatus.contains("七分糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(0.7));
            }
            if (sugarStatus.contains("多糖")) {
                newSugarMount = newSugarMount.multiply(new BigDecimal(1.2));
            }
        }

        // Ice and temperature adjustments run only on a positive amount, each on the running value
        // left by the one before. For an amount of 1 or more the step uses the first character of
        // its decimal string, the leading digit: 5.6 with 常温 becomes 5.6 + 5 × 0.2 = 6.6, and 12.3
        // with 少冰 becomes 12.3 + 1 × 0.1 = 12.4. Below 1 the step uses 1, so 0.5 with 去冰 becomes
        // 0.7.
        if (newSugarMount.compareTo(BigDecimal.ZERO) > 0) {
            if (sugarStatus.contains("常温")) {
                if (newSugarMount.compareTo(BigDecimal.ONE) >= 0) {
                    String str = newSugarMount + "";
                    BigDecimal bd = new BigDecimal(str.substring(0, 1));
                    newSugarMount = newSugarMount.add(bd.multiply(new BigDecimal(0.2)));
                } else {
                    BigDecimal bd = BigDecimal.ONE;
                    newSugarMount = newSugarMount.add(bd.multiply(new BigDecimal(0.2)));
                }
            }
            if (sugarStatus.contains("去冰")) {
                if (newSugarMount.compareTo(BigDecimal.ONE) >= 0) {
                    String str = newSugarMount + "";
                    BigDecimal bd = new BigDecimal(str.substring(0, 1));
                    newSugarMount = newSugarMount.add(bd.multiply(new BigDecimal(0.2)));
                } else {
                    BigDecimal bd = BigDecimal.ONE;
                    newSugarMount = newSugarMount.add(bd.multiply(new BigDecimal(0.2)));
                }
            }
            if (sugarStatus.contains("少冰")) {
                if (newSugarMount.compareTo(BigDecimal.ONE) >= 0) {
                    String str = newSugarMount + "";
                    BigDecimal bd = new BigDecimal(str.substring(0, 1));
                    newSugarMount = newSugarMount.add(bd.multiply(new BigDecimal(0.1)));
                } else {
                    BigDecimal bd = BigDecimal.ONE;
                    newSugarMount = newSugarMount.add(bd.multiply(new BigDecimal(0.1)));
                }
            }
            // 多冰 is the only keyword that lowers the amount, subtracting a tenth of the leading
            // digit, or 0.1 when the amount is below 1.
            if (sugarStatus.contains("多冰")) {
                if (newSugarMount.compareTo(BigDecimal.ONE) >= 0) {
                    String str = newSugarMount + "";
                    BigDecimal bd = new BigDecimal(str.substring(0, 1));
                    newSugarMount = newSugarMount.subtract(bd.multiply(new BigDecimal(0.1)));
                } else {
                    BigDecimal bd = BigDecimal.ONE;
                    newSugarMount = newSugarMount.subtract(bd.multiply(new BigDecimal(0.1)));
                }
            }
        }

        // Rounds half up to two decimals and then to one, so the view shows one decimal such as
        // 4.8 or 0.0; the text is replaced, not appended.
        counterTextView.setText("糖度 " + newSugarMount.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP));
        counterTextView.setVisibility(View.VISIBLE);
    }
}
