/*
 * Narrows kitchen orders and product items to a display category code and writes the matches into
 * a list the caller supplies. filterOrders decides by order type string, and which types are
 * excluded or kept depends on AppState.modeIndex. Categories 903 and 904 also sort the orders by
 * reservation time. filterProducts skips parent items and tests each remaining item's product type
 * without looking at the mode. A category code not listed in a switch adds nothing.
 */
package app.kitchen.adapter;

import android.text.TextUtils;

import com.torvovan.manager.AppState;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * KDS订单过滤
 */
public class OrderFilter {

    /**
     * 过滤订单
     *
     * @param category 过滤分类
     * @param result   结果
     * @param orders   订单
     */
    public static void filterOrders(int category, List<KitchenOrder> result, List<KitchenOrder> orders) {
        // result is appended to and never cleared, so entries already in it remain and are
        // included in the sorts for 903 and 904.
        switch (category) {
            case 901:
                // 排除外卖、网单等类型的订单
                for (KitchenOrder order : orders) {
                    // Orders with a null or empty type are always kept by 901.
                    if (!TextUtils.isEmpty(order.getOrderType())) {
                        // In mode 1, "自助点餐" orders pass this filter; in any other mode they are
                        // excluded as well.
                        if (AppState.modeIndex == 1) {
                            if (order.getOrderType().equals("平台外卖")
                                    || order.getOrderType().equals("预约网单")
                                    || order.getOrderType().equals("外卖网单")
                                    || order.getOrderType().equals("自提网单")
                                    || order.getOrderType().equals("预约到店")) {
                                continue;
                            }
                        } else {
                            if (order.getOrderType().equals("平台外卖")
                                    || order.getOrderType().equals("预约网单")
                                    || order.getOrderType().equals("外卖网单")
                                    || order.getOrderType().equals("自提网单")
                                    || order.getOrderType().equals("自助点餐")
                                    || order.getOrderType().equals("预约到店")) {
                                continue;
                            }
                        }
                    }
                    result.add(order);
                }
                break;

            case 902:
                // 只保留外卖、网单等类型的订单
                for (KitchenOrder order : orders) {
                    // Orders with a null or empty type are never kept by 902.
                    if (!TextUtils.isEmpty(order.getOrderType())) {
                        // Mode 1 keeps four types, and other modes also keep "自助点餐". "预约到店" is
                        // kept by neither 901 nor 902; only 904 keeps it.
                        if (AppState.modeIndex == 1) {
                            if (order.getOrderType().equals("平台外卖")
                                    || order.getOrderType().equals("预约网单")
                                    || order.getOrderType().equals("外卖网单")
                                    || order.getOrderType().equals("自提网单")) {
                                result.add(order);
                            }
                        } else {
                            if (order.getOrderType().equals("平台外卖")
                                    || order.getOrderType().equals("预约网单")
                                    || order.getOrderType().equals("外卖网单")
                                    || order.getOrderType().equals("自提网单")
                                    || order.getOrderType().equals("自助点餐")) {
                                result.add(order);
                            }
                        }
                    }
                }
                break;

            case 903:
                // 903 keeps every order and only reorders them.
                boolean isRes = false;
                for (KitchenOrder order : orders) {
                    String reservationTime = order.getReservationTime();
                    if (!TextUtils.isEmpty(reservationTime)) {
                        // This overwrites datetime on the caller's own order objects, so the
                        // change remains after filtering and also drives the sort below.
                        order.setDatetime(reservationTime); // 有预约时间，就按预约时间排序
                        isRes = true;
                    }
                }
                result.addAll(orders);
                // 按预约时间排序
                if (isRes) {
                    Collections.sort(result, new Comparator<KitchenOrder>() {
                        @Override
                        public int compare(KitchenOrder o1, KitchenOrder o2) {
                            if (o2 == null || o1 == null) {
                                return 0;
                            }

                            return o1.getDatetime().compareTo(o2.getDatetime());
                        }
                    });
                }
                break;

            case 904:
                // 只保留预约到店的订单，按预约时间排序
                for (KitchenOrder order : orders) {
                    if (!TextUtils.isEmpty(order.getOrderType())) {
                        if (order.getOrderType().equals("预约到店")) {
                            result.add(order);
                        }
                    }
                }
                // Sorts the whole result list by reservation time strings in lexicographic order.
                Collections.sort(result, new Comparator<KitchenOrder>() {
                    @Override
                    public int compare(KitchenOrder o1, KitchenOrder o2) {
                        if (o2 == null || o1 == null) {
                            return 0;

                        }
                        return o1.getReservationTime().compareTo(o2.getReservationTime());
                    }
                });
                break;
        }
    }

    /**
     * 过滤商品
     *
     * @param category 过滤分类
     * @param result   结果
     * @param datas    数据
     */
    public static void filterProducts(int category, List<SdkKitchenProductItem> result, List<SdkKitchenProductItem> datas) {
        // Unlike filterOrders, result is cleared first, so it holds only this call's matches.
        result.clear();
        for (SdkKitchenProductItem item : datas) {
            // Items with isParent equal to 1 are never added, whatever the category.
            if (item.getIsParent() == 1) {
                continue;
            }
            switch (category) {
                // Unlike the order filter, this ignores modeIndex and always excludes "自助点餐".
                // Items of type "预约到店" and items with an empty type pass.
                case 901:
                    // 排除外卖、网单等类型的商品
                    if (!TextUtils.isEmpty(item.getOrderProductType())
                            && (item.getOrderProductType().equals("平台外卖")
                                || item.getOrderProductType().equals("预约网单")
                                || item.getOrderProductType().equals("外卖网单")
                                || item.getOrderProductType().equals("自提网单")
                                || item.getOrderProductType().equals("自助点餐"))) {
                        // This break leaves the switch, not the loop, so the item is skipped and
                        // the loop continues with the next one.
                        break;
                    }
                    result.add(item);
                    break;
                case 902:
                    // 902 drops items with a null or empty type.
                    if (!TextUtils.isEmpty(item.getOrderProductType())) {
                        if (item.getOrderProductType().equals("平台外卖")
                                || item.getOrderProductType().equals("预约网单")
                                || item.getOrderProductType().equals("外卖网单")
                                || item.getOrderProductType().equals("自提网单")
                                || item.getOrderProductType().equals("自助点餐")) {
                            result.add(item);
                        }
                    }
                    break;
                case 903:
                    // 903 keeps every non-parent item, with no sorting.
                    result.add(item);
                    break;
            }
        }
    }
}
