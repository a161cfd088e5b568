/*
 * Shows one row per product item from a caller-supplied list, with its name, formatted quantity
 * and an optional remark; no merging or summing happens here. The constructor keeps the caller's
 * list reference, so changes the caller makes to that list appear after the adapter is notified.
 */
package app.kitchen.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.NumberUtil;
import app.util.StringUtil;

import com.torvovan.R;
import com.torvovan.mo.SdkKitchenProductItem;

import java.util.List;

public class LatelyOrderAdapter extends BaseAdapter {
    private List<SdkKitchenProductItem> kitchenProductItems;
    private Context context;

    public LatelyOrderAdapter(Context context, List<SdkKitchenProductItem> kitchenProductItems) {
        this.context = context;
        this.kitchenProductItems = kitchenProductItems;
    }

    @Override
    public int getCount() {
        // Reads the size of the caller's list at call time, not a copy taken at construction.
        return kitchenProductItems.size();
    }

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
        LatelyOrderHolder holder = null;
        // Views are looked up only when a row is inflated; recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            holder = new LatelyOrderHolder();
            convertView = View.inflate(context, R.layout.adapter_lately_order_product, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.product_name_tv);
            holder.remarkText = (TextView) convertView.findViewById(R.id.product_remark_tv);
            holder.qtyText = (TextView) convertView.findViewById(R.id.product_qty_tv);
            convertView.setTag(holder);
        } else {
            holder = (LatelyOrderHolder) convertView.getTag();
        }
        SdkKitchenProductItem kitchenProductItem = kitchenProductItems.get(position);
        holder.nameText.setText(kitchenProductItem.getName());
        holder.qtyText.setText(NumberUtil.formatDecimal(kitchenProductItem.getQty()));
        // The remark view is hidden when there is no remark, so a recycled row does not show the
        // previous item's remark.
        if (StringUtil.hasValue(kitchenProductItem.getRemarksAndAttributes())) {
            holder.remarkText.setText(kitchenProductItem.getRemarksAndAttributes());
            holder.remarkText.setVisibility(View.VISIBLE);
        } else {
            holder.remarkText.setVisibility(View.GONE);
        }
        return convertView;

    }

    class LatelyOrderHolder {
        private TextView nameText, remarkText, qtyText;
    }

}
