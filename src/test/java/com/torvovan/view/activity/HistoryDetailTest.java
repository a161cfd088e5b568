/*
 * Builds each history detail activity with Robolectric from an intent carrying a finished
 * KitchenOrder or SdkKitchenProductItem as an extra, then reads back the text views and list
 * adapter the screen filled. The helpers make dishes that have only a name and a quantity of one,
 * and read a view's text as a string.
 */
package com.torvovan.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torvovan.R;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * The history detail screens (declared, started by nothing yet): each shows the finished order or
 * dish handed to it in its extra.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryDetailTest {

    @Test
    public void orderDetailShowsTheOrderAndItsDishes() {
        SdkKitchenProductItem noodles = dish("牛肉面");
        KitchenOrder order = new KitchenOrder();
        order.setNumberName("A12");
        order.setFinishTime("2024-05-01 12:30:00");
        order.setProductItems(Arrays.asList(noodles, dish("可乐")));
        // The test expects the order screen to read its order from the extra named
        // historyKitchenOrder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderDetailActivity.class)
                .putExtra("historyKitchenOrder", order);

        HistoryOrderDetailActivity screen = Robolectric.buildActivity(HistoryOrderDetailActivity.class, intent).setup().get();
        assertEquals("A12", text(screen.findViewById(R.id.number_tv)));
        assertEquals("2024-05-01 12:30:00", text(screen.findViewById(R.id.finish_date_tv)));
        ListView dishes = screen.findViewById(R.id.lately_order_product_lv);
        // The order holds two dishes, so the adapter has two rows. getView with a null convertView
        // builds a fresh row for position 0, the first dish.
        assertEquals(2, dishes.getAdapter().getCount());
        assertEquals("牛肉面", text(dishes.getAdapter().getView(0, null, dishes).findViewById(R.id.product_name_tv)));
    }

    @Test
    public void productDetailShowsTheDish() {
        SdkKitchenProductItem noodles = dish("牛肉面");
        // The product screen takes its number and finish time from the dish itself, so both are
        // set on the item here and not on an order.
        noodles.setNumberName("B7");
        noodles.setCookFinishTime("2024-05-01 12:31:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryProductDetailActivity.class)
                .putExtra("product", noodles);

        HistoryProductDetailActivity screen = Robolectric.buildActivity(HistoryProductDetailActivity.class, intent).setup().get();
        assertEquals("牛肉面", text(screen.findViewById(R.id.product_name_tv)));
        assertEquals("B7", text(screen.findViewById(R.id.number_tv)));
        assertEquals("2024-05-01 12:31:00", text(screen.findViewById(R.id.finish_date_tv)));
    }

    /**
     * Only the name and a quantity of one are set. Every other field keeps its default.
     */
    private static SdkKitchenProductItem dish(String name) {
        SdkKitchenProductItem item = new SdkKitchenProductItem();
        item.setName(name);
        item.setQty(BigDecimal.ONE);
        return item;
    }

    /**
     * The cast throws ClassCastException for a view that is not a TextView, and a null view throws
     * NullPointerException.
     */
    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
