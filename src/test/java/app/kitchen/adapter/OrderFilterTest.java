/*
 * Feeds hand-built orders and dishes straight to OrderFilter and checks what each category number
 * keeps. With modeIndex 0, 901 keeps the untyped order, 902 the 自助点餐 one, and 904 the 预约到店 ones
 * ordered by reservation time. With modeIndex 1, 901 takes both of the first two and 902 takes
 * none.
 */
package app.kitchen.adapter;

import static org.junit.Assert.assertEquals;

import com.torvovan.manager.AppState;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The order-type rules of the board's filter: where self-order (自助点餐) and untyped orders go,
 * the reservation sort, and that dish mode never shows a parent row.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFilterTest {

    /**
     * modeIndex is static, so it is set back to 0 after each test so later tests do not start in
     * mode 1.
     */
    @After
    public void resetMode() {
        AppState.modeIndex = 0;
    }

    @Test
    public void selfOrdersAndUntypedOrders() {
        List<KitchenOrder> orders = Arrays.asList(order("A", "自助点餐", null), order("B", "", null),
                order("C", "预约到店", "2025-01-05 18:00"), order("D", "预约到店", "2025-01-05 09:00"));
        assertEquals(Arrays.asList("B"), numbers(901, orders));
        assertEquals(Arrays.asList("A"), numbers(902, orders));
        // D at 09:00 comes before C at 18:00, so reservations sort earliest first.
        assertEquals(Arrays.asList("D", "C"), numbers(904, orders));
        AppState.modeIndex = 1;
        assertEquals(Arrays.asList("A", "B"), numbers(901, orders));
        assertEquals(Arrays.asList(), numbers(902, orders));
    }

    @Test
    public void dishesWithoutParentRowsByType() {
        List<SdkKitchenProductItem> items = Arrays.asList(item("堂食", 0), item("堂食", 1), item("自助点餐", 0), item(null, 0));
        List<SdkKitchenProductItem> result = new ArrayList<>(items);
        // result is the same list on every call and ends with only that category's items, so
        // filterProducts replaces what the list held rather than adding to it.
        OrderFilter.filterProducts(903, result, items);
        // 903 keeps every non-parent item whatever its type, the null one included, and drops the
        // 堂食 parent row.
        assertEquals(Arrays.asList(items.get(0), items.get(2), items.get(3)), result);
        OrderFilter.filterProducts(901, result, items);
        assertEquals(Arrays.asList(items.get(0), items.get(3)), result);
        OrderFilter.filterProducts(902, result, items);
        assertEquals(Arrays.asList(items.get(2)), result);
        OrderFilter.filterProducts(904, result, items);
        // No item has the 预约到店 type, so 904 leaves the list empty.
        assertEquals(Arrays.asList(), result);
    }

    private static List<String> numbers(int category, List<KitchenOrder> orders) {
        List<KitchenOrder> result = new ArrayList<>();
        OrderFilter.filterOrders(category, result, orders);
        List<String> numbers = new ArrayList<>();
        for (KitchenOrder order : result) {
            numbers.add(order.getNumberName());
        }
        return numbers;
    }

    private static KitchenOrder order(String number, String type, String reservation) {
        KitchenOrder order = new KitchenOrder();
        order.setNumberName(number);
        order.setOrderType(type);
        order.setReservationTime(reservation);
        return order;
    }

    private static SdkKitchenProductItem item(String type, int isParent) {
        SdkKitchenProductItem item = new SdkKitchenProductItem();
        item.setOrderProductType(type);
        item.setIsParent(isParent);
        return item;
    }
}
