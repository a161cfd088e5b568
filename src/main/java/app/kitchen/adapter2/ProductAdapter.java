/*
 * Feeds a RecyclerView of kitchen dishes, either one row per item or one row per merged group,
 * depending on the combine-food setting. loadItems pulls every product from
 * AppState.orderDataService and filters it into productItems. In combine mode,
 * rebuildCombinedItems then groups those items into KitchenProductItemCombine entries held in
 * AppState.productItemCombines. It optionally splits groups larger than a configured size and
 * optionally keeps entries with the same product uid together. combinedItems is the same list
 * object as AppState.productItemCombines, which ItemClickListener also indexes. onBindViewHolder
 * fills each row and attaches an ItemClickListener, and sendCombineAction is the shared exit path
 * used by taps and the dialog callback.
 */
package app.kitchen.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.kitchen.adapter.CookOperator;
import app.kitchen.adapter.OrderFilter;
import app.log.Logger2;
import app.socket.OrderReceiver;
import app.util.DateUtil;
import app.util.GsonHolder;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.util.SerializeUtil;
import app.util.StringUtil;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.TimeConfig;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.OrderItemLayout;
import com.torvovan.mo.KitchenProductItemCombine;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.dialog.ProductSelectDialog;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 菜品列表 Adapter
 * productItems 为没有合并的菜品列表
 * productItemCombines 为合并后的菜品列表
 * combinedItems 为使用中的菜品列表
 *
 * */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    /**
     * Items after filtering; in combine mode this is the source that rebuildCombinedItems groups.
     */
    private List<SdkKitchenProductItem> productItems;
    /**
     * Holds the same reference as AppState.productItemCombines after a rebuild, so clearing or
     * filling either one changes both.
     */
    private List<KitchenProductItemCombine> combinedItems;
    Context context;
    CookOperator cookOperator;
    private TextView countView;
    /**
     * Currently open selection dialog, or null; set by ItemClickListener and cleared by
     * DialogDismissListener.
     */
    ProductSelectDialog detailDialog;

    public ProductAdapter(Context context, CookOperator cookOperator, TextView countView) {
        this.context = context;
        this.cookOperator = cookOperator;
        this.countView = countView;
        // context and countView are assigned first because both rebuild paths read them to write
        // the count text.
        if (KitchenSettings.isCombineFoodModel()) {
            rebuildCombinedItems();
        } else {
            productItems = new ArrayList<>();
            // Single mode starts with sort type 903; rebuildCombinedItems also loads with 903.
            reloadItems(903);
        }
    }

    // 	加载菜品数据
    private void loadItems(int sortType) {
        // Reuses the existing list when it has entries and creates one when it is null, so callers
        // always get a non-null productItems.
        if (ListUtil.isNotEmpty(productItems)) {
            productItems.clear();
        }
        if (productItems == null) {
            productItems = new ArrayList<>();
        }
        ArrayList<SdkKitchenProductItem> allProductItems = AppState.orderDataService.queryProducts(null, null);
        // OrderFilter fills productItems from the full query according to sortType.
        OrderFilter.filterProducts(sortType, productItems, allProductItems);
    }

    /**
     * 根据合并菜品的点击，处理合并后的行为
     */
    final void sendCombineAction(ProductAdapter.ViewHolder holder, KitchenProductItemCombine combine) {
        // Acts on the combine locally first, then serializes that same object, including any
        // selection set by the dialog, and pushes the JSON to the shared KDS.
        cookOperator.operateCombine(holder.itemView, combine, true);
        // A TypeToken gives Gson the declared type to serialize with.
        Type productItemCombineType = new com.google.gson.reflect.TypeToken<KitchenProductItemCombine>(){}.getType();

        KitchenProductItemCombine realCombine = combine;
        String js = GsonHolder.getGson().toJson(realCombine, productItemCombineType);
        OrderReceiver.pushToShareKds(js);
    }

    /**
     * 合并列表并刷新
     */
    public void rebuildCombinedItems(){
        // Rebuilds the merged list from a fresh load; the shared AppState list is emptied before
        // regrouping, so no old combines survive.
        loadItems(903);
        if (ListUtil.isNotEmpty(AppState.productItemCombines)) {
            AppState.productItemCombines.clear();
        }
        for (SdkKitchenProductItem productItem : productItems) {
            boolean shouldAdd = false;
            for (KitchenProductItemCombine productItemCombine : AppState.productItemCombines) {
                // isSameProduct decides grouping; the inner loop has no break, so an item joins
                // every existing combine it matches.
                if (productItem.isSameProduct(productItemCombine)) {
                    productItemCombine.getProductItems().add(productItem);
                    shouldAdd=true;
                }
            }

            // Only an item that matched no existing combine starts a new one.
            if (shouldAdd) {
                continue;
            }

            // 打印菜品的状态
            List<SdkKitchenProductItem> items = new ArrayList<>();
            items.add(productItem);

            Logger2.d("IIII:"+productItem.getCookingState());

            // A new combine takes uid, remarks, name, cooking state, start and finish times and
            // the chase and quick flags from its first item.
            KitchenProductItemCombine productItemCombine = new KitchenProductItemCombine(productItem.getProductUid(),
                    productItem.getRemarksAndAttributes(),
                    productItem.getName(),
                    items,
                    productItem.getCookingState(),
                    productItem.getCookStartDatetime(),
                    productItem.getCookFinishTime(),
                    productItem.getIsChaseProduct(),
                    productItem.getIsQuickProduct()
                    );
            AppState.productItemCombines.add(productItemCombine);
        }

        // 对超过合并最大数量的再次做拆分
        if (KitchenSettings.getProductMaxMerge() > 0) {
            // A setting of 0 skips splitting; any other value is an index into the
            // array_product_max_merge string array, whose entry is parsed as the cap.
            int maxCount = Integer.parseInt(context.getResources().getStringArray(R.array.array_product_max_merge)[KitchenSettings.getProductMaxMerge()]);

            List<KitchenProductItemCombine> newList = new ArrayList<>();
            // The merged entries are moved to a temporary list so the shared list can be refilled
            // in order, with split pieces in place of their originals.
            newList.addAll(AppState.productItemCombines);
            AppState.productItemCombines.clear();

            for (KitchenProductItemCombine combine : newList) {
                List<SdkKitchenProductItem> items = combine.getProductItems();

                if (items.size()>maxCount) {

                    // Number of pieces is a ceiling division: with 7 items and a cap of 3, 7/3 =
                    // 2, remainder 1, so 3 pieces.
                    int line = items.size() / maxCount;
                    if (items.size()%maxCount > 0) {
                        line ++;
                    }

                    // This branch only runs when items.size() exceeds the cap, so line is at least
                    // 2 and the first and last cases never coincide.
                    for (int lineCount = 1; lineCount <= line; lineCount++){
                        KitchenProductItemCombine combineSon = SerializeUtil.deepCopy(combine);

                        List<SdkKitchenProductItem> productItems = new ArrayList<>();
                        if (lineCount==1) {
                            productItems.addAll(items.subList(0,maxCount));
                        } else if (lineCount==line) {
                            // The last piece takes whatever remains: for 7 items and a cap of 3
                            // the pieces are [0,3), [3,6) and [6,7).
                            productItems.addAll(items.subList((lineCount-1)*maxCount,items.size()));
                        } else {
                            productItems.addAll(items.subList((lineCount-1)*maxCount,(lineCount)*maxCount));
                        }
                        // Each piece is a deep copy of the group with its item list replaced, so
                        // pieces don't share state with each other.
                        combineSon.setProductItems(productItems);

                        int cookingState = 0;
                        String start = null;
                        String end = null;
                        boolean isChaseProduct = false;
                        boolean isQuickProduct = false;

                        // Recomputes the piece's summary from its own items: cooking state, start
                        // and finish time come from the last item with a non-zero or non-empty
                        // value, and a flag is true if any item has it.
                        for (SdkKitchenProductItem item : combineSon.getProductItems()) {
                            if (item.getCookingState() != 0) {
                                cookingState = item.getCookingState();
                            }
                            if (!TextUtils.isEmpty(item.getCookStartDatetime())) {
                                start = item.getCookStartDatetime();
                            }
                            if (!TextUtils.isEmpty(item.getCookFinishTime())) {
                                end = item.getCookFinishTime();
                            }
                            if (item.getIsChaseProduct()) {
                                isChaseProduct = true;
                            }
                            if (item.getIsQuickProduct()) {
                                isQuickProduct = true;
                            }
                        }
                        combineSon.setCookingState(cookingState);
                        combineSon.setCookStartDatetime(start);
                        combineSon.setCookFinishTime(end);
                        combineSon.setChaseProduct(isChaseProduct);
                        combineSon.setQuickProduct(isQuickProduct);

                        AppState.productItemCombines.add(combineSon);
                    }
                } else {
                    // Groups within the cap are kept as they are.
                    AppState.productItemCombines.add(combine);
                }
            }
        }

        combinedItems = AppState.productItemCombines;
        // Keyed by product uid in a LinkedHashMap, so groups keep the order in which each uid
        // first appears: A1, B, A2 becomes A1, A2, B.
        if (KitchenSettings.isTheSameFoodShowTogether()) {
            Map<Object, List<KitchenProductItemCombine>> groupMap = new LinkedHashMap<>();
            for (KitchenProductItemCombine combine : combinedItems) {
                if (!groupMap.containsKey(combine.getProductUid())) {
                    groupMap.put(combine.getProductUid(),new ArrayList<>());
                }
                groupMap.get(combine.getProductUid()).add(combine);
            }

            // Clearing is safe because every entry is already held in groupMap's lists; this also
            // empties AppState.productItemCombines, which is the same list.
            combinedItems.clear();
            for (List<KitchenProductItemCombine> group : groupMap.values()) {
                combinedItems.addAll(group);
            }
        }

        // The count shows merged rows, not the number of underlying items.
        countView.setText(context.getString(R.string.text_count_str_dishes_pre) + combinedItems.size() + context.getString(R.string.text_count_str_dishes_one_suf));
        notifyDataSetChanged();
    }

    /**
     * Single-mode reload: loads with the given sort type and then, if configured, reorders so
     * equal product uids sit together.
     */
    public void reloadItems(int sortType) {
        loadItems(sortType);

        if (KitchenSettings.isTheSameFoodShowTogether()) {
            Collections.sort(productItems, new Comparator<SdkKitchenProductItem>() {
                @Override
                public int compare(SdkKitchenProductItem o1, SdkKitchenProductItem o2) {
                    if (o1 != null && o2 != null) {
                        // Uids are compared as strings, so ordering is lexicographic: "10" sorts
                        // before "9"; a null element compares equal to anything.
                        String o11 = o1.getProductUid() + "";
                        String o22 = o2.getProductUid() + "";
                        return o11.compareTo(o22);
                    } else {
                        return 0;
                    }
                }
            });
        }

        countView.setText(context.getString(R.string.text_count_str_dishes_pre) + productItems.size() + context.getString(R.string.text_count_str_dishes_one_suf));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Chooses the list by the current mode on each call; a null or empty list counts as 0
        // rows.
        if (KitchenSettings.isCombineFoodModel()) {
            if (ListUtil.isNotEmpty(combinedItems)) {
                return combinedItems.size();
            } else {
                return 0;
            }
        } else {
            if (ListUtil.isNotEmpty(productItems)) {
                return productItems.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onBindViewHolder(ProductAdapter.ViewHolder holder, int position) {
        // Layout params and the click listener are reset on every bind because holders are
        // recycled across positions.
        holder.itemView.setLayoutParams(OrderItemLayout.buildItemLayoutParams(context));

        bindClickListener(holder, position);

        // Each field below is set in every branch, so a recycled row never keeps values from an
        // earlier item.
        if (KitchenSettings.isCombineFoodModel()) {
            // 合并模式
            KitchenProductItemCombine productItem = combinedItems.get(position);

            holder.productNameView.setText(productItem.getProductName());

            // 设置口味备注
            if (StringUtil.hasValue(productItem.getRemarksAndAttributes())) {
                holder.remarkView.setText(productItem.getRemarksAndAttributes());
                holder.remarkView.setVisibility(View.VISIBLE);
            } else {
                holder.remarkView.setVisibility(View.GONE);
            }

            //获取份数
            BigDecimal qty = BigDecimal.ZERO;
            // Quantity is the BigDecimal sum over all items in the merged row.
            for (SdkKitchenProductItem productItem1 : productItem.getProductItems()) {
                qty = qty.add(productItem1.getQty());
            }
            holder.countView.setText(NumberUtil.formatDecimal(qty));

            holder.countLayout.setVisibility(View.VISIBLE);
            holder.numberNameView.setVisibility(View.GONE);

            // A LinkedHashSet drops repeated number names and keeps first-seen order; joined with
            // "、" then the trailing separator is cut, so {A1, A2} gives "A1、A2".
            Set<String> numberNames = new LinkedHashSet<>();
            for (SdkKitchenProductItem productItem2 : productItem.getProductItems()) {
                numberNames.add(productItem2.getNumberName());
            }
            String numberName = "";
            for (String numberName1 : numberNames) {
                numberName = numberName+numberName1+"、";
            }
            // An empty set leaves the string empty, so no character is removed.
            if (numberName.length()>0) {
                numberName = numberName.substring(0,numberName.length()-1);
            }
            holder.waitStrView.setText(numberName);

            // 设置等待时长
            long minutes = DateUtil.minutesBetween(productItem.getProductItems().get(0).getDatetime(), DateUtil.currentDateTime());
            // Waiting time is measured from the first item's datetime only and capped at
            // TimeConfig.pollInterval.
            if (minutes > TimeConfig.pollInterval) {
                minutes = TimeConfig.pollInterval;
            }
            holder.waitTimeView.setText(minutes + context.getString(R.string.text_str_minute));

            // The timeout icon is hidden first and shown only when the wait exceeds the parsed
            // timeout setting and the timeout alarm is enabled.
            holder.waitFireIcon.setVisibility(View.GONE);
            String waitLong = KitchenSettings.getTimeoutMinute();
            if (minutes > Long.parseLong(waitLong)) {
                if (KitchenSettings.isTimeoutAlarm()) {
                    holder.waitFireIcon.setVisibility(View.VISIBLE);
                }
            }



            // 设置催和赶的标签显示
            if (productItem.isChaseProduct() || productItem.isQuickProduct()) {
                // The three inner branches cover chase only, quick only and both; the both case
                // switches each tag to its alternate background.
                holder.productTypeLayout.setVisibility(View.VISIBLE);
                if (productItem.isChaseProduct() && !productItem.isQuickProduct()) {
                    holder.chaseTagView.setVisibility(View.VISIBLE);
                    holder.urgeTagView.setVisibility(View.GONE);
                    holder.chaseTagView.setBackgroundResource(R.drawable.product_type_zhui_bg);
                } else if(!productItem.isChaseProduct() && productItem.isQuickProduct()) {
                    holder.chaseTagView.setVisibility(View.GONE);
                    holder.urgeTagView.setVisibility(View.VISIBLE);
                    holder.urgeTagView.setBackgroundResource(R.drawable.product_type_cui_bg);
                } else if (productItem.isChaseProduct() && productItem.isQuickProduct()) {
                    holder.chaseTagView.setVisibility(View.VISIBLE);
                    holder.urgeTagView.setVisibility(View.VISIBLE);
                    holder.chaseTagView.setBackgroundResource(R.drawable.product_type_zhui_bg2);
                    holder.urgeTagView.setBackgroundResource(R.drawable.product_type_cui_bg2);
                }
            } else {
                holder.productTypeLayout.setVisibility(View.GONE);
            }

            // Cooking state 15 with efficiency counting shows elapsed cook minutes, capped like
            // the wait time, and hides the tag row set just above.
            if (KitchenSettings.isCountChefEfficient() && productItem.getCookingState() == 15) {
                long cookMinutes = DateUtil.minutesBetween(productItem.getCookStartDatetime(), DateUtil.currentDateTime());

                if (cookMinutes > TimeConfig.pollInterval) {
                    cookMinutes = TimeConfig.pollInterval;
                }
                holder.cookingTimeView.setText(cookMinutes + context.getString(R.string.text_str_minute));
                holder.cookingLayout.setVisibility(View.VISIBLE);
                holder.productTypeLayout.setVisibility(View.GONE);
            } else {
                holder.cookingLayout.setVisibility(View.GONE);
            }

            // Order type is taken from the first item; a different KDS local name than this
            // device's is appended after " / ", or used alone when the order type is empty.
            SdkKitchenProductItem  item = productItem.getProductItems().get(0);
            String orderProductType = item.getOrderProductType();
            if (StringUtil.hasValue(item.getKdsLocalName())) {
                if (!item.getKdsLocalName().equals(KitchenSettings.getKdsLocalName())) {
                    if (StringUtil.hasValue(orderProductType)) {
                        orderProductType = orderProductType + " / " + item.getKdsLocalName();
                    } else {
                        orderProductType = item.getKdsLocalName();
                    }
                }
            }


            holder.orderTypeView.setText(orderProductType);

            if (StringUtil.hasValue(orderProductType)) {
                holder.orderTypeView.setVisibility(View.VISIBLE);
                if (item.isTakeOutOrderType(orderProductType)) {
                    holder.orderTypeView.setBackgroundResource(R.drawable.food_model_order_type_take_out_bg);
                }
                // This check runs after the take-out one, so its background wins when both match.
                if (orderProductType.contains("堂食")) {
                    holder.orderTypeView.setBackgroundResource(R.drawable.food_model_order_type_here_bg);
                }
            } else {
                // INVISIBLE rather than GONE keeps the space the view takes up.
                holder.orderTypeView.setVisibility(View.INVISIBLE);
            }

        } else {
            // 单品模式
            SdkKitchenProductItem productItem = productItems.get(position);

            // Writes the uid into a hidden view; ItemClickListener reads it back to find the item
            // on tap.
            holder.uniqueUidView.setText(productItem.getUniqueUid() + "");
            holder.productNameView.setText(productItem.getName());

            // 设置口味备注
            if (StringUtil.hasValue(productItem.getRemarksAndAttributes())) {
                holder.remarkView.setText(productItem.getRemarksAndAttributes());
                holder.remarkView.setVisibility(View.VISIBLE);
            } else {
                holder.remarkView.setVisibility(View.GONE);
            }

            // 设置呼叫号显示
            if (StringUtil.hasValue(productItem.getNumberName())) {
                // A missing number name shows the number_name_null text instead.
                holder.numberNameView.setText(productItem.getNumberName() + context.getString(R.string.num_str_suf));
            } else {
                holder.numberNameView.setText(context.getString(R.string.number_name_null));
            }

            holder.countLayout.setVisibility(View.GONE);
            holder.numberNameView.setVisibility(View.VISIBLE);

            // 设置等待时长
            long minutes = DateUtil.minutesBetween(productItem.getDatetime(), DateUtil.currentDateTime());
            if (minutes > TimeConfig.pollInterval) {
                minutes = TimeConfig.pollInterval;
            }
            holder.waitTimeView.setText(minutes + context.getString(R.string.text_str_minute));

            holder.waitFireIcon.setVisibility(View.GONE);
            String waitLong = KitchenSettings.getTimeoutMinute();
            if (minutes > Long.parseLong(waitLong)) {
                if (KitchenSettings.isTimeoutAlarm()) {
                    holder.waitFireIcon.setVisibility(View.VISIBLE);
                }
            }

            // 设置催和赶的标签显示
            if (productItem.getIsChaseProduct() || productItem.isShowQuickProductPanel()) {
                holder.productTypeLayout.setVisibility(View.VISIBLE);
                if (productItem.getIsChaseProduct() && !productItem.isShowQuickProductPanel()) {
                    holder.chaseTagView.setVisibility(View.VISIBLE);
                    holder.urgeTagView.setVisibility(View.GONE);
                    holder.chaseTagView.setBackgroundResource(R.drawable.product_type_zhui_bg);
                } else if(!productItem.getIsChaseProduct() && productItem.isShowQuickProductPanel()) {
                    holder.chaseTagView.setVisibility(View.GONE);
                    holder.urgeTagView.setVisibility(View.VISIBLE);
                    holder.urgeTagView.setBackgroundResource(R.drawable.product_type_cui_bg);
                } else if (productItem.getIsChaseProduct() && productItem.isShowQuickProductPanel()) {
                    holder.chaseTagView.setVisibility(View.VISIBLE);
                    holder.urgeTagView.setVisibility(View.VISIBLE);
                    holder.chaseTagView.setBackgroundResource(R.drawable.product_type_zhui_bg2);
                    holder.urgeTagView.setBackgroundResource(R.drawable.product_type_cui_bg2);
                }
            } else {
                holder.productTypeLayout.setVisibility(View.GONE);
            }

            // For a non-quick item with a positive state, states 5 and 6 give the urge tag their
            // own text; otherwise it shows text_chase_str.
            if (productItem.getState() > 0 && !productItem.getIsQuickProduct()) {
                switch (productItem.getState()) {
                    case 5:
                        holder.urgeTagView.setText(R.string.product_type_deng_jiao);
                        break;
                    case 6:
                        holder.urgeTagView.setText(R.string.product_type_jiao_qi);
                        break;
                    default:
                        break;
                }
            } else {
                holder.urgeTagView.setText(R.string.text_chase_str);
            }

            // Same cooking-time override as in combine mode, placed after the tag block so hiding
            // the tag row takes effect.
            if (KitchenSettings.isCountChefEfficient() && productItem.getCookingState() == 15) {
                long cookMinutes = DateUtil.minutesBetween(productItem.getCookStartDatetime(), DateUtil.currentDateTime());

                if (cookMinutes > TimeConfig.pollInterval) {
                    cookMinutes = TimeConfig.pollInterval;
                }
                holder.cookingTimeView.setText(cookMinutes + context.getString(R.string.text_str_minute));
                holder.cookingLayout.setVisibility(View.VISIBLE);
                holder.productTypeLayout.setVisibility(View.GONE);
            } else {
                holder.cookingLayout.setVisibility(View.GONE);
            }

            String orderProductType = productItem.getOrderProductType();
            if (StringUtil.hasValue(productItem.getKdsLocalName())) {
                if (!productItem.getKdsLocalName().equals(KitchenSettings.getKdsLocalName())) {
                    if (StringUtil.hasValue(orderProductType)) {
                        orderProductType = orderProductType + " / " + productItem.getKdsLocalName();
                    } else {
                        orderProductType = productItem.getKdsLocalName();
                    }
                }
            }

            holder.orderTypeView.setText(orderProductType);

            if (StringUtil.hasValue(orderProductType)) {
                holder.orderTypeView.setVisibility(View.VISIBLE);
                if (productItem.isTakeOutOrderType(orderProductType)) {
                    holder.orderTypeView.setBackgroundResource(R.drawable.food_model_order_type_take_out_bg);
                }
                if (orderProductType.contains("堂食")) {
                    holder.orderTypeView.setBackgroundResource(R.drawable.food_model_order_type_here_bg);
                }
            } else {
                holder.orderTypeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindClickListener(ViewHolder holder, int position) {
        // A new listener per bind captures the current position and holder.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, holder));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //菜名加大
        if (KitchenSettings.getDishShowSize() == KitchenSettings.lastIndex) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_product_model, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_product_model_small, parent, false));
        }
    }

    /**
     * Caches the row's child views once per inflated view so binding doesn't repeat findViewById;
     * both layouts must supply these ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView productNameView, remarkView, countView;
        private TextView waitTimeView;
        private ImageView waitFireIcon;
        private LinearLayout cookingLayout;
        private TextView cookingTimeView;
        private LinearLayout countLayout;
        private TextView numberNameView;
        private TextView orderTypeView;
        private TextView uniqueUidView;

        private LinearLayout productTypeLayout;
        private TextView chaseTagView;
        private TextView urgeTagView;
        private TextView waitStrView;

        public ViewHolder(View itemView) {
            super(itemView);

            productNameView = itemView.findViewById(R.id.product_name_tv);
            remarkView = itemView.findViewById(R.id.product_remark_tv);
            countView = itemView.findViewById(R.id.product_count_tv);
            waitTimeView = itemView.findViewById(R.id.wait_time_tv);
            waitFireIcon = itemView.findViewById(R.id.wait_fire_iv);
            cookingLayout = itemView.findViewById(R.id.cooking_ll);
            cookingTimeView = itemView.findViewById(R.id.cooking_time_tv);
            countLayout = itemView.findViewById(R.id.product_count_ll);
            numberNameView = itemView.findViewById(R.id.number_name_tv);
            orderTypeView = itemView.findViewById(R.id.order_type_and_source_tv);
            // Only filled in single mode, where it carries the key used by ItemClickListener.
            uniqueUidView = itemView.findViewById(R.id.unique_uid_tv);

            productTypeLayout = itemView.findViewById(R.id.product_type_ll);
            chaseTagView = itemView.findViewById(R.id.product_type_zhui_tv);
            urgeTagView = itemView.findViewById(R.id.product_type_cui_tv);
            TextView sugarView = itemView.findViewById(R.id.sugar_tv);
            // In combine mode this view shows the joined number names.
            waitStrView = itemView.findViewById(R.id.wait_str_tv);
        }
    }

}
