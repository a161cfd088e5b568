/*
 * Builds and drives a collapsible panel of recently finished kitchen work, showing up to ten
 * entries from AppState.orders or AppState.sdkProductItems depending on the operate mode in
 * KitchenSettings. setExpanded picks the order or product variant. Expanding inflates one row per
 * entry, plus a show-more row, and collapsing animates the panel away and clears the rows. Each
 * row stores its list index as text, and tapping a row rebinds the shared recall, undo and reprint
 * buttons so that they act on that index. Because rows hold indexes rather than objects, the
 * backing list must keep its order between expanding and pressing a button.
 */
package app.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.ToastUtil;
import app.kitchen.adapter2.LatelyOrderAdapter;
import app.printer.TicketPrinter;
import app.socket.OrderReceiver;
import app.socket.TvCaller;
import app.util.GsonHolder;
import app.util.NumberUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.MainNewActivity;
import com.torvovan.view.dialog.HistoryOrderDialog;
import com.torvovan.view.dialog.HistoryProductDialog;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;

/**
 * 最近完成面板
 */
public class RecentOrdersView {

    private Context context;
    /**
     * Receives the reprint requests; it is used only by the reprint button set up in selectItem.
     */
    private TicketPrinter callback;
    private LinearLayout panelLayout;
    private LinearLayout itemContainer;
    /**
     * Bar holding the recall, undo and reprint buttons and the finish time; it is shown once a row
     * is selected and hidden again when the panel collapses.
     */
    private LinearLayout operateLayout;
    private LinearLayout shadeLayout;
    private ImageView expandArrow;
    private TextView recallText;
    private TextView undoText;
    private TextView finishTimeText;
    private TextView reprintText;

    /**
     * All views are looked up once from the given root, so the root must already contain every
     * listed id.
     */
    public RecentOrdersView(Context context, LinearLayout root, TicketPrinter callback) {
        this.context = context;
        this.callback = callback;
        this.itemContainer = root.findViewById(R.id.lately_item_ll);
        this.panelLayout = root.findViewById(R.id.lately_ll);
        this.operateLayout = root.findViewById(R.id.lately_item_operate_ll);
        this.itemContainer = root.findViewById(R.id.lately_item_ll);
        this.shadeLayout = root.findViewById(R.id.shade_ll);
        this.expandArrow = root.findViewById(R.id.lately_bar_iv);
        this.recallText = root.findViewById(R.id.recall_tv);
        this.undoText = root.findViewById(R.id.undo_tv);
        this.finishTimeText = root.findViewById(R.id.finish_time_tv);
        this.reprintText = root.findViewById(R.id.re_print_tv);
    }

    /**
     * Opens the full history dialog matching the current mode: the product dialog when the mode
     * equals 菜品模式, otherwise the order dialog.
     */
    private void showModeDialog() {
        if (KitchenSettings.getOperateModel().equals("菜品模式")) {
            HistoryProductDialog.create(context).show();
        } else {
            HistoryOrderDialog.create(context).show();
        }
    }

