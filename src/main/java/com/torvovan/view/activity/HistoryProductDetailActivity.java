/*
 * Shows one finished product, with its name, order number and cook finish time, plus a button that
 * calls out the number. Views are looked up in prepareData, and the product is read from the
 * intent extra "product" in setupViews. setupListeners fills the text views from that product, so
 * it needs setupViews to have run first.
 */
package com.torvovan.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.socket.TvCaller;

import com.torvovan.R;
import com.torvovan.mo.SdkKitchenProductItem;

public class HistoryProductDetailActivity extends BaseActivity implements View.OnClickListener {
    private SdkKitchenProductItem product;
    private TextView productNameTv;
    private TextView numberTv;
    private TextView callTv;
    private TextView undoTv;

    private TextView finishDateTv;
    private ImageView callingIv;


    @Override
    protected void prepareData() {
        setContentView(R.layout.activity_product_history_detail);
        productNameTv = (TextView) findViewById(R.id.product_name_tv);
        numberTv = (TextView) findViewById(R.id.number_tv);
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
        product = (SdkKitchenProductItem) getIntent().getSerializableExtra("product");
    }

    @Override
    protected void setupListeners() {
        productNameTv.setText(product.getName());
        numberTv.setText(product.getNumberName());
        finishDateTv.setText(product.getCookFinishTime());

        callTv.setOnClickListener(this);
        undoTv.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_tv:
                // Calls out the number text shown on screen, not a field read from product; the
                // undo button and other ids do nothing.
                TvCaller.announceCall(numberTv.getText().toString(), callingIv, null);
                break;
            case R.id.undo_tv:
                break;
            default:
                break;
        }
    }
}
