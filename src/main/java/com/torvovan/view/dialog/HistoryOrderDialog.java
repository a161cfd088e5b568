/*
 * Full-screen, cancelable dialog that lists recent kitchen orders in a grid beside a count list,
 * with a search box that filters orders by number. BaseBindDialog drives it through initViews,
 * which finds the views, and bindEvents, which wires listeners and adapters. OrderAdapter
 * snapshots at most 500 orders from AppState.orders into displayedOrders. On its first edit
 * OrderSearchWatcher copies that snapshot into allOrders and rebuilds displayedOrders from it.
 * Orders with more than five items show a "more" row that opens a popup with the full item list
 * and shades the dialog until the popup closes.
 */
package com.torvovan.view.dialog;

import android.app.ActionBar;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import app.kitchen.adapter2.CountHistoryAdapter;
import app.kitchen.adapter2.LatelyOrderAdapter;
import app.util.DeviceInfo2;
import app.util.ListUtil;
import app.util.StringUtil;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.MainNewActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderDialog extends BaseBindDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Used for inflation and strings; bindEvents casts it to MainNewActivity.
     */
    private Context context;
    private static HistoryOrderDialog instance;
    private EditText searchEdit;
    private TextView returnText;
    private TextView productNameText;
    private GridView historyGrid;
    /**
     * Null until the first search edit, then the full snapshot that each filter pass is rebuilt
     * from; it is refilled from displayedOrders whenever it is found empty.
     */
    private List<KitchenOrder> allOrders;
    /**
     * Grid backing list, created by the OrderAdapter constructor and rewritten in place by the
     * search watcher.
     */
    private List<KitchenOrder> displayedOrders;
    private ListView countTimeList;
    private LinearLayout countCookTimeLayout;
    private LinearLayout averageTimeLayout;
    private LinearLayout countLayout;
    /**
     * Overlay made visible while a product popup is open and hidden again when that popup is
     * dismissed.
     */
    private LinearLayout itemShadeLayout;
    private View averageTimeDir;
    private ImageView countIcon;
    private OrderAdapter orderAdapter;
    /**
     * Starts at 2003; onClick switches it between 2003 and 2002, and every CountHistoryAdapter is
     * built with the current value.
     */
    private int sortOrder = 2003; // 排序标记

    public HistoryOrderDialog(Context context) {
        super(context, R.style.fullscreenDialog);
        this.context = context;
        setCancelable(true);
    }

    public static HistoryOrderDialog create(Context context) {
        instance = new HistoryOrderDialog(context);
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
        productNameText = (TextView) findViewById(R.id.product_name_tv);
        historyGrid = (GridView) findViewById(R.id.history_product_gv);
        countTimeList = (ListView) findViewById(R.id.count_time_product_lv);
        countCookTimeLayout = (LinearLayout) findViewById(R.id.count_cook_time_ll);
        averageTimeLayout = (LinearLayout) findViewById(R.id.average_time_ll);
        countLayout = (LinearLayout) findViewById(R.id.count_ll);
        countIcon = (ImageView) findViewById(R.id.count_iv);
        averageTimeDir = findViewById(R.id.average_time_dir);
        itemShadeLayout = (LinearLayout) findViewById(R.id.item_shade_ll);
    }

    @Override
    protected void bindEvents() {
        returnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The average time column is always hidden in this dialog, which is why the name column
        // below gets the wider width.
        averageTimeLayout.setVisibility(View.GONE);
        averageTimeDir.setVisibility(View.GONE);
        // Width is 140 times the screen density in pixels, for example 280 px at density 2.0.
        productNameText.setLayoutParams(new LinearLayout.LayoutParams((int) (DeviceInfo2.getScreenDensity((MainNewActivity) context) * 140), LinearLayout.LayoutParams.MATCH_PARENT));

        countLayout.setOnClickListener(this);
        returnText.setText(context.getString(R.string.menu_history_order));
        // The adapter constructor fills displayedOrders, which must exist before the search
        // watcher below can clear it.
        orderAdapter = new OrderAdapter();

        historyGrid.setAdapter(orderAdapter);

        searchEdit.addTextChangedListener(new OrderSearchWatcher());
        countTimeList.setAdapter(new CountHistoryAdapter(context, sortOrder));
        // Replays the entrance animation on the count column each time events are bound.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.setting_mune_scale_right);
        countCookTimeLayout.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.count_ll) {
            // 2002 becomes 2003 with the down icon, and 2003 becomes 2002 with the up icon, so
            // repeated taps alternate between the two.
            if (sortOrder == 2002) {
                countIcon.setImageResource(R.drawable.button_down);
                sortOrder = 2003;
            } else if (sortOrder == 2003) {
                countIcon.setImageResource(R.drawable.button_up);
                sortOrder = 2002;
            }
            // A new adapter is built because the sort value reaches CountHistoryAdapter only
            // through its constructor.
            countTimeList.setAdapter(new CountHistoryAdapter(context, sortOrder));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    class OrderAdapter extends BaseAdapter {


        /**
         * Copies at most the first 500 orders into a new list, so filtering never changes
         * AppState.orders; with 1200 orders, indexes 0 to 499 are kept.
         */
        public OrderAdapter() {
            if (ListUtil.isNotEmpty(AppState.orders)) {
                displayedOrders = new ArrayList<>();
                if (AppState.orders.size() <= 500) {
                    displayedOrders.addAll(AppState.orders);
                } else {
                    displayedOrders.addAll(AppState.orders.subList(0, 500));
                }
            } else {
                displayedOrders = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            if (ListUtil.isNotEmpty(displayedOrders)) {
                return displayedOrders.size();
            } else {
                return 0;
            }
        }

        /**
         * Item and id lookups are not used; getView reads displayedOrders directly by position.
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
            final KitchenOrder KitchenOrder = displayedOrders.get(position);
            final OrderViewHolder holder;
            // Holder pattern: child views are looked up once per inflated row and then reused from
            // the tag when the row is recycled.
            if (convertView == null) {
                holder = new OrderViewHolder();
                convertView = View.inflate(context, R.layout.adapter_lately_order_list, null);
                holder.showMoreLayout = (LinearLayout) convertView.findViewById(R.id.show_more_ll);
                holder.numberText = (TextView) convertView.findViewById(R.id.number_tv);
                holder.showMoreText = (TextView) convertView.findViewById(R.id.show_more_tv);
                holder.productList = (ListView) convertView.findViewById(R.id.lately_order_product_lv);
                holder.positionText = (TextView) convertView.findViewById(R.id.item_position_tv);
                TextView timeTextView = (TextView) convertView.findViewById(R.id.item_finish_time_tv);
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();

            }
            holder.numberText.setText(KitchenOrder.getNumberName());
            final List<SdkKitchenProductItem> productItems = KitchenOrder.getProductItems();
            // Reset first because a recycled row may still show the more link from a previous
            // order.
            holder.showMoreLayout.setVisibility(View.GONE);
            // Example: with 6 items the label shows 6 and the inner list shows items 0 to 3, so
            // four rows; with exactly 5 items all five are listed and no link appears.
            if (productItems.size() > 5) {
                holder.showMoreText.setText(context.getString(R.string.text_count_str_dishes_pre) + productItems.size()
                        + context.getString(R.string.text_count_str_dishes_two_suf));
                holder.productList.setAdapter(new LatelyOrderAdapter(context, productItems.subList(0, 4)));
                holder.showMoreLayout.setVisibility(View.VISIBLE);
                final OrderViewHolder capturedHolder = holder;
                holder.showMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anchors the popup under this row's position text and passes the full
                        // item list together with the row's order number.
                        showProductPopup(capturedHolder.positionText, productItems, capturedHolder.numberText.getText().toString());
                        itemShadeLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                holder.productList.setAdapter(new LatelyOrderAdapter(context, productItems));
            }
            // Clears any click listener left on the inner list, so tapping an item row does
            // nothing.
            holder.productList.setOnItemClickListener(null);
            return convertView;
        }

        class OrderViewHolder {
            LinearLayout showMoreLayout;
            TextView numberText;
            TextView showMoreText;
            ListView productList;
            TextView positionText;
        }
    }

    /**
     * 点击更多弹出的商品界面
     *
     * @param positionText
     */

    private void showProductPopup(View positionText, List<SdkKitchenProductItem> productItems, String number) {

        // Inflated with no parent, so the PopupWindow below supplies the layout size.
        LinearLayout popupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_product_lv, null);
        ListView productListView = (ListView) popupView.findViewById(R.id.lately_order_product_lv);
        TextView numberText = (TextView) popupView.findViewById(R.id.number_tv);
        numberText.setText(number);
        productListView.setAdapter(new LatelyOrderAdapter(context, productItems));

        // Non-focusable at construction, then made focusable and outside-touchable with a
        // background, so touches outside close it.
        PopupWindow popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ip_pop_bg));
        popupWindow.showAsDropDown(positionText);
        // Pairs with the shade set visible in the more link's click handler, so the overlay
        // disappears however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                itemShadeLayout.setVisibility(View.GONE);

            }
        });
    }

    class OrderSearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The copy is taken lazily, so it holds the snapshot as it was when the user first
            // typed.
            if (!ListUtil.isNotEmpty(allOrders)) {
                allOrders = new ArrayList<>();
                allOrders.addAll(displayedOrders);
            }
            displayedOrders.clear();
            orderAdapter.notifyDataSetChanged();
            // Keeps orders whose number contains the text as a case-sensitive substring; for
            // example "12" keeps "A12" and "120", and empty text restores every order in
            // allOrders.
            if (StringUtil.hasValue(s.toString())) {
                for (KitchenOrder result : allOrders) {
                    if (result.getNumberName().contains(s.toString())) {
                        displayedOrders.add(result);
                    }
                }
            } else {
                displayedOrders.addAll(allOrders);
            }
            orderAdapter.notifyDataSetChanged();
        }
    }
}
