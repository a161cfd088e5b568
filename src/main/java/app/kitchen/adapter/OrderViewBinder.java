/*
 * Builds the content of one kitchen order card: bindOrder clears the holder's productLayout and
 * refills it with header rows and product rows inflated from layouts, unfinished items (state 17)
 * first, then a divider and finished items (state 19). Items that share a combo name are grouped
 * under one combo header, and the others get one row each. A row's click listener changes the
 * item's state, persists it through AppState.orderDataService, and may notify the MainNewActivity
 * behind context, push JSON in KDS run type and ask the KitchenOrderAdapter callback to rebind; in
 * ADS run type most of these clicks only log. comboNames and comboItems are instance scratch lists
 * rebuilt on each bindOrder call, and the material and sugar helpers are created lazily and then
 * reused.
 */
package app.kitchen.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.material.MaterialDisplay;
import app.display.material.SugarDisplay;
import app.kitchen.adapter2.KitchenOrderAdapter;
import app.kitchen.order.holder.OrderViewHolder;
import app.log.Logger2;
import app.socket.OrderReceiver;
import app.socket.PushNotifier;
import app.util.DateUtil;
import app.util.GsonHolder;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.MaterialRecipe;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.MainNewActivity;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装订单列表中每个订单卡片的数据绑定逻辑
 */
public class OrderViewBinder {

    /**
     * Used for inflation, resources and push calls, and cast to MainNewActivity in click handlers
     * and setProductFinished, so it must be that activity or those paths throw ClassCastException.
     */
    private Context context;
    /**
     * Receives handleItemAction(position, 0) after most clicks that change an item's state; the
     * ADS toggle on a finished normal row does not call it.
     */
    private KitchenOrderAdapter callback;
    /**
     * Stays null until getAttributeHelper first runs, so read it only through that getter.
     */
    private MaterialDisplay attributeHelper;
    /**
     * Stays null until getSugarHelper first runs, so read it only through that getter.
     */
    private SugarDisplay sugarHelper;
    /**
     * Distinct combo names of the order being bound, in first-seen order; rebuilt on every
     * bindOrder call, so its contents belong only to the most recent bind.
     */
    private List<String> comboNames;
    /**
     * Every item of the order being bound that has a combo name, in list order; filled in the same
     * pass as comboNames.
     */
    private List<SdkKitchenProductItem> comboItems;

