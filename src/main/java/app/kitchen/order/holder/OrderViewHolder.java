/*
 * Holds the views of one order row, looked up once in the constructor so binding code can set them
 * without repeated findViewById calls. The fields are public and are set directly by adapters such
 * as OrderListAdapter. Any id missing from the inflated layout leaves its field null.
 */
package app.kitchen.order.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovan.R;

public class OrderViewHolder extends RecyclerView.ViewHolder {

    public TextView numberText, positionText, typeText, waitTimeText, callText, finishText;
    public ImageView callingIcon;
    public RecyclerView groupRecycler;
    public LinearLayout productLayout;

    public OrderViewHolder(View itemView) {
        super(itemView);
        numberText = itemView.findViewById(R.id.number_tv);
        positionText = itemView.findViewById(R.id.order_position_tv);
        callingIcon = itemView.findViewById(R.id.calling_iv);
        typeText = itemView.findViewById(R.id.order_type_tv);
        waitTimeText = itemView.findViewById(R.id.waittime_tv);
        callText = itemView.findViewById(R.id.order_call_tv);
        finishText = itemView.findViewById(R.id.order_finish_tv);
        productLayout = itemView.findViewById(R.id.order_product_ll);
        groupRecycler = itemView.findViewById(R.id.order_group_rv);
    }
}