    /** 切换订单面板 */
    private void toggleOrders(boolean desiredState) {
        // Rows are rebuilt from scratch on every expand, so the panel reflects AppState.orders as
        // it is at this moment.
        if (desiredState) {
            itemContainer.removeAllViews();
            // Caps the row count at ten: 3 orders give 3 rows, and 25 orders give rows for indexes
            // 0 to 9.
            int maxVisible = AppState.orders.size() < 10 ? AppState.orders.size() : 10;
            for (int i = 0; i < maxVisible; i++) {
                LinearLayout orderItemLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.adapter_lately_order, null);
                // Tapping the row itself and tapping a line in its product list both end in
                // selectItem.
                orderItemLayout.setOnClickListener(new ItemOpenListener());

                TextView numberTv = orderItemLayout.findViewById(R.id.number_tv);
                ListView productList = orderItemLayout.findViewById(R.id.lately_order_product_lv);
                productList.setOnItemClickListener(new OrderItemClickListener());
                TextView positionTv = orderItemLayout.findViewById(R.id.item_position_tv);
                TextView finishTimeTv = orderItemLayout.findViewById(R.id.item_finish_time_tv);

                numberTv.setText(AppState.orders.get(i).getNumberName());
                // The index is written into the row so selectItem can find the same entry in
                // AppState.orders later; row "4" maps to AppState.orders.get(4).
                positionTv.setText("" + i);
                finishTimeTv.setText(AppState.orders.get(i).getFinishTime());

                List<SdkKitchenProductItem> productItems = AppState.orders.get(i).getProductItems();
                LatelyOrderAdapter adapter = new LatelyOrderAdapter(context, productItems);
                productList.setAdapter(adapter);

                itemContainer.addView(orderItemLayout);
            }

            // The show-more row appears whenever the cap is reached, including when there are
            // exactly ten orders.
            if (maxVisible >= 10) {
                LinearLayout moreLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.adapter_lately_order_show_more, null);
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showModeDialog();
                    }
                });
                itemContainer.addView(moreLayout);
            }

            // The panel is made visible before the animation starts, and the shade and up arrow
            // mark it as open.
            panelLayout.setVisibility(View.VISIBLE);
            Animation scaleUp = AnimationUtils.loadAnimation(context, R.anim.lately_scale_down);
            panelLayout.startAnimation(scaleUp);
            shadeLayout.setVisibility(View.VISIBLE);
            expandArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.button_up));

        } else {
            // On collapse, the views are only cleared and hidden once the animation ends, so the
            // rows stay visible while it plays.
            Animation collapseAnim = AnimationUtils.loadAnimation(context, R.anim.lately_scale_up);
            collapseAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // In order mode, the end of the animation also calls the activity's
                    // onSyncFinished, which the product variant below does not do.
                    itemContainer.removeAllViews();
                    panelLayout.setVisibility(View.GONE);
                    operateLayout.setVisibility(View.GONE);
                    shadeLayout.setVisibility(View.GONE);
                    expandArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.button_down));
                    ((MainNewActivity) context).onSyncFinished();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            panelLayout.startAnimation(collapseAnim);
        }
    }

    /**
     * Product-mode counterpart of toggleOrders, listing AppState.sdkProductItems with the same
     * ten-row cap, show-more row and index-in-row scheme.
     */
    private void toggleProducts(boolean desiredState) {
        if (desiredState) {
            itemContainer.removeAllViews();
            int maxVisible = AppState.sdkProductItems.size() < 10 ? AppState.sdkProductItems.size() : 10;
            for (int i = 0; i < maxVisible; i++) {
                SdkKitchenProductItem productItem = AppState.sdkProductItems.get(i);

                LinearLayout productItemLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.adapter_lately_product, null);
                productItemLayout.setOnClickListener(new ItemOpenListener());

                TextView nameTv = productItemLayout.findViewById(R.id.product_name_tv);
                TextView remarkTv = productItemLayout.findViewById(R.id.product_remark_tv);
                TextView numberTv = productItemLayout.findViewById(R.id.number_tv);
                TextView positionTv = productItemLayout.findViewById(R.id.item_position_tv);
                TextView finishTimeTv = productItemLayout.findViewById(R.id.item_finish_time_tv);
                nameTv.setText(productItem.getName());
                // The remark line takes up no space when the item has no remarks or attributes.
                if (StringUtil.hasValue(productItem.getRemarksAndAttributes())) {
                    remarkTv.setText(productItem.getRemarksAndAttributes());
                    remarkTv.setVisibility(View.VISIBLE);
                } else {
                    remarkTv.setVisibility(View.GONE);
                }

                numberTv.setText(productItem.getNumberName());
                positionTv.setText("" + i);
                finishTimeTv.setText(productItem.getCookFinishTime());

                LinearLayout batchLayout = productItemLayout.findViewById(R.id.batch_count_ll);
                TextView batchTv = productItemLayout.findViewById(R.id.batch_count_tv);
                // The quantity badge shows only for quantities above one: a quantity of 2 shows
                // the formatted 2, while 1 hides the badge.
                if (productItem.getQty().compareTo(BigDecimal.ONE) > 0) {
                    batchLayout.setVisibility(View.VISIBLE);
                    batchTv.setText(NumberUtil.formatDecimal(productItem.getQty()));
                } else {
                    batchLayout.setVisibility(View.GONE);
                }
                itemContainer.addView(productItemLayout);
            }

            if (maxVisible >= 10) {
                LinearLayout moreLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.adapter_lately_product_show_more, null);
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showModeDialog();
                    }
                });
                itemContainer.addView(moreLayout);
            }

            panelLayout.setVisibility(View.VISIBLE);
            Animation scaleUp = AnimationUtils.loadAnimation(context, R.anim.lately_scale_down);
            panelLayout.startAnimation(scaleUp);
            shadeLayout.setVisibility(View.VISIBLE);
            expandArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.button_up));

        } else {
            Animation collapseAnim = AnimationUtils.loadAnimation(context, R.anim.lately_scale_up);
            collapseAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    itemContainer.removeAllViews();
                    panelLayout.setVisibility(View.GONE);
                    operateLayout.setVisibility(View.GONE);
                    shadeLayout.setVisibility(View.GONE);
                    expandArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.button_down));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            panelLayout.startAnimation(collapseAnim);
        }
    }

    /**
     * Handles taps on a product line inside an order row, so the line selects the whole order.
     */
    class OrderItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Climbs three parents from the ListView to reach the inflated order row; this depends
            // on the nesting in adapter_lately_order and breaks if that layout gains or loses a
            // level.
            view = (View)parent.getParent().getParent().getParent();
            selectItem(view);
        }
    }

    /**
     * Handles taps on a whole row in either mode.
     */
    class ItemOpenListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectItem(v);
        }
    }

    /**
     * Marks the given row as selected and points the shared buttons at its stored index. The
     * listeners are replaced on every call, so they always act on the last selected row.
     */
    private void selectItem(View view) {
        final TextView numberText = view.findViewById(R.id.number_tv);
        final ImageView callingIcon = view.findViewById(R.id.calling_iv);
        final TextView positionText = view.findViewById(R.id.item_position_tv);
        TextView finishTimeView = view.findViewById(R.id.item_finish_time_tv);

        // 隐藏未选中面板
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            // Every row, the selected one included, is first shaded and loses its arrow; the
            // selected row is then uncovered below.
            itemContainer.getChildAt(i).findViewById(R.id.item_shade_ll).setVisibility(View.VISIBLE);
            itemContainer.getChildAt(i).findViewById(R.id.dropdown_arrow_iv).setVisibility(View.INVISIBLE);
        }

        // 显示选中item面板
        view.findViewById(R.id.dropdown_arrow_iv).setVisibility(View.VISIBLE);
        view.findViewById(R.id.item_shade_ll).setVisibility(View.GONE);
        operateLayout.setVisibility(View.VISIBLE);

        // Copies the row's finish time into the operate bar.
        finishTimeText.setText(finishTimeView.getText().toString());
        recallText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any parse failure falls to the catch, which logs with no item; the call is
                    // announced either way.
                    int position = Integer.parseInt("" + positionText.getText());
                    if (KitchenSettings.getOperateModel().equals("菜品模式")) {
                        // The index is checked against the list size before it is logged, so a
                        // stale index logs null instead of throwing.
                        KdsLogKt.logProductItem("最近完成", "最近完成重新呼叫请求", position < AppState.sdkProductItems.size() ? AppState.sdkProductItems.get(position) : null, "");
                    } else {
                        KdsLogKt.logOrder("最近完成", "最近完成重新呼叫请求", position < AppState.orders.size() ? AppState.orders.get(position) : null, "");
                    }
                } catch (Exception e) {
                    KdsLogKt.logOrder("最近完成", "最近完成重新呼叫请求", null, "");
                }
                // The recall uses the row's displayed number text and its calling icon, not the
                // list entry.
                TvCaller.announceCall(numberText.getText().toString(), callingIcon, null);
            }
        });
        undoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike recall, this parse is not guarded; both branches check the index
                // against the current list before using it.
                int position = Integer.parseInt("" + positionText.getText());
                // The panel is collapsed before the lists are touched; the captured positionText
                // keeps its text even after the rows are cleared.
                if (KitchenSettings.getOperateModel().equals("菜品模式")) {
                    toggleProducts(false);
                    // A stale index, for example 7 when only 5 products remain, logs a null item
                    // and stops after notifying the activity.
                    if (position >= AppState.sdkProductItems.size()) {
                        KdsLogKt.logProductItem("最近完成撤回", "最近完成菜品撤回请求", null, "");
                        ((MainNewActivity) context).onSyncFinished();
                        return;
                    }
                    SdkKitchenProductItem cancelProduct = AppState.sdkProductItems.get(position);
                    KdsLogKt.logProductItem("最近完成撤回", "最近完成菜品撤回请求", cancelProduct, "");
                    Gson gson = GsonHolder.getGson();
                    Type type = new TypeToken<SdkKitchenProductItem>() {}.getType();
                    // The item is put back into an unfinished state with its finish time cleared.
                    // Its cooking state depends on whether chef efficiency counting is on and a
                    // cook start time exists.
                    cancelProduct.setOrderProductState(17);
                    cancelProduct.setCookFinishTime("");
                    if (KitchenSettings.isCountChefEfficient() && StringUtil.hasValue(cancelProduct.getCookStartDatetime())) {
                        cancelProduct.setCookingState(15);
                    } else {
                        cancelProduct.setCookingState(0);
                    }
                    // The item is sent as JSON first, then written back to storage (finishing
                    // deleted its row), then removed from sdkProductItems; removing first would
                    // shift the index used above.
                    OrderReceiver.pushKdsOrder(gson.toJson(cancelProduct, type));
                    AppState.orderDataService.saveIfAbsent(cancelProduct);
                    AppState.sdkProductItems.remove(position);
                } else {
                    // Whole-order undo hands the order to dataService and then drops it from the
                    // in-memory list; an out-of-range index only logs.
                    toggleOrders(false);
                    if (position < AppState.orders.size()) {
                        KitchenOrder cancelOrder = AppState.orders.get(position);
                        KdsLogKt.logOrder("最近完成撤回", "最近完成整单撤回请求", cancelOrder, "");
                        // Called before the removal, so the same KitchenOrder instance that was
                        // logged is the one undone.
                        AppState.dataService.undoFinishedOrder(cancelOrder);
                        AppState.orders.remove(position);
                    } else {
                        KdsLogKt.logOrder("最近完成撤回", "最近完成整单撤回请求", null, "");
                    }
                }
                ((MainNewActivity) context).onSyncFinished();
            }
        });
        reprintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This parse has no guard; the index is checked against the list of the chosen
                // mode before use.
                int position = Integer.parseInt("" + positionText.getText());
                KdsLogKt.logText("最近完成列表，补打操作");
                // Here the whole-order branch runs only when the mode equals 整单模式; any other value
                // reprints from sdkProductItems, while other methods branch on 菜品模式 instead.
                if (KitchenSettings.getOperateModel().equals("整单模式")) {
                    // An out-of-range index returns without printing or showing the toast.
                    if (position >= AppState.orders.size()) {
                        return;
                    }
                    KitchenOrder order = AppState.orders.get(position);
                    callback.printOrder(null, order.getProductItems(), order);
                } else {
                    if (position >= AppState.sdkProductItems.size()) {
                        return;
                    }
                    SdkKitchenProductItem productItem = AppState.sdkProductItems.get(position);
                    callback.printOrder(productItem, null, null);
                }
                // The toast reports that printing was requested, not that it finished.
                ToastUtil.showToast(context, "已成功发起打印");
            }
        });
    }

    /**
     * Public entry point for opening or closing the panel; true expands and false collapses, using
     * the list that matches the current mode.
     */
    public void setExpanded(boolean desiredState) {
        if (KitchenSettings.getOperateModel().equals("菜品模式")) {
            toggleProducts(desiredState);
        } else {
            toggleOrders(desiredState);
        }
    }

}
