/*
 * A full-screen call dialog: it lists up to ten recent items, lets a tap copy an item's number
 * into the input, and announces the typed number through TvCaller. In dish mode the rows come from
 * AppState.sdkProductItems, one per product; otherwise they come from AppState.orders, one per
 * order, each with a nested product list. Row taps, product taps inside an order and the three
 * source labels all fill inputNumEt. The manual-call label announces the number, and the
 * manual-call row dismisses the dialog.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.socket.TvCaller;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.kitchen.adapter2.LatelyOrderAdapter;

import butterknife.Bind;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.SdkKitchenProductItem;

import java.math.BigDecimal;
import java.util.List;

public class DialogCall extends BaseBindDialog {

    /**
     * Holds the most recently created dialog; each call to create overwrites it.
     */
    private static DialogCall instance;

    @Bind(R.id.input_num_et)
    EditText inputNumEt;
    @Bind(R.id.calling_iv)
    ImageView callingIv;
    @Bind(R.id.lately_item_ll)
    LinearLayout latelyItemLl;

    private Context context;

    public DialogCall(Context context) {
        super(context, R.style.fullscreenDialog);
        this.context = context;
        setCancelable(true);
    }

    public static DialogCall create(Context context) {
        // The assignment both stores the new dialog in the static field and returns it.
        return instance = new DialogCall(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_call);
    }

    @Override
    protected void bindEvents() {
        // Both branches overwrite this starting value with the real row count.
        int latelyItemMaxNum = 10;//设置最近订单或最近商品显示数量，不能超过10条
        // Clearing first means building the list again does not add duplicate rows.
        latelyItemLl.removeAllViews();
        // Dish mode shows individual products; any other mode string falls to the order branch.
        if (KitchenSettings.getOperateModel().equals("菜品模式")) {//判断当前是菜品模式
            // Takes the first items in list order, capped at ten: 3 products give 3 rows, 25 give
            // the first 10.
            latelyItemMaxNum = AppState.sdkProductItems.size() < 10 ? AppState.sdkProductItems.size() : 10;
            for (int i = 0; i < latelyItemMaxNum; i++) {
                SdkKitchenProductItem sdkKitchenProductItem = AppState.sdkProductItems.get(i);
                LinearLayout itemLi = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_lately_product, null);
                // Each row gets its own listener, and the listener reads that row's number_tv, so
                // a tap copies that row's number.
                itemLi.setOnClickListener(new LatelyItemClickListener());
                TextView productNameTv = (TextView) itemLi.findViewById(R.id.product_name_tv);
                TextView productRemarkTv = (TextView) itemLi.findViewById(R.id.product_remark_tv);
                TextView numberTv = (TextView) itemLi.findViewById(R.id.number_tv);
                productNameTv.setText(sdkKitchenProductItem.getName());
                numberTv.setText(sdkKitchenProductItem.getNumberName());
                // The remark line is hidden when there are no remarks or attributes, so the row
                // stays compact.
                if (StringUtil.hasValue(sdkKitchenProductItem.getRemarksAndAttributes())) {
                    productRemarkTv.setText(sdkKitchenProductItem.getRemarksAndAttributes());
                    productRemarkTv.setVisibility(View.VISIBLE);
                } else {
                    productRemarkTv.setVisibility(View.GONE);
                }
                LinearLayout batchCountLl = (LinearLayout) itemLi.findViewById(R.id.batch_count_ll);
                TextView batchCountTv = (TextView) itemLi.findViewById(R.id.batch_count_tv);
                // The batch count appears only when the quantity is above one; for example, a
                // quantity of 3 shows its formatted value, while 1 or less hides the block.
                if (sdkKitchenProductItem.getQty().compareTo(BigDecimal.ONE) > 0) {
                    batchCountLl.setVisibility(View.VISIBLE);
                    batchCountTv.setText(NumberUtil.formatDecimal(sdkKitchenProductItem.getQty()));
                } else {
                    batchCountLl.setVisibility(View.GONE);
                }
                latelyItemLl.addView(itemLi);
            }
        } else {
            latelyItemMaxNum = AppState.orders.size() < 10 ? AppState.orders.size() : 10;
            for (int i = 0; i < latelyItemMaxNum; i++) {
                LinearLayout itemLi = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_lately_order, null);
                itemLi.setOnClickListener(new LatelyItemClickListener());
                TextView numberTv = (TextView) itemLi.findViewById(R.id.number_tv);
                ListView orderProductLv = (ListView) itemLi.findViewById(R.id.lately_order_product_lv);
                // A tap on a product inside an order resolves to that order's number rather than
                // to the product.
                orderProductLv.setOnItemClickListener(new LatelyOrderItemClickListener());
                LinearLayout showMoreLl = (LinearLayout) itemLi.findViewById(R.id.show_more_ll);
                TextView showMoreTv = (TextView) itemLi.findViewById(R.id.show_more_tv);
                numberTv.setText(AppState.orders.get(i).getNumberName());
                List<SdkKitchenProductItem> sdkKitchenProductItems = AppState.orders.get(i).getProductItems();
                orderProductLv.setAdapter(new LatelyOrderAdapter(context, sdkKitchenProductItems));
                latelyItemLl.addView(itemLi);
            }
        }
    }

    class LatelyItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TextView numberTv = (TextView) v.findViewById(R.id.number_tv);
            inputNumEt.setText(numberTv.getText().toString());
        }
    }

    class LatelyOrderItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Climbs four parents from the tapped product row to reach the order row that holds
            // number_tv; changing how deeply the list is nested in adapter_lately_order breaks
            // this lookup.
            TextView numberTv = (TextView) ((View) view.getParent().getParent().getParent().getParent()).
                    findViewById(R.id.number_tv);
            inputNumEt.setText(numberTv.getText().toString());
        }
    }

    /**
     * Nothing is loaded here; all list content is built in bindEvents from AppState.
     */
    @Override
    protected void initData() {

    }

    @OnClick({R.id.web_str_tv, R.id.elema_str_tv, R.id.meituan_str_tv,
            R.id.manual_call_tv, R.id.manual_call_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.web_str_tv:
            case R.id.elema_str_tv:
            case R.id.meituan_str_tv:
                // Looking up the clicked id returns the clicked label itself, so its text becomes
                // the number.
                TextView timeJJ = (TextView) findViewById(view.getId());
                String checkin = timeJJ.getText().toString();
                // An empty label leaves the current input untouched.
                if (!TextUtils.isEmpty(checkin)) {
                    inputNumEt.setText(checkin);
                    // Moves the cursor to the end so further typing adds to the copied number.
                    inputNumEt.setSelection(checkin.length());
                }
                break;
            case R.id.manual_call_tv:
                // Passes the input text as typed, together with the calling icon, to
                // TvCaller.announceCall.
                TvCaller.announceCall(inputNumEt.getText().toString(), callingIv, null);
                break;
            case R.id.manual_call_ll:
                dismiss();
                break;
        }
    }
}
