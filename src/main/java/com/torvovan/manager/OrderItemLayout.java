/*
 * Derives how many order cards fit per row, and how wide each card is, from the screen width and
 * the kitchen operating mode, storing both in static fields; it then builds LinearLayout params
 * from that width. updateItemWidth must run before buildItemLayoutParams for the params to match
 * the current screen and mode.
 */
package com.torvovan.manager;

import android.content.Context;
import android.widget.LinearLayout;

import app.log.Logger2;
import app.util.DimenUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 订单项布局宽度计算
 */
public class OrderItemLayout {
    /**
     * Card width in dp, read by buildItemLayoutParams; it stays 320 until updateItemWidth
     * recomputes it.
     */
    public static int orderItemWidthDp = 320;
    /**
     * Cards per row, set together with orderItemWidthDp; it stays 3 until the first update.
     */
    public static int columnCount = 3;

    public static void updateItemWidth(Context context) {
        int width;
        // Target card width per mode: dish mode is 260 dp, or 195 dp when the dish show size
        // equals the default display mode; whole-order mode is 320 dp; any other mode gives 0.
        switch (KitchenSettings.getOperateModel()) {
            case "菜品模式":   //菜品
                width = 260;
                if (KitchenSettings.getDishShowSize() == KitchenSettings.defaultDisplayMode) {  // 小模式
                    width = 195;
                }
                break;
            case "整单模式": //整单
                width = 320;
                break;
            default:
                width = 0;
                break;
        }

        float density = context.getResources().getDisplayMetrics().density;
        int w = context.getResources().getDisplayMetrics().widthPixels;

        // 适应宽度
        Logger2.log(context.getResources().getDisplayMetrics().widthPixels);

        /**
         * <pre>
         * width_parent_px 父 layout 的 width_px
         * c_width_px      子 layout 需要显示的宽度 px
         *
         * w_num  一行显示 number
         * new_c_width_px  新的 子 layout 的宽度
         *
         * w_num = width_parent_px / c_width_px
         * new_c_width_px = width_parent_px / w_num
         *
         * width_dp        取 new_c_width_px
         *
         * </pre>
         */

        Logger2.log(context.getResources().getDisplayMetrics().xdpi);
        Logger2.log("density:" + density);
        int widthDp = DimenUtils.pxToDp(context, w);
        Logger2.log("widthDp:" + widthDp);


        BigDecimal screenWidthDp = BigDecimal.valueOf(widthDp);
        BigDecimal targetWidthDp = BigDecimal.valueOf(width);

        // The column count is the screen width divided by the target, rounded down; for example,
        // 640 dp over 260 gives 2.
        BigDecimal bigDecimal = screenWidthDp.divide(targetWidthDp, 0, RoundingMode.DOWN);
        Logger2.log(bigDecimal);
        // When the screen is narrower than the target width, the column count is raised to 1.
        bigDecimal = bigDecimal.max(BigDecimal.ONE);
        // The screen is split evenly across the columns using integer division: 640 dp over 2
        // columns gives 320 dp cards, and 640 over 195 (3 columns) gives 213.
        int newWidth = widthDp / bigDecimal.intValue();
        Logger2.log("orderItemWidthDp:" + newWidth);
        orderItemWidthDp = newWidth;
        columnCount = bigDecimal.intValue();

    }

    /**
     * Width comes from the last orderItemWidthDp and height wraps the content; any other mode
     * returns these initial params with no margins set.
     */
    public static LinearLayout.LayoutParams buildItemLayoutParams(Context context) {
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(context, orderItemWidthDp), LinearLayout.LayoutParams.WRAP_CONTENT);

        switch (KitchenSettings.getOperateModel()) {
            case "菜品模式":   //菜品
                itemLayoutParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(context, orderItemWidthDp), LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLayoutParams.setMargins(0, 0, 0, 0);
                break;

            case "整单模式": //整单

                if (KitchenSettings.isOrderSingleShow()) {
                    // 适应宽度
                    itemLayoutParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(context, orderItemWidthDp), LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Single-show cards get 1.5 dp side margins and a 10 dp bottom gap.
                    itemLayoutParams.setMargins(DimenUtils.dpToPx(context, 1.5f), 0, DimenUtils.dpToPx(context, 1.5f), DimenUtils.dpToPx(context, 10.0f));
                } else {
                    // 适应宽度
                    itemLayoutParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(context, orderItemWidthDp - 3), LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Other whole-order cards are 3 dp narrower, with no side margins and a 12 dp
                    // bottom gap.
                    itemLayoutParams.setMargins(0, 0, 0, DimenUtils.dpToPx(context, 12.0f));
                }
                break;
            default:
                break;
        }
        return itemLayoutParams;
    }


    /**
     * Returns 768 whatever the screen or mode.
     */
    public static int getFixedWidth() {
        return 768;  // 固定大小
    }
}
