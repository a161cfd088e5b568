/*
 * Runs the main kitchen-display screen. setupViews builds the network service, ticket printer and
 * cook data source, plus a KitchenOrderHandler published as AppState.uiHandler. setupListeners
 * then builds the list through refreshUi, starts the KDS or ADS socket servers and queues delayed
 * handler messages. onSyncFinished, also called whenever the order-type filter changes, reloads
 * either the product adapter or the order adapter with the current orderType. Page buttons, an
 * adapter observer, and scroll and layout listeners all reach updatePageButtons, mostly through
 * delayed posts on orderRv. Enter or space with a number in countTv scrolls the order list to that
 * number.
 */
package com.torvovan.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger2;
import app.common.ToastUtil;
import app.ui.MainActivity;
import app.kitchen.net.NetworkManager;
import app.printer.TicketPrinter;
import app.socket.KdsSocketServer;
import app.socket.KitchenSocketServer;
import app.socket.OrderReceiver;
import app.socket.QueuingNumberSyncManager;
import app.socket.TvCaller;
import app.util.DeviceInfo2;
import app.kitchen.adapter2.KitchenOrderAdapter;
import app.kitchen.adapter2.MainSumAdapter;
import app.kitchen.adapter2.OrderListAdapter;
import app.kitchen.adapter2.ProductAdapter;
import ui.handler.KitchenOrderHandler;
import app.kitchen.adapter.CookOperator;
import app.kitchen.adapter.KdsLogKt;
import app.kitchen.adapter.RecentOrdersView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.LogUploader;
import com.torvovan.manager.OrderItemLayout;
import com.torvovan.manager.TimeConfig;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.ProductOrderItemKdsState;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.setting.SettingActivity;
import com.torvovan.view.dialog.DialogCall;
import com.torvovan.view.dialog.DialogLoginTip;
import com.torvovan.view.dialog.DialogMenjin;
import com.torvovan.view.dialog.DialogSalesStatistics;
import com.torvovan.view.dialog.DialogTangduVersion;
import com.torvovan.view.pop.KeyboardPop;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainNewActivity extends MainActivity {


    /**
     * Set by the first bindListeners call, so any later call returns at once instead of stacking a
     * second set of page, scroll and layout listeners on orderRv.
     */
    private boolean bound;              // 防重复绑定
    /**
     * Filled by the activity's ViewBinder, which throws if any of these ids is missing from the
     * layout set in prepareData; its unbind sets them back to null.
     */
    @Bind(R.id.run_type_str_tv)
    TextView runTypeStrTv;
    @Bind(R.id.product_count_tv)
    TextView productCountTv;
    @Bind(R.id.order_type_all_tv)
    TextView orderTypeAllTv;
    @Bind(R.id.order_type_store_tv)
    TextView orderTypeStoreTv;
    @Bind(R.id.order_type_take_out_tv)
    TextView orderTypeTakeOutTv;
    @Bind(R.id.order_type_ll)
    LinearLayout orderTypeLl;
    @Bind(R.id.order_type_bar_iv)
    ImageView orderTypeBarIv;
    @Bind(R.id.order_type_select_tv)
    TextView orderTypeSelectTv;
    @Bind(R.id.order_to_the_store_tv)
    TextView orderToTheStoreTv;
    @Bind(R.id.sales_statistics_iv)
    ImageView salesStatisticsIv;
    @Bind(R.id.account_iv)
    ImageView accountIv;
    @Bind(R.id.order_type_bar_ll)
    LinearLayout orderTypeBarLl;
    @Bind(R.id.count_tv)
    TextView countTv;
    @Bind(R.id.search_et)
    EditText searchEt;
    @Bind(R.id.order_search_ll)
    LinearLayout orderSearchLl;
    @Bind(R.id.order_rv)
    RecyclerView orderRv;
    @Bind(R.id.page_operate_ll)
    LinearLayout pageOperateLl;
    @Bind(R.id.page_up_tv)
    TextView pageUpTv;
    @Bind(R.id.page_down_tv)
    TextView pageDownTv;
    @Bind(R.id.shade_ll)
    LinearLayout gvShadeLl;
    @Bind(R.id.lately_ll)
    LinearLayout latelyLl;
    @Bind(R.id.show_sum_ll)
    LinearLayout showSumLl;
    @Bind(R.id.close_sum_ll)
    LinearLayout closeSumLl;
    @Bind(R.id.sum_ll)
    LinearLayout sumLl;
    @Bind(R.id.sum_task_product_lv)
    ListView sumTaskProductLv;
    /**
     * Created in setupViews from orderManager and shared with KitchenOrderHandler and with every
     * ProductAdapter that refreshUi builds, so refreshUi needs setupViews to have run first.
     */
    private CookOperator productDataSource;        // 厨房数据源

    /**
     * Replaced by KeyboardPop.getInstance on each tap of the search area; the listener's onConfirm
     * dismisses the pop through this field.
     */
    private KeyboardPop keyboardPop;  //键盘

    @Override
    protected void prepareData() {
        setContentView(R.layout.fragment_product_model);
    }

    /**
     * Builds services in dependency order: orderManager first, because both CookOperator and
     * KitchenOrderHandler take it, then the handler. The handler is published to
     * AppState.uiHandler and handed to NetworkManager before init is called with the device info.
     */
    @Override
    protected void setupViews() {
        LogUploader.uploadLogs(activity);
        orderManager = new KitchenNetworkService(activity);

        orderDispatcher = new TicketPrinter(activity);
        productDataSource = new CookOperator(activity, orderManager);
        KitchenOrderHandler orderHandler = new KitchenOrderHandler(this, orderManager, productDataSource);
        AppState.uiHandler = orderHandler;

        syncTask = new NetworkManager(orderHandler);
        syncTask.init(DeviceInfo2.get());
    }


    /**
     * Order matters here: the login tip comes first, then one-time listener binding, then
     * refreshUi creates the adapters. Servers are started and handler messages queued after that,
     * and bindSearch wires the search box last.
     */
    @Override
    protected void setupListeners() {
        showLoginTipIfNeeded();
        bindListeners();
        refreshUi();
        // The null checks start each server only once per activity instance even if this method
        // runs again. A run type other than KDS or ADS starts no server.
        if (KitchenSettings.getRunType().equals("KDS")) {
            if (kdsController == null) {
                kdsController = OrderReceiver.getInstance(activity);
                kdsController.startServer();

                kdsTimer = KdsSocketServer.getInstance(activity);
                kdsTimer.start();
            }
        } else if (KitchenSettings.getRunType().equals("ADS")) {
            if (adsController == null) {
                adsController = KitchenSocketServer.getInstance(activity);
                adsController.start();
            }
        }
        // Any other run type leaves runTypeStrTv with the text the layout gave it.
        switch (KitchenSettings.getRunType()) {
            case "KDS":
                runTypeStrTv.setText("KDS");
                break;
            case "ADS":
                runTypeStrTv.setText("ADS");
                break;
        }
        // Message 1011 fires after TimeConfig.longTimeoutMs and 2011 after 100 ms; onDataChanged
        // later queues 2011 again after TimeConfig.timeoutMs.
        if (AppState.uiHandler != null) {
            AppState.uiHandler.sendEmptyMessageDelayed(1011, TimeConfig.longTimeoutMs);
            AppState.uiHandler.sendEmptyMessageDelayed(2011, 100L);
        }
        if (KitchenSettings.getRunType().equals("KDS")) {
            QueuingNumberSyncManager.getInstance(activity).processPending();
        }
        // Message 7771 is queued only when all three hold: modeIndex is 2, the run type is KDS,
        // and the operate model is the whole-order string "整单模式".
        if (AppState.modeIndex == 2) {
            if (AppState.uiHandler != null && KitchenSettings.getRunType().equals("KDS") && KitchenSettings.getOperateModel().equals(
                    "整单模式")) {
                AppState.uiHandler.sendEmptyMessageDelayed(7771, 100);
            }
        }
        bindSearch();
        KdsLogKt.logText("MainNewActivity setViews 当前登录账号：" + KitchenSettings.getLoginAccount());
    }

    /**
     * Posting on orderRv runs updatePageButtons on the UI thread after delay milliseconds, once
     * pending layout passes have had a chance to finish.
     */
    private void refreshDelayed(final long delay) {
        orderRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePageButtons();
            }
        }, delay);
    }

    /**
     * Set only when refreshUi picks order mode and null before that, which is why every use checks
     * it first.
     */
    private KitchenOrderAdapter orderAdapter;
    private KdsSocketServer kdsTimer;
    private OrderReceiver kdsController;
    private KitchenSocketServer adsController;
    private NetworkManager syncTask;
    private KitchenNetworkService orderManager;
    /**
     * Counts delayed updatePageButtons retries made while no visible range is known. scheduleRetry
     * stops at 5, and refreshUi or any resolved, disabled or empty state resets it to 0.
     */
    private int retryCount;                     // 重试计数
    public TicketPrinter orderDispatcher;
    /**
     * The adapter that adapterObserver is currently registered on, kept so bindAdapter can
     * unregister it before moving the one observer to a new adapter.
     */
    private RecyclerView.Adapter lastAdapter;        // 上一次观察的 Adapter
    private RecyclerView.AdapterDataObserver adapterObserver;  // 数据变化观察者
    private ProductAdapter productAdapter;
    /**
     * Filter passed to reloadItems and loadOrders. selectOrderType sets 901 for the store label,
     * 902 for take-out, 903 for all and 904 for to-the-store; the starting value 903 matches the
     * all filter.
     */
    private int orderType = 903;
    private RecentOrdersView latelyBar;

    /**
     * Rebuilds the list for the current operate model. "菜品模式" shows a ProductAdapter in a grid of
     * OrderItemLayout.columnCount columns with the search box hidden. Any other model shows an
     * OrderListAdapter, in one horizontal row when isOrderSingleShow is true and otherwise in the
     * same grid. Because a new adapter is created on every call, bindAdapter must move the
     * observer to it, and retryCount restarts before the page buttons are checked again.
     */
    @Override
    public void refreshUi() {
        OrderItemLayout.updateItemWidth(activity);
        // Every rebuild starts with the recent-orders bar collapsed.
        getLatelyBar().setExpanded(false);
        if (KitchenSettings.getOperateModel().equals("菜品模式")) {
            orderSearchLl.setVisibility(View.GONE);
            productCountTv.setVisibility(View.VISIBLE);
            orderToTheStoreTv.setVisibility(View.GONE);
            productAdapter = new ProductAdapter(activity, productDataSource, productCountTv);
            // GridLayoutManager extends LinearLayoutManager, so turnPage and updatePageButtons
            // handle all three layouts the same way.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, OrderItemLayout.columnCount);
            orderRv.setLayoutManager(layoutManager);
            orderRv.setAdapter(productAdapter);
        } else {
            orderSearchLl.setVisibility(View.VISIBLE);
            productCountTv.setVisibility(View.GONE);
            orderToTheStoreTv.setVisibility(View.VISIBLE);
            // The OrderListAdapter receives orderRv and countTv so it can scroll the list and
            // write its count text itself.
            orderAdapter = new OrderListAdapter(activity, orderRv, countTv);
            if (KitchenSettings.isOrderSingleShow()) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                orderRv.setLayoutManager(layoutManager);
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(activity, OrderItemLayout.columnCount);
                orderRv.setLayoutManager(layoutManager);
            }
            orderRv.setAdapter(orderAdapter);
        }
        bindAdapter();
        retryCount = 0;
        refreshAllDelayed();
    }

    /**
     * Queries cross-store prints through kdsController, which is null unless the KDS run type
     * started it, then queues handler message 2011 after TimeConfig.timeoutMs.
     */
    @Override
    public void onDataChanged() {
        orderManager.queryCrossStorePrints(kdsController);
        if (AppState.uiHandler != null) {
            AppState.uiHandler.sendEmptyMessageDelayed(2011, TimeConfig.timeoutMs);
        }
    }

    /**
     * Reloads the visible adapter with orderType. In product mode the combined-food setting picks
     * rebuildCombinedItems, which takes no filter, over reloadItems(orderType); order mode uses
     * loadOrders(orderType). A null adapter is skipped, and the page buttons are refreshed either
     * way.
     */
    @Override
    public void onSyncFinished() {
        Logger2.d("refreshGrid");
        if (KitchenSettings.getOperateModel().equals("菜品模式")) {
            if (KitchenSettings.isCombineFoodModel()) {
                if (productAdapter != null) {
                    productAdapter.rebuildCombinedItems();
                }
            } else {
                if (productAdapter != null) {
                    productAdapter.reloadItems(orderType);
                }
            }
        } else {
            if (orderAdapter != null) {
                orderAdapter.loadOrders(orderType);
            }
        }
        refreshAllDelayed();
    }

    /**
     * Enter, numpad Enter and space are consumed on both key down and key up, so focused views
     * such as searchEt never receive them; every other key goes to the default dispatch. Example:
     * typing 12 into searchEt copies "12" into countTv, and in whole-order mode pressing Enter
     * calls scrollToNumber("12").
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Logger2.log("keyEvent.getKeyCode():" + keyEvent.getKeyCode());
        if (KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() || KeyEvent.KEYCODE_NUMPAD_ENTER == keyEvent.getKeyCode() || KeyEvent.KEYCODE_SPACE == keyEvent.getKeyCode()) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                String num = countTv.getText().toString();
                // Empty text, or text still containing the search prompt string, means no number
                // was entered, so nothing scrolls.
                if (!TextUtils.isEmpty(num) && !num.contains(getString(R.string.text_search_str))) {
                    if (KitchenSettings.getOperateModel().equals("整单模式")) {
                        if (orderAdapter != null) {
                            orderAdapter.scrollToNumber(countTv.getText().toString().trim());
                            orderAdapter.updateCountText(true);
                        }
                        // Refocusing also clears searchEt after 150 ms, which makes the watcher in
                        // bindSearch call updateCountText again.
                        focusSearchInput();
                    }
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    protected void onRelease() {

    }


    /**
     * Sends one ProductOrderItemKdsState per product item, each carrying newState and the current
     * time, in a single changeKdsState call. An order id of 0 sends nothing, and an order with no
     * items sends an empty list.
     */
    public void markOrderState(KitchenOrder order, int newState) {
        if (order.getOrderId() != 0L) {
            List<ProductOrderItemKdsState> omNewKitchenStatusList = new ArrayList<>();
            for (SdkKitchenProductItem sdkKitchenProductItem : order.getProductItems()) {
                omNewKitchenStatusList.add(new ProductOrderItemKdsState(sdkKitchenProductItem.getOrderItemId(), newState, new Date()));
            }
            orderManager.changeKdsState(order, omNewKitchenStatusList);
        }
    }

    /**
     * Creates the service on demand if called before setupViews; after setupViews it returns the
     * instance shared with CookOperator and the handler.
     */
    public KitchenNetworkService getOrderManager() {
        if (orderManager == null) {
            orderManager = new KitchenNetworkService(activity);
        }
        return orderManager;
    }

    /**
     * Built once on first use and attached to root_ll, using whatever orderDispatcher holds at
     * that moment.
     */
    public RecentOrdersView getLatelyBar() {
        if (latelyBar == null) {
            latelyBar = new RecentOrdersView(activity, (LinearLayout) findViewById(R.id.root_ll), orderDispatcher);
        }
        return latelyBar;
    }

    /**
     * synchronized makes concurrent callers on this activity take turns, so printOrder calls made
     * through this method never overlap.
     */
    public synchronized void notifyProductItem(SdkKitchenProductItem productItem, List<SdkKitchenProductItem> productItems, KitchenOrder entiretyOrder) {
        orderDispatcher.printOrder(productItem, productItems, entiretyOrder);
    }

    /**
     * Each resume points TvCaller at this activity, rechecks the page buttons, and clears and
     * focuses the search box, all before the base-class resume runs.
     */
    @Override
    protected void onResume() {
        TvCaller.setContext(activity);
        refreshAllDelayed();
        focusSearchInput();
        super.onResume();
    }

    /**
     * The single click handler for all 14 ids the binder wires. The account and sales-statistics
     * buttons need a non-empty login account and show the login tip otherwise. The type buttons
     * and the shade all end in selectOrderType, which also closes the dropdown.
     */
    @OnClick({R.id.order_type_bar_ll, R.id.shade_ll, R.id.setting_iv, R.id.manual_call_iv, R.id.lately_bar_ll, R.id.close_sum_ll, R.id.show_sum_ll, R.id.sales_statistics_iv, R.id.account_iv, R.id.order_type_all_tv, R.id.order_type_store_tv, R.id.order_type_take_out_tv, R.id.order_to_the_store_tv, R.id.run_type_str_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.account_iv: { // 账户
                if (TextUtils.isEmpty(KitchenSettings.getLoginAccount())) {
                    DialogLoginTip dialogLoginTip = DialogLoginTip.create(activity);
                    dialogLoginTip.show();
                    return;
                }
                LoginStatePopup statePopup = LoginStatePopup.create(activity);
                statePopup.showAsDropDown(accountIv);
                break;
            }
                // Same login check as the account button, plus a toast explaining that statistics
                // require a login.
                case R.id.sales_statistics_iv: // 获取销售统计
                    if (TextUtils.isEmpty(KitchenSettings.getLoginAccount())) {
                        DialogLoginTip dialogLoginTip = DialogLoginTip.create(activity);
                        dialogLoginTip.show();
                        ToastUtil.show(activity, getString(R.string.get_sales_statistics_login_first));
                        return;
                    }
                    DialogSalesStatistics salesStatistics = DialogSalesStatistics.newInstance(activity);
                    salesStatistics.show();
                    break;
                case R.id.setting_iv: { // 设置
					Intent intent = new Intent(activity, SettingActivity.class);
					startActivity(intent);
					break;
				}
				case R.id.lately_bar_ll: { // 最近订单
            // Expands only when latelyLl is currently hidden, so repeated clicks toggle the bar.
            getLatelyBar().setExpanded(latelyLl.getVisibility() == View.GONE);
            break;
        }
        case R.id.manual_call_iv: { // 人工呼叫
            DialogCall dialogCall = DialogCall.create(activity);
            dialogCall.show();
            break;
        }
                // The shade and the dropdown are shown and hidden together, and the arrow icon is
                // switched to match.
                case R.id.order_type_bar_ll: // 展开/收起订单类型列表
                    if (orderTypeLl.getVisibility() == View.GONE) {
                        gvShadeLl.setVisibility(View.VISIBLE);
                        orderTypeLl.setVisibility(View.VISIBLE);
                        orderTypeBarIv.setImageDrawable(getResources().getDrawable(R.drawable.button_up));
                    } else {
                        gvShadeLl.setVisibility(View.GONE);
                        orderTypeLl.setVisibility(View.GONE);
                        orderTypeBarIv.setImageDrawable(getResources().getDrawable(R.drawable.button_down));
                    }
                    break;
                // Tapping the shade closes the dropdown by reapplying the current orderType, which
                // also reloads the list.
                case R.id.shade_ll:
                    getLatelyBar().setExpanded(false);
                    selectOrderType(orderType);
                    break;
                case R.id.order_to_the_store_tv:
                    selectOrderType(904);
                    break;
                case R.id.order_type_all_tv:
                    selectOrderType(903);
                    break;
                case R.id.order_type_store_tv:
                    selectOrderType(901);
                    break;
                case R.id.order_type_take_out_tv:
                    selectOrderType(902);
                    break; 
                case R.id.show_sum_ll:
                    showSumLl.setVisibility(View.GONE);
                    closeSumLl.setVisibility(View.VISIBLE);
                    sumLl.setVisibility(View.VISIBLE);

                    // A new MainSumAdapter is set each time the panel opens, so the summary is
                    // rebuilt on every opening.
                    Animation animation1 = AnimationUtils.loadAnimation(activity, R.anim.scale_left);
                    sumLl.startAnimation(animation1);
                    sumTaskProductLv.setAdapter(new MainSumAdapter(activity));
                    break;
                case R.id.close_sum_ll:
                    showSumLl.setVisibility(View.VISIBLE);
                    closeSumLl.setVisibility(View.GONE);

                    // sumLl is hidden in onAnimationEnd rather than here, so the panel stays
                    // visible while scale_right plays.
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_right);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            sumLl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    sumLl.startAnimation(animation);
                    break; 
                case R.id.run_type_str_tv: // 运行模式
                    // modeIndex 1 opens the version dialog and 3 opens DialogMenjin; any other
                    // value does nothing.
                    switch (AppState.modeIndex) {
                        case 1:
                            DialogTangduVersion dialog = DialogTangduVersion.newInstance(activity);
                            dialog.show();
                            // 显式监听按钮
                            dialog.getCommitBtn().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming dismisses the dialog and then rebuilds the list
                                    // through refreshUi.
                                    dialog.dismiss();
                                    refreshUi();
                                }
                            });
                            break;
                        case 3: // 门禁
                            DialogMenjin dialogMenjin = DialogMenjin.getInstance(activity);
                            dialogMenjin.show();
                            break;
                    }
                    break;

            }
        }

        /**
         * Asks orderRv itself whether it can move further along the manager's orientation.
         * Direction 1 checks right or down and -1 checks left or up, which lets turnPage tell the
         * user they are on the first or last page.
         */
        private boolean canScrollPage(LinearLayoutManager manager, boolean forward) {
            int direction = forward ? 1 : -1;

            if (manager.getOrientation() == RecyclerView.HORIZONTAL) {
                // 横向列表：向左/向右翻页
                return orderRv.canScrollHorizontally(direction);
            } else {
                // 纵向列表：向上/向下翻页
                return orderRv.canScrollVertically(direction);
            }
        }

        /**
         * Registers the page, scroll and layout listeners once per activity instance;
         * setupListeners calls it on every run.
         */
        private void bindListeners() {
            if (bound) return; // 已绑定，避免重复
            bound = true;

            // 上一页
            pageUpTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnPage(false);
                }
            });

            // 下一页
            pageDownTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnPage(true);
                }
            });

            // 滚动监听：保证边界状态及时刷新
            orderRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    // Every scroll step rechecks the buttons, including steps of the smooth
                    // scrolls started by turnPage.
                    updatePageButtons();
                }
            });

            // 布局变化时也要刷新
            orderRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v,
                                           int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Size changes, such as a new layout manager or item width after refreshUi,
                    // also trigger a recheck.
                    updatePageButtons();
                }
            });
            // Raises the page bar above orderRv so its buttons stay clickable over the list.
            pageOperateLl.bringToFront();
        }

        /**
         * 按页滚动
         */
        private void turnPage(boolean forward) {
            // 如果设置禁用，不允许翻页
            if (!KitchenSettings.isPageButtonScrollEnable()) {
                return;
            }

            RecyclerView.LayoutManager lm = orderRv.getLayoutManager();
            RecyclerView.Adapter adapter = orderRv.getAdapter();
            // A null adapter or a non-linear manager leaves nothing to page; a GridLayoutManager
            // passes because it subclasses LinearLayoutManager.
            if (!(lm instanceof LinearLayoutManager) || adapter == null) return;

            LinearLayoutManager manager = (LinearLayoutManager) lm;
            int total = adapter.getItemCount();
            int first = manager.findFirstVisibleItemPosition();
            int last = manager.findLastVisibleItemPosition();

            // 数据还未准备好，不翻页
            if (total <= 0 || first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
                return;
            }

            // At either end a toast names the last or first page instead of scrolling.
            if (!canScrollPage(manager, forward)) {
                ToastUtil.show(activity, forward ? "已经是最后一页" : "已经是第一页");
                return;
            }

            // One page is one full viewport. With orderRv 800 px tall, forward scrolls by (0, 800)
            // and back by (0, -800). A size of zero before layout stops here.
            int distance = (manager.getOrientation() == RecyclerView.HORIZONTAL) ? orderRv.getWidth() : orderRv.getHeight();
            if (distance <= 0) return;
            if (!forward) distance = -distance;

            if (manager.getOrientation() == RecyclerView.HORIZONTAL) {
                orderRv.smoothScrollBy(distance, 0);
            } else {
                orderRv.smoothScrollBy(0, distance);
            }

            // 滚动后强制刷新按钮状态
            refreshAllDelayed();
            // 保险起见，再多刷一次
            orderRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Smooth scrolling can still be running when the earlier checks fire, so one
                    // more check runs 400 ms after the scroll starts.
                    updatePageButtons();
                }
            }, 400);
        }

        /**
         * 绑定监听 adapter 数据变化
         */
        private void bindAdapter() {
            // Moves the one adapterObserver from the previous adapter to the current one.
            // Returning early when the adapter is unchanged keeps it from being registered twice
            // on the same adapter.
            RecyclerView.Adapter adapter = orderRv.getAdapter();
            if (adapter == lastAdapter) return;

            // 取消旧的监听（如果有）
            if (lastAdapter != null && adapterObserver != null) {
                lastAdapter.unregisterAdapterDataObserver(adapterObserver);
            }
            lastAdapter = adapter;
            // A null adapter still updates lastAdapter, so the next real adapter gets registered.
            if (adapter == null) return;

            // 注册新的观察者
            if (adapterObserver == null) {
                // Only onChanged is overridden. RecyclerView's range callbacks, such as item
                // inserts, do nothing by default, so only full data-set change notifications
                // trigger the refresh.
                adapterObserver = new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // 数据变化后延迟刷新翻页按钮
                        refreshAllDelayed();
                    }
                };
            }
            adapter.registerAdapterDataObserver(adapterObserver);
        }

        /**
         * 有限次延迟重试刷新按钮状态，达到上限则停止
         */
        private void scheduleRetry() {
            // Allows at most 5 retries, 200 ms apart (about one second in total), after which
            // nothing more is posted until retryCount is reset.
            final int MAX_RETRY = 5;
            if (retryCount >= MAX_RETRY) {
                return;
            }
            retryCount++;

            orderRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updatePageButtons();
                }
            }, 200);
        }

        /**
         * 更新翻页按钮启用/禁用状态
         */
        private void updatePageButtons() {
            // Delayed posts can still run after unbind has cleared these fields, so a missing view
            // ends the check here.
            if (pageOperateLl == null || pageUpTv == null || pageDownTv == null || orderRv == null) return;

            // 如果设置禁用，隐藏翻页按钮
            if (!KitchenSettings.isPageButtonScrollEnable()) {
                retryCount = 0;
                pageOperateLl.setVisibility(View.GONE);
                setPageButtonState(pageUpTv, false);
                setPageButtonState(pageDownTv, false);
                return;
            }

            // 如果设置启用，显示翻页按钮
            pageOperateLl.setVisibility(View.VISIBLE);
            pageOperateLl.bringToFront();

            RecyclerView.LayoutManager lm = orderRv.getLayoutManager();
            RecyclerView.Adapter adapter = orderRv.getAdapter();

            // RecyclerView 还没可用或无数据，无法翻页
            if (lm == null || adapter == null || adapter.getItemCount() <= 0) {
                retryCount = 0;
                setPageButtonState(pageUpTv, false);
                setPageButtonState(pageDownTv, false);
                return;
            }

            // Only linear managers and their grid subclass report visible positions, so any other
            // manager disables paging.
            if (!(lm instanceof LinearLayoutManager)) {
                retryCount = 0;
                setPageButtonState(pageUpTv, false);
                setPageButtonState(pageDownTv, false);
                return;
            }

            LinearLayoutManager manager = (LinearLayoutManager) lm;
            int first = manager.findFirstVisibleItemPosition();
            int last = manager.findLastVisibleItemPosition();

            // 任一关键值无效，安排重试
            if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
                // NO_POSITION from LinearLayoutManager means no child is laid out yet, so the
                // buttons stay enabled and the check is retried.
                setPageButtonState(pageUpTv, true);
                setPageButtonState(pageDownTv, true);
                scheduleRetry();
                return;
            }

            retryCount = 0; // 成功获取到有效可见区间，重置重试计数

            // Both buttons are enabled even at the ends of the list; the end check happens in
            // turnPage through canScrollPage.
            setPageButtonState(pageUpTv, true);
            setPageButtonState(pageDownTv, true);
        }

        // 设置按钮状态并统一视觉反馈
        private void setPageButtonState(TextView tv, boolean enabled) {
            // Disabling also turns off clickability and dims to alpha 0.25; enabled buttons use
            // 0.75.
            tv.setEnabled(enabled);
            tv.setClickable(enabled);
            tv.setAlpha(enabled ? 0.75f : 0.25f);
        }

        /**
         * Closes the dropdown and shade. For 901 to 904 it then sets the matching label, stores
         * the filter in orderType and reloads through onSyncFinished; any other value only closes
         * the dropdown and keeps the old filter.
         */
        private void selectOrderType(int type) {
            gvShadeLl.setVisibility(View.GONE);
            orderTypeLl.setVisibility(View.GONE);
            orderTypeBarIv.setImageDrawable(getResources().getDrawable(R.drawable.button_down));
            switch (type) {
                case 901:
                    orderTypeSelectTv.setText(getString(R.string.order_type_store_str));
                    orderType = 901;
                    onSyncFinished();
                    break;
                case 902:
                    orderTypeSelectTv.setText(getString(R.string.order_type_take_out_str));
                    orderType = 902;
                    onSyncFinished();
                    break;
                case 903:
                    orderTypeSelectTv.setText(getString(R.string.order_type_all_str));
                    orderType = 903;
                    onSyncFinished();
                    break;
                case 904:
                    orderTypeSelectTv.setText(R.string.order_type_to_the_store_str);
                    orderType = 904;
                    onSyncFinished();
                    break;

            }
        }

        /**
         * 未登录时弹出登录提示
         */
        private void showLoginTipIfNeeded() {
            // Nothing is shown when an account is already set; otherwise the tip is shown with
            // setForceLogin(true).
            if (!TextUtils.isEmpty(KitchenSettings.getLoginAccount())) {
                return;
            }
            DialogLoginTip dialogLoginTip = DialogLoginTip.create(activity);
            dialogLoginTip.setForceLogin(true);
            dialogLoginTip.show();
        }

        /**
         * 点击搜索框，弹出键盘
         */
        private void bindSearch() {
            // Tapping the search area opens a KeyboardPop below it that writes into countTv.
            // Dismissing it restores the adapter's count text, and confirming scrolls to the
            // entered number, closes the pop and refocuses searchEt.
            orderSearchLl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    keyboardPop = KeyboardPop.getInstance(activity, countTv);
                    MainNewActivity.this.keyboardPop.showAsDropDown(orderSearchLl);
                    MainNewActivity.this.keyboardPop.setListener(new KeyboardPop.KeyboardListener() {
                        @Override
                        public void onDismiss() {
                            if (orderAdapter != null) {
                                orderAdapter.updateCountText(true);
                            }
                        }

                        @Override
                        public void onConfirm() {
                            if (orderAdapter != null) {
                                orderAdapter.scrollToNumber(countTv.getText().toString().trim());
                            }
                            keyboardPop.dismiss();
                            focusSearchInput();
                        }
                    });
                }
            });

            // 监听输入变化，同步到 countTv
            searchEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Non-empty input is mirrored into countTv, where dispatchKeyEvent reads it.
                    // Empty input, including the clear done by focusSearchInput, lets the adapter
                    // restore its count text.
                    if (!TextUtils.isEmpty(s.toString())) {
                        countTv.setText(s.toString());
                    } else {
                        if (orderAdapter != null) {
                            orderAdapter.updateCountText(true);
                        }
                    }
                }
            });
        }

        /**
         * 搜索框获焦
         */
        private void focusSearchInput() {
            // Delayed 150 ms on orderSearchLl so focus is taken after pending view work; clearing
            // the text leaves searchEt empty for the next number.
            orderSearchLl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchEt.requestFocus();
                    searchEt.setText("");
                }
            }, 150);
        }

        /**
         * 多次延迟刷新翻页按钮状态
         */
        private void refreshAllDelayed() {
            // Five checks at 0, 100, 300, 600 and 1000 ms cover layout and smooth scrolling that
            // finish at different times. Nothing is posted while orderRv is null.
            if (orderRv == null) return;
            refreshDelayed(0);
            refreshDelayed(100);
            refreshDelayed(300);
            refreshDelayed(600);
            refreshDelayed(1000);
        }

    }
