/*
 * Builds summed product rows for a count history list. The constructor snapshots product items
 * from AppState: the flat product list when the operate model is "菜品模式", otherwise the items of
 * every order. It then groups them into KitchenProductItemCombine entries. In "菜品模式", tab 2002 or
 * 2003 then orders the groups by summed quantity. getView renders one group per row, taking name
 * and remark from the group's first item, summing quantities and, when chef efficiency counting is
 * on, averaging cook minutes. Groups are fixed at construction, so state changed later needs a new
 * adapter to appear.
 */
package app.kitchen.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.log.Logger2;
import app.util.DateUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenProductItemCombine;
import com.torvovan.mo.SdkKitchenProductItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Flat snapshot of items gathered in the constructor, used only as input to the grouping loop.
     */
    private List<SdkKitchenProductItem> kitchenProductItems = new ArrayList<>();
    /**
     * One entry per distinct product as judged by isSameProductInHistotyList; each entry's item
     * list starts with one item and only grows, which getView relies on.
     */
    private List<KitchenProductItemCombine> kitchenProductItemCombines = new ArrayList<>();

    /**
     * tabId matters only in "菜品模式"; any value other than 2002 or 2003 leaves groups in the order
     * their first item appeared.
     */
    public CountHistoryAdapter(Context context, int tabId) {
        this.context = context;
        kitchenProductItems.clear();
        // The mode string is compared exactly, so any other value takes the per-order branch and
        // gathers items from every order in AppState.orders.
        if (KitchenSettings.getOperateModel().equals("菜品模式")) {
            kitchenProductItems.addAll(AppState.sdkProductItems);
        } else {
            for (int i = 0; i < AppState.orders.size(); i++) {
                kitchenProductItems.addAll(AppState.orders.get(i).getProductItems());
            }
        }
        kitchenProductItemCombines.clear();
        // Each item scans the existing groups and joins the first one it matches, so grouping is
        // quadratic in the worst case and groups keep first-appearance order.
        for (SdkKitchenProductItem kitchenProductItem : kitchenProductItems) {
            // isnew ends true when the item was merged into an existing group, meaning no new
            // group is created for it.
            boolean isnew = false;
            for (KitchenProductItemCombine kitchenProductItemCombine : kitchenProductItemCombines) {
                if (kitchenProductItem.isSameProductInHistotyList(kitchenProductItemCombine)) {
                    kitchenProductItemCombine.getProductItems().add(kitchenProductItem);
                    isnew = true;
                    break;
                }
            }
            if (!isnew) {
                List<SdkKitchenProductItem> its = new ArrayList<>();
                its.add(kitchenProductItem);
                // The group's key fields, such as remark, cooking state and cook times, are taken
                // from this first item only; later members do not change them.
                KitchenProductItemCombine kitchenProductItemCombine = new KitchenProductItemCombine(kitchenProductItem.getProductUid(), kitchenProductItem.getRemarksAndAttributes(), kitchenProductItem.getName(), its, kitchenProductItem.getCookingState(), kitchenProductItem.getCookStartDatetime(), kitchenProductItem.getCookFinishTime(), kitchenProductItem.getIsChaseProduct(), kitchenProductItem.getIsQuickProduct());
                kitchenProductItemCombines.add(kitchenProductItemCombine);
            }
        }
        Logger2.d("combineProducts:" + kitchenProductItemCombines.toString());
        if (KitchenSettings.getOperateModel().equals("菜品模式")) {
            //2002按数量升序, 2003按数量降序
            if (tabId == 2002) {
                // Sorts by the summed quantity each row shows.
                Collections.sort(kitchenProductItemCombines, new Comparator<KitchenProductItemCombine>() {

                    @Override
                    public int compare(KitchenProductItemCombine o1, KitchenProductItemCombine o2) {
                        if (o1 == null || o2 == null) {
                            return 0;
                        }
                        // Compares the summed quantities shown in each row.
                        return sumQty(o1).compareTo(sumQty(o2));

                    }
                });
            } else if (tabId == 2003) {
                // Descending order swaps the operands rather than negating the result.
                // Collections.sort is stable, so equal totals keep first-appearance order: totals
                // 3, 5, 3 become 5, 3, 3 with the two 3s in their original order.
                Collections.sort(kitchenProductItemCombines, new Comparator<KitchenProductItemCombine>() {

                    @Override
                    public int compare(KitchenProductItemCombine o1, KitchenProductItemCombine o2) {
                        if (o1 == null || o2 == null) {
                            return 0;
                        }
                        return sumQty(o2).compareTo(sumQty(o1));

                    }
                });
            }

        }

    }

    @Override
    public int getCount() {
        return kitchenProductItemCombines.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountHistoryHolder holder = null;
        KitchenProductItemCombine kitchenProductItemCombine = kitchenProductItemCombines.get(position);
        List<SdkKitchenProductItem> its = kitchenProductItemCombine.getProductItems();
        // Every group is created holding one item, so index 0 always exists; the row's name and
        // remark come from this first item.
        SdkKitchenProductItem kitchenProductItem = its.get(0);
        // Row views are inflated and looked up only when no recycled view is passed in; a recycled
        // view carries its holder in its tag.
        if (convertView == null) {
            holder = new CountHistoryHolder();
            convertView = View.inflate(context, R.layout.adapter_count_history_product, null);
            holder.nameText = convertView.findViewById(R.id.product_name_tv);
            holder.remarkText = convertView.findViewById(R.id.product_remark_tv);
            holder.cookTimeText = convertView.findViewById(R.id.product_cook_time_tv);
            holder.countText = convertView.findViewById(R.id.product_count_tv);
            convertView.setTag(holder);
        } else {
            holder = (CountHistoryHolder) convertView.getTag();
        }
        holder.nameText.setText(kitchenProductItem.getName());
        if (StringUtil.hasValue(kitchenProductItem.getRemarksAndAttributes())) {
            holder.remarkText.setText(kitchenProductItem.getRemarksAndAttributes());
            holder.remarkText.setVisibility(View.VISIBLE);
        } else {
            holder.remarkText.setVisibility(View.GONE);
        }
        // When either condition fails the cook time view is hidden, so a recycled row does not
        // keep a previous group's time.
        if (KitchenSettings.getOperateModel().equals("菜品模式") && KitchenSettings.isCountChefEfficient()) {
            long time = 0;
            int timedCount = 0;
            for (SdkKitchenProductItem kitchenProductItem2 : its) {
                if (!TextUtils.isEmpty(kitchenProductItem2.getCookStartDatetime()) && !TextUtils.isEmpty(kitchenProductItem2.getCookFinishTime())) {
                    time += DateUtil.minutesBetween(kitchenProductItem2.getCookStartDatetime(), kitchenProductItem2.getCookFinishTime());
                    timedCount++;
                }
            }
            // Divides only by the items that have both a start and a finish time. Example: times
            // 10 and 20 plus one unfinished item give 30 / 2 = 15. Long division truncates.
            time = timedCount > 0 ? time / timedCount : 0;
            holder.cookTimeText.setText(time + " " + context.getString(R.string.text_str_minute));
            holder.cookTimeText.setVisibility(View.VISIBLE);
        } else {
            holder.cookTimeText.setVisibility(View.GONE);
        }
        // The shown count is the exact BigDecimal sum of every member's quantity; for example 1.5
        // and 2 add to 3.5 before NumberUtil formats it.
        BigDecimal count = BigDecimal.ZERO;
        for (SdkKitchenProductItem kitchenProductItem2 : its) {
            Logger2.d("PPP:" + kitchenProductItem2.getQty());
            count = count.add(kitchenProductItem2.getQty());
        }
        holder.countText.setText(NumberUtil.formatDecimal(count));
        return convertView;
    }

    /**
     * Sums the same way getView does, so sort order matches the displayed counts; the total is
     * recomputed on every comparator call.
     */
    private static BigDecimal sumQty(KitchenProductItemCombine combine) {
        BigDecimal sum = BigDecimal.ZERO;
        for (SdkKitchenProductItem item : combine.getProductItems()) {
            sum = sum.add(item.getQty());
        }
        return sum;
    }

    /**
     * Caches a row's TextViews so recycled rows skip the findViewById lookups.
     */
    class CountHistoryHolder {
        private TextView nameText, remarkText, cookTimeText, countText;
    }
}
