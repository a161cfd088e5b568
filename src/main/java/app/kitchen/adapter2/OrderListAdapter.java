/*
 * Binds each KitchenOrder to an OrderViewHolder inflated from adapter_order_model. It reuses the
 * inherited KitchenOrderAdapter helpers for the header fields, per-order actions, calling a number
 * and finishing an item. Every bind resets the layout params and sets new click listeners, so a
 * recycled holder does not keep the previous order's handlers.
 */
package app.kitchen.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.kitchen.order.holder.OrderViewHolder;
import app.util.DimenUtils;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.OrderItemLayout;
import com.torvovan.mo.KitchenOrder;

public class OrderListAdapter extends KitchenOrderAdapter {
    public OrderListAdapter(Context context, RecyclerView recyclerView, TextView tv) {
        super(context, recyclerView,tv);
    }
    @Override
    public void onBindViewHolder(final OrderViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.itemView.setLayoutParams(OrderItemLayout.buildItemLayoutParams(context));
        // The minimum height is set only when the configured height differs from 470; otherwise
        // the layout's own sizing applies.
        if (KitchenSettings.getOrderItemViewHeight() != 470) {
            holder.productLayout.setMinimumHeight(DimenUtils.dpToPx(context, KitchenSettings.getOrderItemViewHeight()));
        }
        final KitchenOrder order = orders.get(position);
        // Shows the zero-based adapter position, so the first order displays 0.
        holder.positionText.setText(position+"");
        bindOrderViews(order, holder.numberText, holder.typeText, holder.waitTimeText);
        getActionHelper().bindOrder(holder, position, order);

        //叫号点击
        holder.callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNumber(order, holder.callingIcon);
            }
        });

        //完成点击
        holder.finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemAction(position, 1);
            }
        });
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_order_model,parent,false));
    }

}
