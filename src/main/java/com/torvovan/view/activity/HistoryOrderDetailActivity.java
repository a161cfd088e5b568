/*
 * Shows one finished kitchen order, with its number, finish time and product list, plus a button
 * that calls out the number. prepareData sets the layout and looks up the views, setupViews reads
 * the order from the intent extra "historyKitchenOrder", and setupListeners fills the views from
 * it. setupListeners therefore needs setupViews to have run first, or order is null.
 */
package com.torvovan.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.socket.TvCaller;
import app.kitchen.adapter2.LatelyOrderAdapter;

import com.torvovan.R;
import com.torvovan.mo.KitchenOrder;

public class HistoryOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private KitchenOrder order;
    private TextView numberTv;
    private ListView productListView;
    private TextView callTv;
    private TextView undoTv;

    private TextView finishDateTv;
    private ImageView callingIv;


    @Override
    protected void prepareData() {
        setContentView(R.layout.activity_order_history_detail);
        LinearLayout llRoot = (LinearLayout) findViewById(R.id.lately_order_item_ll);

        numberTv = (TextView) findViewById(R.id.number_tv);
        productListView = (ListView) findViewById(R.id.lately_order_product_lv);
        callTv = (TextView) findViewById(R.id.call_tv);
        undoTv = (TextView) findViewById(R.id.undo_tv);
        finishDateTv = (TextView) findViewById(R.id.finish_date_tv);
        callingIv = (ImageView) findViewById(R.id.calling_iv);
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void setupViews() {
        order = (KitchenOrder) getIntent().getSerializableExtra("historyKitchenOrder");
    }

    @Override
    protected void setupListeners() {
        // The product list is drawn from the order's items through LatelyOrderAdapter.
        productListView.setAdapter(new LatelyOrderAdapter(activity, order.getProductItems()));
        numberTv.setText(order.getNumberName());
        finishDateTv.setText(order.getFinishTime());

        callTv.setOnClickListener(this);
        undoTv.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_tv:
                // Announces the number as it is shown on screen, passing callingIv and null to
                // TvCaller; the undo button and other ids take no action.
                TvCaller.announceCall(numberTv.getText().toString(), callingIv, null);
                break;
            case R.id.undo_tv:
                break;
            default:
                break;
        }
    }
}
