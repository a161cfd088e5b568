/*
 * Full-screen, cancelable dialog that lists recently cooked product items in a grid beside a count
 * list, with a search box that filters items by order number. BaseBindDialog drives it through
 * initViews, which finds the views, and bindEvents, which wires listeners and adapters.
 * ProductAdapter snapshots at most 500 items from AppState.sdkProductItems into displayedProducts,
 * and ProductSearchWatcher keeps the unfiltered copy in allProducts. Whether the average time
 * column appears, and how wide the name column is, depends on
 * KitchenSettings.isCountChefEfficient.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.kitchen.adapter2.CountHistoryAdapter;
import app.util.DeviceInfo2;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import app.log.Logger2;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.MainNewActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HistoryProductDialog extends BaseBindDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * bindEvents casts it to MainNewActivity to read the screen density.
     */
    private Context context;
    private static HistoryProductDialog instance;
    private EditText searchEdit;
    private TextView returnText;
    private TextView productNameText;
    private GridView historyGrid;
    private ProductAdapter productAdapter;
    /**
     * Null until the first search edit, then the snapshot that every filter pass rebuilds
     * displayedProducts from.
     */
    private List<SdkKitchenProductItem> allProducts;
    /**
     * Grid backing list, created by the ProductAdapter constructor and rewritten in place by the
     * search watcher.
     */
    private List<SdkKitchenProductItem> displayedProducts;
    private ListView countTimeList;
    private LinearLayout countCookTimeLayout;
    private LinearLayout averageTimeLayout;
    private LinearLayout countLayout;
    private View averageTimeDir;
    private ImageView countIcon;
    /**
     * Starts at 2003; onClick alternates it with 2002 and passes it to each new
     * CountHistoryAdapter.
     */
    private int sortOrder = 2003; // 排序标记

    public HistoryProductDialog(Context context) {
        super(context, R.style.fullscreenDialog);
        this.context = context;
        setCancelable(true);
    }

    public static HistoryProductDialog create(Context context) {
        instance = new HistoryProductDialog(context);
        return instance;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_history_product);
        searchEdit = (EditText) findViewById(R.id.number_search_et);
        returnText = (TextView) findViewById(R.id.return_tv);
        historyGrid = (GridView) findViewById(R.id.history_product_gv);
        countCookTimeLayout = (LinearLayout) findViewById(R.id.count_cook_time_ll);
        countTimeList = (ListView) findViewById(R.id.count_time_product_lv);
        productNameText = (TextView) findViewById(R.id.product_name_tv);
        averageTimeLayout = (LinearLayout) findViewById(R.id.average_time_ll);
        countLayout = (LinearLayout) findViewById(R.id.count_ll);
        countIcon = (ImageView) findViewById(R.id.count_iv);
        averageTimeDir = findViewById(R.id.average_time_dir);
    }

    @Override
    protected void bindEvents() {
        returnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With chef efficiency counting on, the average column shows and the name column takes 70
        // × density px, for example 105 px at density 1.5; otherwise it takes 140 × density px,
        // which is 210 px at that density.
        if (KitchenSettings.isCountChefEfficient()) {
            averageTimeLayout.setVisibility(View.VISIBLE);
            averageTimeDir.setVisibility(View.VISIBLE);
            productNameText.setLayoutParams(new LinearLayout.LayoutParams((int) (DeviceInfo2.getScreenDensity((MainNewActivity) context) * 70), LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            averageTimeLayout.setVisibility(View.GONE);
            averageTimeDir.setVisibility(View.GONE);
            productNameText.setLayoutParams(new LinearLayout.LayoutParams((int) (DeviceInfo2.getScreenDensity((MainNewActivity) context) * 140), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        countLayout.setOnClickListener(this);
        // Constructing the adapter fills displayedProducts, which the search watcher later clears
        // and refills.
        productAdapter = new ProductAdapter();
        historyGrid.setAdapter(productAdapter);

        countTimeList.setAdapter(new CountHistoryAdapter(context, sortOrder));
        searchEdit.addTextChangedListener(new ProductSearchWatcher());
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.setting_mune_scale_right);
        countCookTimeLayout.startAnimation(animation);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.count_ll) {
            // 2002 becomes 2003 with the down icon, and 2003 becomes 2002 with the up icon.
            if (sortOrder == 2002) {
                countIcon.setImageResource(R.drawable.button_down);
                sortOrder = 2003;
            } else if (sortOrder == 2003) {
                countIcon.setImageResource(R.drawable.button_up);
                sortOrder = 2002;
            }
            // A fresh adapter carries the new sort value, because CountHistoryAdapter receives it
            // only through its constructor.
            countTimeList.setAdapter(new CountHistoryAdapter(context, sortOrder));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    class ProductAdapter extends BaseAdapter {

        public ProductAdapter() {
            // Copies at most the first 500 items into a new list, so filtering leaves
            // AppState.sdkProductItems untouched.
            if (ListUtil.isNotEmpty(AppState.sdkProductItems)) {
                displayedProducts = new ArrayList<>();
                if (AppState.sdkProductItems.size() <= 500) {
                    displayedProducts.addAll(AppState.sdkProductItems);
                } else {
                    displayedProducts.addAll(AppState.sdkProductItems.subList(0, 500));
                }
            } else {
                displayedProducts = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            if (ListUtil.isNotEmpty(displayedProducts)) {
                return displayedProducts.size();
            } else {
                return 0;
            }
        }

        /**
         * Lookups by item or id are unused; getView indexes displayedProducts directly.
         */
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
            final SdkKitchenProductItem KitchenProductItem = displayedProducts.get(position);
            final ProductViewHolder holder;
            // A view holder is created only for newly inflated rows; recycled rows bring theirs
            // back from the tag.
            if (convertView == null) {
                holder = new ProductViewHolder();
                convertView = View.inflate(context, R.layout.adapter_lately_product, null);
                holder.batchCountLayout = (LinearLayout) convertView.findViewById(R.id.batch_count_ll);
                holder.batchCountText = (TextView) convertView.findViewById(R.id.batch_count_tv);
                holder.productNameText = (TextView) convertView.findViewById(R.id.product_name_tv);
                holder.remarkText = (TextView) convertView.findViewById(R.id.product_remark_tv);
                holder.numberText = (TextView) convertView.findViewById(R.id.number_tv);
                holder.dropdownIcon = (ImageView) convertView.findViewById(R.id.dropdown_arrow_iv);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            holder.productNameText.setText(KitchenProductItem.getName());
            holder.numberText.setText(KitchenProductItem.getNumberName());
            // The dropdown arrow in the shared row layout is always hidden in this grid.
            holder.dropdownIcon.setVisibility(View.GONE);
            // The batch badge shows only when quantity is greater than one: 2 shows "2" and 1.5 is
            // shown too, while 1.00 compares equal to 1 and stays hidden.
            if (KitchenProductItem.getQty().compareTo(BigDecimal.ONE) > 0) {
                holder.batchCountLayout.setVisibility(View.VISIBLE);
                holder.batchCountText.setText(NumberUtil.formatDecimal(KitchenProductItem.getQty()));
            } else {
                holder.batchCountLayout.setVisibility(View.GONE);
            }
            // Hidden when the item has no remarks or attributes, so a recycled row does not keep
            // the previous item's text.
            if (StringUtil.hasValue(KitchenProductItem.getRemarksAndAttributes())) {
                holder.remarkText.setText(KitchenProductItem.getRemarksAndAttributes());
                holder.remarkText.setVisibility(View.VISIBLE);
            } else {
                holder.remarkText.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ProductViewHolder {
            LinearLayout batchCountLayout;
            TextView batchCountText;
            TextView productNameText;
            TextView remarkText;
            TextView numberText;
            ImageView dropdownIcon;
        }
    }

    class ProductSearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger2.debug("s:" + s.toString());
            // The snapshot is taken from displayedProducts when the list is found empty, which on
            // the first edit is the full list of at most 500 items.
            if (!ListUtil.isNotEmpty(allProducts)) {
                allProducts = new ArrayList<>();
                allProducts.addAll(displayedProducts);
            }
            displayedProducts.clear();
            productAdapter.notifyDataSetChanged();
            // Keeps items whose order number contains the query as a case-sensitive substring;
            // clearing the box restores all of allProducts.
            if (StringUtil.hasValue(s.toString())) {
                for (SdkKitchenProductItem result : allProducts) {
                    if (result.getNumberName().contains(s.toString())) {
                        displayedProducts.add(result);
                    }
                }
            } else {
                displayedProducts.addAll(allProducts);
            }
            productAdapter.notifyDataSetChanged();
        }
    }

}