    /**
     * Neither helper is built here; both wait for their first getter call.
     */
    public OrderViewBinder(Context context, KitchenOrderAdapter callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 按需创建属性处理器（延迟初始化）
     */
    private MaterialDisplay getAttributeHelper() {
        if (attributeHelper == null) {
            attributeHelper = new MaterialDisplay();
        }
        return attributeHelper;
    }

    /**
     * 按需创建分量处理器（延迟初始化）
     */
    private SugarDisplay getSugarHelper() {
        if (sugarHelper == null) {
            sugarHelper = new SugarDisplay();
        }
        return sugarHelper;
    }

    /**
     * 根据 ADS 完成状态设置菜品行的颜色和图标，unfinish 为 true 时同时切换该状态
     */
    private void updateFinishState(SdkKitchenProductItem productItem, LinearLayout itemView, boolean unfinish) {
        // The row must contain these four ids; which colors are chosen depends only on
        // getAdsFinishProductState, with 191 and every other value as the two branches.
        TextView colorProductNm = itemView.findViewById(R.id.product_name_tv);
        TextView colorRemarkTv = itemView.findViewById(R.id.product_remark_tv);
        TextView colorProductQty = itemView.findViewById(R.id.product_qty_tv);
        ImageView finishState = itemView.findViewById(R.id.is_finish_iv);

        // With unfinish true the state is flipped and the row is drawn for the new state: 191
        // becomes 192 with the green text and icon_finish, any other value becomes 191 with the
        // light blue text and icon_cross_food. With unfinish false the same mapping is applied to
        // the current state without changing it, so 191 always pairs with the light blue look.
        if (productItem.getAdsFinishProductState() == 191) {
            if (unfinish) {
                colorProductNm.setTextColor(context.getResources().getColor(R.color.color_text_str_green));

                colorProductQty.setTextColor(context.getResources().getColor(R.color.color_text_str_green));

                colorRemarkTv.setTextColor(context.getResources().getColor(R.color.color_text_str_yellow));

                finishState.setImageResource(R.drawable.icon_finish);
                productItem.setAdsFinishProductState(192);
            } else {
                colorProductNm.setTextColor(context.getResources().getColor(R.color.color_light_blue_text));

                colorProductQty.setTextColor(context.getResources().getColor(R.color.color_light_blue_text));

                colorRemarkTv.setTextColor(context.getResources().getColor(R.color.color_text_light_gray));

                finishState.setImageResource(R.drawable.icon_cross_food);
            }

        } else {
            if (unfinish) {
                colorProductNm.setTextColor(context.getResources().getColor(R.color.color_light_blue_text));

                colorProductQty.setTextColor(context.getResources().getColor(R.color.color_light_blue_text));

                colorRemarkTv.setTextColor(context.getResources().getColor(R.color.color_text_light_gray));

                finishState.setImageResource(R.drawable.icon_cross_food);
                // Any value other than 191, including 192 or an unset value, is flipped to 191
                // here.
                productItem.setAdsFinishProductState(191);
            } else {
                colorProductNm.setTextColor(context.getResources().getColor(R.color.color_text_str_green));

                colorProductQty.setTextColor(context.getResources().getColor(R.color.color_text_str_green));

                colorRemarkTv.setTextColor(context.getResources().getColor(R.color.color_text_str_yellow));

                finishState.setImageResource(R.drawable.icon_finish);
            }
        }
    }

    /**
     * Appends the item's material recipes to whatever text showAttrTv already holds, so it must
     * run after the sugar and attribute helpers have written to it. Each recipe becomes name, qty
     * and unit joined with no spaces, and recipes are separated by commas; for example two recipes
     * give "Milk2cup,Tea1bag" once the trailing comma is cut. No separator is inserted before the
     * existing text. In mode 1 the method does nothing, leaving the view as the helpers left it.
     */
    private void showMaterialRecipes(SdkKitchenProductItem productItem, TextView showAttrTv) {
        //模式 1 下不显示配料信息
        if (AppState.modeIndex != 1) {
            String attr = "";
            // With no recipes attr stays empty, and the branch below sets the view GONE.
            if (ListUtil.isNotEmpty(productItem.getMaterialRecipes())) {
                for (MaterialRecipe materialRecipe : productItem.getMaterialRecipes()) {
                    attr += materialRecipe.getMaterialName() + materialRecipe.getQty() + materialRecipe.getUnitName() + ",";
                }
                if (!TextUtils.isEmpty(attr)) {
                    // Drops the comma left after the last recipe.
                    attr = attr.substring(0, attr.length() - 1);
                }
                attr = showAttrTv.getText().toString() + attr;
            }
            if (!TextUtils.isEmpty(attr)) {
                showAttrTv.setText(attr);
                showAttrTv.setVisibility(View.VISIBLE);
            } else {
                showAttrTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新商品完成状态并保存，KDS 模式下推送商品数据
     *
     * @param productItem 商品项
     * @param isFinish  true 表示标记完成，false 表示恢复未完成
     */
    public void setProductFinished(SdkKitchenProductItem productItem, boolean isFinish) {
        // Marking finished stamps the cook finish time, tells the activity and sends a serving
        // notice before persisting; restoring only resets the state to 17. The state is set first
        // so that the saved record and the pushed JSON both carry it.
        if (isFinish) {
            productItem.setOrderProductState(19);
            productItem.setCookFinishTime(DateUtil.currentDateTime());
            ((MainNewActivity) context).notifyProductItem(productItem, null, null);
            //不管是在ADS端还是KDS端都发送Servering Notice
            PushNotifier.pushServingNotice(context, productItem);
        } else {
            productItem.setOrderProductState(17);
        }
        AppState.orderDataService.updateProduct(productItem, false);
        //KDS模式下推送商品数据
        if (KitchenSettings.getRunType().equals("KDS")) {
            // The explicit TypeToken serializes with the declared SdkKitchenProductItem type; the
            // JSON goes out only in KDS run type, with no check of the ADS address.
            OrderReceiver.pushKdsOrder(GsonHolder.getGson().toJson(productItem, new TypeToken<SdkKitchenProductItem>() {
            }.getType()));
        }
    }

    /**
     * 绑定操作类型图标（追单、加急、改量、等叫、叫起）
     * 根据菜品状态显示/隐藏对应操作图标
     */
    public void bindOperateIcons(SdkKitchenProductItem item, LinearLayout view) {
        // Always passes true for isKDS, so the jiaoqi icon here depends only on the item's state.
        updateOperateIcons(item, view, true);
    }

    /**
     * Each of the five icons is explicitly shown or set GONE on every call, so none keeps a value
     * from earlier; a null item returns before any icon is touched. The view must contain all five
     * ids.
     */
    public void updateOperateIcons(SdkKitchenProductItem item, LinearLayout view, boolean isKDS) {
        if (item == null) {
            return;
        }
        ImageView chaseProductTv = view.findViewById(R.id.order_product_operate_type_chase_iv);
        ImageView quickProductTv = view.findViewById(R.id.order_product_operate_type_quick_iv);
        ImageView changeQtyProductTv = view.findViewById(R.id.order_product_operate_type_change_iv);
        ImageView dengjiaoProductTv = view.findViewById(R.id.order_product_operate_type_dengjiao_iv);
        ImageView jiaoQTProductTv = view.findViewById(R.id.order_product_operate_type_jiaoqi_iv);
        if (item.getIsChaseProduct()) {
            chaseProductTv.setVisibility(View.VISIBLE);
        } else {
            chaseProductTv.setVisibility(View.GONE);
        }
        if (item.getIsQuickProduct()) {
            quickProductTv.setVisibility(View.VISIBLE);
        } else {
            quickProductTv.setVisibility(View.GONE);
        }
        // State 5 shows the dengjiao icon and state 6, only when isKDS is true, the jiaoqi icon;
        // other states hide both.
        if (item.getState() == 5) {
            dengjiaoProductTv.setVisibility(View.VISIBLE);
        } else {
            dengjiaoProductTv.setVisibility(View.GONE);
        }
        if (isKDS && item.getState() == 6) {
            jiaoQTProductTv.setVisibility(View.VISIBLE);
        } else {
            jiaoQTProductTv.setVisibility(View.GONE);
        }
        if (item.getIsChangeQtyProduct()) {
            changeQtyProductTv.setVisibility(View.VISIBLE);
        } else {
            changeQtyProductTv.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定订单数据到 ViewHolder 的视图中
     */
    public void bindOrder(final OrderViewHolder holder, final int position, KitchenOrder kitchenOrder) {
        // The listeners below capture this list and position, not the scratch fields, so they act
        // on this order's items even after a later bind refills comboItems and comboNames.
        final List<SdkKitchenProductItem> productItems = kitchenOrder.getProductItems();

        String remarks = kitchenOrder.getRemarks();
        String warnMessage = kitchenOrder.getWarnMessage();
        String kdsName = kitchenOrder.getKdsLocalName();
        final String reservationTime = kitchenOrder.getReservationTime();
        // Cleared first because every section below only appends; without this a rebound holder
        // would still show rows from its previous order. Sections are added in a fixed order: KDS
        // name, reservation, remarks, warning, mode 1 count, unfinished combos, unfinished items,
        // divider, finished combos, finished items.
        holder.productLayout.removeAllViews();
        //如果当前模式为KDS并且kds预设机器名称和订单kds预设机器名称不同，整单显示预设机器名称
        if (StringUtil.hasValue(kdsName) && !kdsName.equals(KitchenSettings.getKdsLocalName()) && KitchenSettings.getRunType().equals("KDS")) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_order_kds_name, null);
            TextView orderKDSPreLoadNameTv = view.findViewById(R.id.order_kds_name_tv);
            orderKDSPreLoadNameTv.setText(kdsName);
            holder.productLayout.addView(view);
        }

        if (StringUtil.hasValue(reservationTime)) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_order_reservationtime, null);
            TextView orderReservationTimeTv = view.findViewById(R.id.order_reservation_tv);
            // daysUntil's result picks the label: for 0, 1 and 2 a day word replaces the first ten
            // characters, and any other value keeps characters 5 to 9. In every case the text from
            // index 10 on is appended after a space, so reservationTime needs at least ten
            // characters or substring throws.
            int compareResult = DateUtil.daysUntil(reservationTime);
            String reservationTimeString;
            switch (compareResult) {
                case 0:
                    reservationTimeString = "今天";
                    reservationTimeString += " " + reservationTime.substring(10, reservationTime.length());
                    break;
                case 1:
                    reservationTimeString = "明天";
                    reservationTimeString += " " + reservationTime.substring(10, reservationTime.length());
                    break;
                case 2:
                    reservationTimeString = "后天";
                    reservationTimeString += " " + reservationTime.substring(10, reservationTime.length());
                    break;
                default:
                    reservationTimeString = reservationTime.substring(5, 10);
                    reservationTimeString += " " + reservationTime.substring(10, reservationTime.length());
                    break;
            }
            orderReservationTimeTv.setText(reservationTimeString);
            holder.productLayout.addView(view);
        }
        //跨门店打印的订单在备注后附加门店名称
        if (kitchenOrder.getCrossStorePrintInfoUid() != 0 && !TextUtils.isEmpty(kitchenOrder.getStoreName())) {
            remarks += "（" + kitchenOrder.getStoreName() + ")";
        }
        if (StringUtil.hasValue(remarks)) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_order_remark, null);
            TextView orderRemarkTv = view.findViewById(R.id.order_remark_tv);
            orderRemarkTv.setText(remarks);
            holder.productLayout.addView(view);
        }
        if (StringUtil.hasValue(warnMessage)) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_order_warn_message, null);
            TextView orderRemarkTv = view.findViewById(R.id.order_warn_tv);
            orderRemarkTv.setText(warnMessage);
            holder.productLayout.addView(view);
        }
        //模式 1 下显示所有品项数量之和作为整单杯数
        if (AppState.modeIndex == 1) {
            // Sums qty over every item, finished or not and combo children included; for example
            // quantities 1, 2 and 0.5 show as 整单杯数：3.5 in BigDecimal's string form.
            BigDecimal itemCount = BigDecimal.ZERO;
            for (SdkKitchenProductItem item : productItems) {
                itemCount = itemCount.add(item.getQty());
            }
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_order_count, null);
            TextView orderCountTv = view.findViewById(R.id.order_count_tv);
            orderCountTv.setText("整单杯数：" + itemCount);
            holder.productLayout.addView(view);
        }
        //未完成菜品

        //检测整单中未完成套餐信息
        if (ListUtil.isNotEmpty(comboItems) && ListUtil.isNotEmpty(comboNames)) {
            // Both lists are cleared when both hold items and are otherwise replaced with new
            // lists; either way they start empty for this order.
            comboItems.clear();
            comboNames.clear();
        } else {
            comboItems = new ArrayList<>();
            comboNames = new ArrayList<>();
        }
        // Example: items A and B with combo X, C with none and D with combo Y give comboNames [X,
        // Y] and comboItems [A, B, D].
        for (int i = 0; i < productItems.size(); i++) {
            //如果是套餐的子(孙)品项
            if (StringUtil.hasValue(productItems.get(i).getComboName())) {
                //检测整单中是否有多个套餐名称一样的项
                if (!comboNames.contains(productItems.get(i).getComboName())) {
                    comboNames.add(productItems.get(i).getComboName());
                }
                comboItems.add(productItems.get(i));
            }
        }
        for (String comboName : comboNames) {
            Logger2.d("comboName:" + comboName);
            // comboItems is never empty while comboNames has a name, because a name is only added
            // together with its item.
            if (ListUtil.isNotEmpty(comboItems)) {
                boolean isNotFinish = false;
                final LinearLayout view = (LinearLayout) LayoutInflater.
                        from(context).inflate(R.layout.adapter_order_combo, null);
                TextView comboNameTv = view.findViewById(R.id.combo_name_tv);
                LinearLayout comboChildLayout = view.findViewById(R.id.combo_child_product_name_ll);
                comboNameTv.setText(comboName);
                // Only children of this combo in state 17 get a row; isNotFinish records that at
                // least one row was added.
                for (final SdkKitchenProductItem productItem : comboItems) {
                    //遍历所有为此名称的项
                    if (comboName.equals(productItem.getComboName()) && productItem.getOrderProductState() == 17) {
                        isNotFinish = true;
                        LinearLayout orderView = (LinearLayout) LayoutInflater.from(context)
                                .inflate(R.layout.adapter_order_combo_product, null);
                        final TextView orderProductNmTv = orderView.findViewById(R.id.product_name_tv);
                        TextView orderRemarkTv = orderView.findViewById(R.id.product_remark_tv);
                        TextView orderProductQtyTv = orderView.findViewById(R.id.product_qty_tv);
                        bindOperateIcons(productItem, orderView);
                        if (StringUtil.hasValue(productItem.getRemarksAndAttributes())) {
                            orderRemarkTv.setText(productItem.getRemarksAndAttributes());
                            orderRemarkTv.setVisibility(View.VISIBLE);
                        } else {
                            orderRemarkTv.setVisibility(View.GONE);
                        }
                        orderProductNmTv.setText(productItem.getName());
                        orderProductQtyTv.setText(NumberUtil.formatDecimal(productItem.getQty()));
                        // Unlike setProductFinished, this path persists before notifying the
                        // activity and asks the adapter to rebind before pushing the KDS JSON and
                        // the serving notice.
                        orderView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KdsLogKt.logProductItem("本机点击", "整单套餐单品标记完成请求", productItem, "");
                                // In ADS run type the click is only logged.
                                if (KitchenSettings.getRunType().equals("ADS")) {
                                    return;
                                }

                                productItem.setOrderProductState(19);
                                productItem.setCookFinishTime(DateUtil.currentDateTime());
                                AppState.orderDataService.updateProduct(productItem, false);
                                ((MainNewActivity) context).notifyProductItem(productItem, null, null);
                                // Uses the position captured when this card was bound.
                                callback.handleItemAction(position, 0);
                                //KDS模式下推送商品数据
                                if (KitchenSettings.getRunType().equals("KDS")) {
                                    Gson gson = GsonHolder.getGson();
                                    Type type = new TypeToken<SdkKitchenProductItem>() {
                                    }.getType();
                                    OrderReceiver.pushKdsOrder(gson.toJson(productItem, type));
                                }
                                //发送Servering Notice
                                PushNotifier.pushServingNotice(context, productItem);
                            }
                        });
                        comboChildLayout.addView(orderView);
                    }
                }
                //点击套餐标题可整组标记完成
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView comboNameTv = (TextView) v.findViewById(R.id.combo_name_tv);
                        for (SdkKitchenProductItem item : productItems) {
                            if (comboNameTv.getText().toString().equals(item.getComboName())) {
                                KdsLogKt.logProductItem("本机点击", "整单套餐整组标记完成请求", item, "");
                            }
                        }


                        if (KitchenSettings.getRunType().equals("ADS")) {
                            return;
                        }
                        // Every item of the order with this combo name is changed, including
                        // children already in state 19, and no cook finish time is set here. Each
                        // copy is taken before its item's state is changed.
                        List<SdkKitchenProductItem> printItems = new ArrayList<>();
                        for (int i = 0; i < productItems.size(); i++) {
                            if (comboNameTv.getText().toString().equals(productItems.get(i).getComboName())) {
                                printItems.add(SdkKitchenProductItem.copyProduct(productItems.get(i)));
                                final SdkKitchenProductItem productItem = productItems.get(i);
                                productItem.setOrderProductState(19);
                                AppState.orderDataService.updateProduct(productItem, false);
                                //KDS模式下推送商品数据
                                if (KitchenSettings.getRunType().equals("KDS")) {
                                    OrderReceiver.pushKdsOrder(GsonHolder.getGson().toJson(productItem, new TypeToken<SdkKitchenProductItem>() {
                                    }.getType()));
                                }
                            }
                        }
                        // The activity and the serving notices get the whole group in one call
                        // each, and only when at least one item matched.
                        if (ListUtil.isNotEmpty(printItems)) {
                            ((MainNewActivity) context).notifyProductItem(null, printItems, null);
                            //发送Servering Notice
                            PushNotifier.pushServingNotices(context, printItems);
                        }
                        callback.handleItemAction(position, 0);
                    }
                });
                //如果有没完成的套餐单品则显示单品信息,否则则完全不显示
                if (isNotFinish) {
                    holder.productLayout.addView(view);
                }
            }
        }

        // Only state 17 items without a combo name are drawn here; items in a state other than 17
        // or 19 appear in no product section.
        for (int i = 0; i < productItems.size(); i++) {
            //如果是未完成的普通单品
            if (productItems.get(i).getOrderProductState() == 17) {
                //如果不是套餐子(孙)品项
                if (!StringUtil.hasValue(productItems.get(i).getComboName())) {
                    LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_order_normal_product, null);
                    TextView orderProductNmTv = itemView.findViewById(R.id.product_name_tv);
                    //显示订单操作识别图标
                    bindOperateIcons(productItems.get(i), itemView);
                    // Mode 1 uses a smaller name text, 23dp instead of 25dp.
                    if (AppState.modeIndex == 1) {
                        orderProductNmTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f);
                    } else {
                        orderProductNmTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
                    }
                    TextView orderRemarkTv = itemView.findViewById(R.id.product_remark_tv);
                    TextView orderProductQtyTv = itemView.findViewById(R.id.product_qty_tv);
                    TextView partFinishQtyTv = itemView.findViewById(R.id.product_part_finish_qty_tv);
                    TextView productPositionTv = itemView.findViewById(R.id.product_position_tv);
                    TextView showAttrTv = itemView.findViewById(R.id.sugar_tv);

                    if (StringUtil.hasValue(productItems.get(i).getRemarksAndAttributes())) {
                        // Visibility depends on getRemarksAndAttributes, but the text shown comes
                        // from getRemarkHtmlStr parsed as HTML.
                        orderRemarkTv.setText(Html.fromHtml(productItems.get(i).getRemarkHtmlStr()));
                        orderRemarkTv.setVisibility(View.VISIBLE);
                    } else {
                        orderRemarkTv.setVisibility(View.GONE);
                    }
                    //分量显示
                    getSugarHelper().showSugarForMode(
                            productItems.get(i).getName(),
                            productItems.get(i).getRemarksAndAttributes(),
                            showAttrTv
                    );
                    // The sugar helper, this attribute helper and showMaterialRecipes all write to
                    // the same sugar_tv view in this order, and the recipe step appends to the
                    // text already there.
                    getAttributeHelper().showMaterialText(
                            productItems.get(i).getName(),
                            productItems.get(i).getRemarksAndAttributes(),
                            showAttrTv
                    );
                    showMaterialRecipes(productItems.get(i), showAttrTv);
                    orderProductNmTv.setText(productItems.get(i).getName());
                    orderProductQtyTv.setText(NumberUtil.formatDecimal(productItems.get(i).getQty()));
                    // The row's list index is stored as text in product_position_tv; the click
                    // handler parses it back to find the item, so this view must hold exactly that
                    // number.
                    productPositionTv.setText(i + "");

                    int partFinishQty = productItems.get(i).getPartFinishQty();
                    // A part-finished quantity of 2 shows as " (2)"; zero or less hides the view.
                    if (partFinishQty > 0) {
                        String partFinishQtyStr = " (" + partFinishQty + ")";
                        partFinishQtyTv.setText(partFinishQtyStr);
                        partFinishQtyTv.setVisibility(View.VISIBLE);
                    } else {
                        partFinishQtyTv.setVisibility(View.GONE);
                    }

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView orderProductPositionTv = v.findViewById(R.id.product_position_tv);
                            final SdkKitchenProductItem productItem =
                                    productItems.get(Integer.parseInt(orderProductPositionTv.getText().toString()));
                            KdsLogKt.logProductItem("本机点击", "整单单品标记完成请求", productItem, "");
                            if (KitchenSettings.getRunType().equals("ADS")) {
                                return;
                            }
                            // Marks the item finished through setProductFinished, then asks the
                            // adapter to rebind this position.
                            setProductFinished(productItem, true);
                            callback.handleItemAction(position, 0);
                        }
                    });
                    holder.productLayout.addView(itemView);
                }
            }
        }

        //已出品的单品
        boolean isExistedProgress = false;
        //检测整单中是否有已完成的品项
        for (SdkKitchenProductItem productItem : productItems) {
            // One item in state 19, combo child or not, is enough to add the divider.
            if (productItem.getOrderProductState() == 19) {
                isExistedProgress = true;
                break;
            }
        }
        //有已完成品项时添加分隔栏
        if (isExistedProgress) {
            LinearLayout doingItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_order_dirver_product, null);
            holder.productLayout.addView(doingItem);
        }
        //检测已完成的套餐信息

        for (String comboName : comboNames) {
            Logger2.d("comboName:" + comboName);
            if (ListUtil.isNotEmpty(comboItems)) {
                boolean isNotFinish = false;
                final LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_order_combo_finish, null);
                TextView comboNameTv = view.findViewById(R.id.combo_name_tv);
                LinearLayout comboChildLayout = view.findViewById(R.id.combo_child_product_name_ll);
                comboNameTv.setText(comboName);
                // Mirrors the unfinished combo loop but takes state 19 children; isNotFinish here
                // becomes true once at least one finished child row is added.
                for (final SdkKitchenProductItem productItem : comboItems) {
                    //遍历所有为此名称的项
                    if (comboName.equals(productItem.getComboName()) && productItem.getOrderProductState() == 19) {
                        isNotFinish = true;
                        LinearLayout orderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_order_combo_finish_product, null);
                        final TextView orderProductNmTv = orderView.findViewById(R.id.product_name_tv);
                        TextView orderRemarkTv = orderView.findViewById(R.id.product_remark_tv);
                        TextView orderProductQtyTv = orderView.findViewById(R.id.product_qty_tv);
                        //显示操作类型图标
                        bindOperateIcons(productItem, orderView);

                        if (StringUtil.hasValue(productItem.getRemarksAndAttributes())) {
                            orderRemarkTv.setText(productItem.getRemarksAndAttributes());
                            orderRemarkTv.setVisibility(View.VISIBLE);
                        } else {
                            orderRemarkTv.setVisibility(View.GONE);
                        }
                        orderProductNmTv.setText(productItem.getName());
                        orderProductQtyTv.setText(NumberUtil.formatDecimal(productItem.getQty()));
                        orderView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KdsLogKt.logProductItem("本机点击", "整单套餐单品恢复未完成请求", productItem, "");
                                if (KitchenSettings.getRunType().equals("ADS")) {
                                    return;
                                }
                                // Restores state 17 and rebinds; the JSON push also requires a
                                // configured ADS address, and no serving notice is sent.
                                productItem.setOrderProductState(17);
                                AppState.orderDataService.updateProduct(productItem, false);
                                callback.handleItemAction(position, 0);
                                //KDS模式下推送商品数据
                                if (KitchenSettings.getRunType().equals("KDS") && StringUtil.hasValue(KitchenSettings.getAdsIp())) {
                                    Gson gson = GsonHolder.getGson();
                                    Type type = new TypeToken<SdkKitchenProductItem>() {
                                    }.getType();
                                    OrderReceiver.pushKdsOrder(gson.toJson(productItem, type));
                                }
                            }
                        });
                        comboChildLayout.addView(orderView);

                    }
                }
                //点击套餐标题可整组恢复未完成
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView comboNameTv = (TextView) v.findViewById(R.id.combo_name_tv);
                        for (SdkKitchenProductItem item : productItems) {
                            if (comboNameTv.getText().toString().equals(item.getComboName())) {
                                KdsLogKt.logProductItem("本机点击", "整单套餐整组恢复未完成请求", item, "");
                            }
                        }
                        if (KitchenSettings.getRunType().equals("ADS")) {
                            return;
                        }
                        // Every item with this combo name is set to 17 whatever its current state,
                        // and the KDS push here does not check the ADS address.
                        for (int i = 0; i < productItems.size(); i++) {
                            if (comboNameTv.getText().toString().equals(productItems.get(i).getComboName())) {
                                final SdkKitchenProductItem productItem = productItems.get(i);
                                productItem.setOrderProductState(17);
                                AppState.orderDataService.updateProduct(productItem, false);
                                //KDS模式下推送商品数据
                                if (KitchenSettings.getRunType().equals("KDS")) {
                                    OrderReceiver.pushKdsOrder(GsonHolder.getGson().toJson(productItem, new TypeToken<SdkKitchenProductItem>() {
                                    }.getType()));
                                }
                            }
                        }
                        callback.handleItemAction(position, 0);
                    }
                });
                //如果有已完成的套餐单品则显示单品信息,否则则完全不显示
                if (isNotFinish) {
                    // A combo with no finished child adds no header.
                    holder.productLayout.addView(view);
                }
            }
        }
        for (int i = 0; i < productItems.size(); i++) {
            //如果是已完成的普通单品
            if (productItems.get(i).getOrderProductState() == 19) {
                //如果不是套餐子(孙)品项
                if (!StringUtil.hasValue(productItems.get(i).getComboName())) {
                    final LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_order_finish_product, null);
                    TextView orderProductNmTv = itemView.findViewById(R.id.product_name_tv);
                    TextView orderRemarkTv = itemView.findViewById(R.id.product_remark_tv);
                    TextView orderProductQtyTv = itemView.findViewById(R.id.product_qty_tv);
                    TextView productPositionTv = itemView.findViewById(R.id.product_position_tv);
                    TextView showAttrTv = itemView.findViewById(R.id.sugar_tv);

                    //显示操作类型图标
                    bindOperateIcons(productItems.get(i), itemView);
                    if (StringUtil.hasValue(productItems.get(i).getRemarksAndAttributes())) {
                        orderRemarkTv.setText(Html.fromHtml(productItems.get(i).getRemarkHtmlStr()));
                        orderRemarkTv.setVisibility(View.VISIBLE);
                    } else {
                        orderRemarkTv.setVisibility(View.GONE);
                    }
                    //分量显示
                    getSugarHelper().showSugarForMode(
                            productItems.get(i).getName(),
                            productItems.get(i).getRemarksAndAttributes(),
                            showAttrTv
                    );
                    //属性显示
                    getAttributeHelper().showMaterialText(
                            productItems.get(i).getName(),
                            productItems.get(i).getRemarksAndAttributes(),
                            showAttrTv
                    );
                    showMaterialRecipes(productItems.get(i), showAttrTv);
                    //更新完成状态UI
                    updateFinishState(productItems.get(i), itemView, false);
                    orderProductNmTv.setText(productItems.get(i).getName());
                    orderProductQtyTv.setText(NumberUtil.formatDecimal(productItems.get(i).getQty()));
                    productPositionTv.setText(i + "");
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView orderProductPositionTv = v.findViewById(R.id.product_position_tv);
                            final SdkKitchenProductItem productItem = productItems.get(Integer.parseInt(orderProductPositionTv.getText().toString()));
                            KdsLogKt.logProductItem("本机点击", "整单单品恢复未完成请求", productItem, "");
                            // In ADS run type the click flips the ADS state, recolors this row in
                            // place and persists it; the adapter is not asked to rebind and the
                            // order state stays 19.
                            if (KitchenSettings.getRunType().equals("ADS")) {
                                //切换ADS完成状态UI
                                updateFinishState(productItem, itemView, true);
                                AppState.orderDataService.updateProduct(productItem, false);

                            } else {
                                // Otherwise the item goes back to state 17, and the rebind moves
                                // it into the unfinished section.
                                setProductFinished(productItem, false);
                                callback.handleItemAction(position, 0);
                            }
                        }
                    });
                    holder.productLayout.addView(itemView);
                }
            }
        }
    }
}
