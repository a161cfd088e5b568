/*
 * Builds summary rows from products returned by AppState.orderDataService, merging matching items
 * into KitchenProductItemCombine groups. Each row shows a group's name, remark and summed
 * quantity. Only items whose parent unique uid is 0 ever get a row; outside "菜品模式" an item must
 * also have order product state 17. Grouping runs once in the constructor, so the rows are a
 * snapshot and getView never queries again.
 */
package app.kitchen.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.log.Logger2;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenProductItemCombine;
import com.torvovan.mo.SdkKitchenProductItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MainSumAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each group holds at least one item, and all members match per isSameProductInHistotyList.
     */
    private List<KitchenProductItemCombine> kitchenProductItemCombines = new ArrayList<>();

    /**
     * 设置需要展示的item数据
     *
     * @param context
     */
    public MainSumAdapter(Context context) {
        this.context = context;
        if (ListUtil.isNotEmpty(kitchenProductItemCombines)) {
            kitchenProductItemCombines.clear();
        }
        List<SdkKitchenProductItem> its = AppState.orderDataService.queryProducts(null, null);
        if (KitchenSettings.getOperateModel().equals("菜品模式")) {
            for (SdkKitchenProductItem kitchenProductItem : its) {
                // isnew becomes true when the item was added to an existing group, which skips
                // creating a new one.
                boolean isnew = false;
                for (KitchenProductItemCombine kitchenProductItemCombine : kitchenProductItemCombines) {
                    // The parent uid check depends only on the item, so an item with a non-zero
                    // parent uid never joins any group.
                    if (kitchenProductItem.isSameProductInHistotyList(kitchenProductItemCombine) && (kitchenProductItem.getParentProductUniqueUid() == 0)) {
                        kitchenProductItemCombine.getProductItems().add(kitchenProductItem);
                        isnew = true;
                        break;
                    }
                }
                // Items with a non-zero parent uid fail both this check and the merge check, so
                // they get no row of their own and are left out of every total.
                if (!isnew && kitchenProductItem.getParentProductUniqueUid() == 0) {
                    //包含的菜品不合并显示
                    List<SdkKitchenProductItem> list = new ArrayList<>();
                    list.add(kitchenProductItem);
                    // The group's key fields are taken from its first item only.
                    KitchenProductItemCombine kitchenProductItemCombine = new KitchenProductItemCombine(kitchenProductItem.getProductUid(), kitchenProductItem.getRemarksAndAttributes(), kitchenProductItem.getName(), list, kitchenProductItem.getCookingState(), kitchenProductItem.getCookStartDatetime(), kitchenProductItem.getCookFinishTime(), kitchenProductItem.getIsChaseProduct(), kitchenProductItem.getIsQuickProduct());
                    kitchenProductItemCombines.add(kitchenProductItemCombine);
                }
            }
        } else {
            // Same grouping as above, with state 17 added to both the merge and the new-group
            // conditions, so items in any other state are left out entirely.
            for (SdkKitchenProductItem kitchenProductItem : its) {
                boolean isnew = false;
                for (KitchenProductItemCombine kitchenProductItemCombine : kitchenProductItemCombines) {
                    if (kitchenProductItem.isSameProductInHistotyList(kitchenProductItemCombine) && (kitchenProductItem.getParentProductUniqueUid() == 0)
                            && (kitchenProductItem.getOrderProductState() == 17)) {
                        kitchenProductItemCombine.getProductItems().add(kitchenProductItem);
                        isnew = true;
                        break;
                    }
                }
                if (!isnew && kitchenProductItem.getParentProductUniqueUid() == 0 && (kitchenProductItem.getOrderProductState() == 17)) {
                    //包含的菜品不合并显示
                    List<SdkKitchenProductItem> list = new ArrayList<>();
                    list.add(kitchenProductItem);
                    KitchenProductItemCombine kitchenProductItemCombine = new KitchenProductItemCombine(kitchenProductItem.getProductUid(), kitchenProductItem.getRemarksAndAttributes(), kitchenProductItem.getName(), list, kitchenProductItem.getCookingState(), kitchenProductItem.getCookStartDatetime(), kitchenProductItem.getCookFinishTime(), kitchenProductItem.getIsChaseProduct(), kitchenProductItem.getIsQuickProduct());
                    kitchenProductItemCombines.add(kitchenProductItemCombine);
                }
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
        MainSumHolder holder = null;
        KitchenProductItemCombine kitchenProductItemCombine = kitchenProductItemCombines.get(position);
        //相同的点菜,上菜都在这里list里面
        List<SdkKitchenProductItem> its = kitchenProductItemCombine.getProductItems();
        // Every group starts with one item, so index 0 exists; the row's name and remark come from
        // it.
        SdkKitchenProductItem kitchenProductItem = its.get(0);
        if (convertView == null) {
            holder = new MainSumHolder();
            convertView = View.inflate(context, R.layout.adapter_main_sum, null);
            holder.nameText = convertView.findViewById(R.id.product_name_tv);
            holder.remarkText = convertView.findViewById(R.id.product_remark_tv);
            holder.countText = convertView.findViewById(R.id.product_count_tv);
            convertView.setTag(holder);
        } else {
            holder = (MainSumHolder) convertView.getTag();
        }
        holder.nameText.setText(kitchenProductItem.getName());
        if (StringUtil.hasValue(kitchenProductItem.getRemarksAndAttributes())) {
            holder.remarkText.setText(kitchenProductItem.getRemarksAndAttributes());
            holder.remarkText.setVisibility(View.VISIBLE);
        } else {
            holder.remarkText.setVisibility(View.GONE);
        }
        // The count is the sum of every member's quantity; for example, items of 2 and 1 show 3.
        // This adapter has no cook time column.
        BigDecimal count = BigDecimal.ZERO;
        for (SdkKitchenProductItem kitchenProductItem2 : its) {
            Logger2.d("PPP:" + kitchenProductItem2.getQty());
            count = count.add(kitchenProductItem2.getQty());
        }
        holder.countText.setText(NumberUtil.formatDecimal(count));
        return convertView;
    }

    class MainSumHolder {
        private TextView nameText, remarkText, countText;
    }
}
