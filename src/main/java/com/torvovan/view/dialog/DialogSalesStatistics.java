/*
 * Shows a full-screen list of time slots, each with its best-selling products and a quantity
 * scaled by the offset spinner. The four spinner positions are saved as one index array in
 * KitchenSettings together with the last fetched list, and they are restored when the dialog
 * opens. Get reuses the cached list when the count, date and time spinner positions match the
 * saved ones, and otherwise asks the server and caches the result. A handler re-renders the list
 * every minute so the current-slot marker moves, then scrolls to the current slot. dismiss stops
 * this loop.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.JsonData;
import com.torvovan.mo.SalesStatistics;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger2;
import app.common.ToastUtil;
import app.net.ApiCallback;
import app.net.HttpClient2;
import app.net.ServiceUrls;
import app.util.DateUtil;
import app.util.GsonHolder;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.core.view.adapter.CommonAdapter;
import app.core.view.adapter.holder.ViewHolder;

public class DialogSalesStatistics extends BaseBindDialog {

    /**
     * Holds the dialog most recently made by newInstance.
     */
    private static DialogSalesStatistics instance;
    private Context context;

    @Bind(R.id.sales_rv)
    RecyclerView salesRv;
    @Bind(R.id.date_periods_sp)
    Spinner datePeriodsSp;
    @Bind(R.id.time_periods_sp)
    Spinner timePeriodsSp;
    @Bind(R.id.count_qty_sp)
    Spinner countQtySp;
    @Bind(R.id.offset_periods_sp)
    Spinner offsetPeriodsSp;
    @Bind(R.id.get_tv)
    TextView getTv;

    private CommonAdapter<SalesStatistics> adapter;
    private List<SalesStatistics> statisticsList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Index of the slot the list scrolls to. If no slot matches the current time, it keeps its
     * previous value, which starts at 0.
     */
    private int currentPosition = 0;

    /**
     * new Handler() uses the looper of the thread that builds the dialog, so the posted runnables
     * run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Re-renders the list and then posts itself again 60,000 ms later, so the loop goes on until
     * dismiss removes it. It is first posted 200 ms after bindEvents.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            scrollToCurrentPosition();
            handler.postDelayed(refreshRunnable, 1000 * 60);
        }
    };

    public DialogSalesStatistics(Context context) {
        super(context, R.style.fullscreenDialog);
        this.context = context;
        setCancelable(true);
    }

    public static DialogSalesStatistics newInstance(Context context) {
        instance = new DialogSalesStatistics(context);
        return instance;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sales_statistics);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvents() {
        // The saved index order is count, date period, time step and offset. requestStatistics
        // saves in this same order, and four entries are expected.
        Integer[] index = KitchenSettings.getSalesStatisticsParamsIndex();
        countQtySp.setSelection(index[0]);
        datePeriodsSp.setSelection(index[1]);
        timePeriodsSp.setSelection(index[2]);
        offsetPeriodsSp.setSelection(index[3]);

        adapter = new CommonAdapter<SalesStatistics>(context, statisticsList, R.layout.adapter_sales_statistics) {

            @Override
            protected void convert(ViewHolder viewHolder, final SalesStatistics item, final int position) {

                // substring(0, 5) keeps the first five characters of each time, e.g. "08:30:00"
                // becomes "08:30". Each time must have at least five characters.
                viewHolder.setText(R.id.start_time_tv, item.getTimeRange().getStartTime().substring(0, 5));
                viewHolder.setText(R.id.end_time_tv, item.getTimeRange().getEndTime().substring(0, 5));

                // Only the last row shows its end time. Each row's start is the previous row's
                // end, so the list reads as one timeline.
                viewHolder.setVisibility(R.id.end_time_ll, position == statisticsList.size() - 1 ? View.VISIBLE : View.GONE);

                // Both markers are hidden first and then shown for the current slot only. Rows are
                // recycled, so without this reset an old marker could stay visible.
                viewHolder.setVisibility(R.id.current_tag_iv, View.GONE);
                viewHolder.setVisibility(R.id.current_tag_line, View.GONE);

                if (isCurrentPeriod(item)) {
                    viewHolder.setVisibility(R.id.current_tag_iv, View.VISIBLE);
                    viewHolder.setVisibility(R.id.current_tag_line, View.VISIBLE);
                }

                RecyclerView productRecyclerView = (RecyclerView) viewHolder.getView(R.id.product_rv);
                productRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                List<SalesStatistics.CountsBean> counts = item.getCounts();
                if (ListUtil.isNotEmpty(counts)) {
                    productRecyclerView.setAdapter(new CommonAdapter<SalesStatistics.CountsBean>(context, counts, R.layout.adapter_sales_statistics_product) {
                        @Override
                        protected void convert(ViewHolder productHolder, SalesStatistics.CountsBean bean, int productPosition) {

                            TextView product = (TextView) productHolder.getView(R.id.product_tv);
                            // The displayed figure is the daily average times the offset value,
                            // rounded up. For example, 7 sold over 3 days gives 2.33 (half-up to 2
                            // places); with an offset of 2 that is 4.66, rounded up to 5. The
                            // offset spinner is read on every bind, and countDays must not be 0 or
                            // divide throws ArithmeticException.
                            BigDecimal bigDecimal = bean.getCountOfSellQuantity().divide(BigDecimal.valueOf(item.getCountDays()),2,BigDecimal.ROUND_HALF_UP)
                                    .multiply(new BigDecimal(offsetPeriodsSp.getSelectedItem().toString())).setScale(0, BigDecimal.ROUND_UP);
                            product.setText(bean.getProductName() + " x " +
                                    NumberUtil.formatDecimal(bigDecimal));

                            // Products at positions 0, 1 and 2 get cyan, blue and green
                            // backgrounds with white text. Later positions are not restyled here.
                            switch (productPosition) {
                                case 0:
                                    product.setBackgroundResource(R.drawable.bg_main_cyan_radius2);
                                    product.setTextColor(context.getResources().getColor(R.color.white));
                                    break;
                                case 1:
                                    product.setBackgroundResource(R.drawable.bg_main_blue_radius2);
                                    product.setTextColor(context.getResources().getColor(R.color.white));
                                    break;
                                case 2:
                                    product.setBackgroundResource(R.drawable.bg_main_green_radius2);
                                    product.setTextColor(context.getResources().getColor(R.color.white));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    // With no counts, the adapter is removed so that a recycled row does not show
                    // another slot's products.
                    productRecyclerView.setAdapter(null);
                }
            }
        };
        layoutManager = new LinearLayoutManager(context);
        salesRv.setLayoutManager(layoutManager);
        salesRv.setAdapter(adapter);

        // When a cached list exists, get is clicked 100 ms later. The spinners were just set to
        // the saved indexes, so the comparison in onViewClicked can match and show the cache
        // without a request.
        if (ListUtil.isNotEmpty(KitchenSettings.getSalesStatistics())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTv.performClick();
                }
            }, 100);
        }

        handler.postDelayed(refreshRunnable, 200);
    }

    /**
     * 滚动到当前时段位置
     */
    private void scrollToCurrentPosition() {
        // Runs 100 ms later on the list's queue, after the notifyDataSetChanged call that comes
        // just before every call to this method. The first slot that matches the current time
        // wins.
        salesRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取当前位置
                for (int i = 0; i < statisticsList.size(); i++) {
                    if (isCurrentPeriod(statisticsList.get(i))) {
                        currentPosition = i;
                        break;
                    }
                }
                Logger2.debug("currentPosition:" + currentPosition);
                PositionScroller mScroller = new PositionScroller(context);
                mScroller.setTargetPosition(currentPosition);
                // PositionScroller snaps the target row to the start, so the current slot ends up
                // at the top.
                layoutManager.startSmoothScroll(mScroller);
            }
        }, 100);
    }

    /**
     * 判断是否在该时段
     *
     * @param statistics 时段信息对象
     * @return true: 在时段内, false: 不在时段内
     */
    private boolean isCurrentPeriod(SalesStatistics statistics) {
        String datetime = DateUtil.currentTime();
        SalesStatistics.TimeRangeBean timeRangeBean = statistics.getTimeRange();
        // The check compares strings, so it is only correct when both times share the same
        // zero-padded format. Start is included and end is excluded. For example, "12:00:00" falls
        // in 12:00:00–12:30:00 but not in 11:30:00–12:00:00.
        return datetime.compareTo(timeRangeBean.getStartTime()) >= 0 &&
                datetime.compareTo(timeRangeBean.getEndTime()) < 0;
    }

    @OnClick({R.id.return_tv, R.id.get_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_tv:
                dismiss();
                break;
            case R.id.get_tv:
                // The field is reassigned and not just passed to the adapter, because convert uses
                // statisticsList.size() to find the last row.
                statisticsList = KitchenSettings.getSalesStatistics();
                if (ListUtil.isNotEmpty(statisticsList)) {
                    Integer[] index = KitchenSettings.getSalesStatisticsParamsIndex();
                    // The offset spinner is left out of this check because it only scales the
                    // display in convert. Changing it re-renders the cached list instead of
                    // sending a new request.
                    if (countQtySp.getSelectedItemPosition() == index[0]
                            && datePeriodsSp.getSelectedItemPosition() == index[1]
                            && timePeriodsSp.getSelectedItemPosition() == index[2]) {
                        adapter.setData(statisticsList);
                        adapter.notifyDataSetChanged();
                        scrollToCurrentPosition();
                        ToastUtil.show(context, context.getString(R.string.get_sales_statistics_success));
                    } else {
                        requestStatistics();
                    }
                } else {
                    requestStatistics();
                }
                break;
        }
    }

    private void requestStatistics() {
        showLoading(context.getString(R.string.get_sales_statistics_ing));

        // Count items must be plain integers. Time items are an integer followed by the minute
        // string, which is removed before parsing. Anything else makes parseInt throw
        // NumberFormatException.
        int groupSize = Integer.parseInt(countQtySp.getSelectedItem().toString());
        int stepMinutes = Integer.parseInt(timePeriodsSp.getSelectedItem().toString().replace(context.getResources().getString(R.string.sales_statistics_str_minute), ""));
        // The range ends yesterday. Spinner position p goes back (p + 1) × 7 days, so position 1
        // sends startDay as the date 14 days ago.
        String endDay = DateUtil.dateAfterDays(-1);
        // 每个选项对应一周
        int periodsValue = (datePeriodsSp.getSelectedItemPosition() + 1) * 7;
        String startDay = DateUtil.dateAfterDays(-periodsValue);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("startDay", startDay);
            jsonObject.put("endDay", endDay);
            jsonObject.put("stepMinutes", stepMinutes);
            jsonObject.put("groupLimitSize", groupSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient2.post(ServiceUrls.getApi2Url("pos/v1/ticket/countTicketItemQuantity"), jsonObject, new ApiCallback(context, loadingPopup) {
            @Override
            public void onSuccess(JsonData jsonData) {
                Gson gson = GsonHolder.getGson();
                Type type = new TypeToken<List<SalesStatistics>>() {
                }.getType();
                List<SalesStatistics> list = gson.fromJson(jsonData.getJsonDataStr(), type);
                // An empty or null result keeps the list already shown and leaves the cache and
                // saved indexes unchanged.
                if (ListUtil.isNotEmpty(list)) {
                    statisticsList = list;
                    adapter.setData(statisticsList);
                    adapter.notifyDataSetChanged();
                    scrollToCurrentPosition();
                    ToastUtil.show(context, context.getString(R.string.get_sales_statistics_success));
                    // The list and all four spinner positions are saved together, so a later get
                    // can tell whether the cache matches the current selections.
                    KitchenSettings.setSalesStatistics(list);
                    KitchenSettings.setSalesStatisticsParamsIndex(new Integer[]{countQtySp.getSelectedItemPosition(), datePeriodsSp.getSelectedItemPosition(),
                            timePeriodsSp.getSelectedItemPosition(), offsetPeriodsSp.getSelectedItemPosition()});
                } else {
                    ToastUtil.show(context, context.getString(R.string.none_sales_statistics));
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Without this, the handler would keep running refreshRunnable every minute after the
        // dialog closed.
        handler.removeCallbacks(refreshRunnable);
        super.dismiss();
    }

    /**
     * Scrolls the list to a given position and lines the target row up with the list's start edge.
     */
    public class PositionScroller extends androidx.recyclerview.widget.LinearSmoothScroller {

        PositionScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // -1 is LinearSmoothScroller.SNAP_TO_START, which aligns the target view with the
            // start edge on each axis.
            return -1;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }
    }
}
