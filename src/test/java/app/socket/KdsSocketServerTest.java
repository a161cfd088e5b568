package app.socket;

import static app.socket.OrderReceiverTest.children;
import static app.socket.OrderReceiverTest.list;
import static app.socket.OrderReceiverTest.texts;
import static app.socket.OrderReceiverTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import app.database.DatabaseProvider;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.pos.KdsPeer;

/**
 * Another kitchen screen shares its order over TCP 9500 (KdsSocketServer, run type KDS), framed as
 * a KDS frames it (stubs.pos.KdsPeer): the order shows on this board with the sender's name, each
 * dish once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class KdsSocketServerTest {

    @Test
    public void anOrderSharedByAnotherKdsShows() throws Exception {
        // Set before the board starts; it listens on 9500 in run type KDS.
        KitchenSettings.setRunType("KDS");
        // No orders from earlier tests remain, so the first card is this one.
        DatabaseProvider.dropBaseTables();
        Activity board = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // Ids come from the clock; the dishes use id + 1 to id + 4.
        long id = System.currentTimeMillis();
        KdsPeer.send("127.0.0.1", 9500, "{\"uid\":" + id + ",\"markNo\":" + id + ",\"uniqueUid\":" + id
                + ",\"uniqueAppId\":\"peer-kds\",\"kdsLocalName\":\"二号厨房\",\"numberName\":\"B07\",\"orderType\":\"外带\","
                + "\"datetime\":\"2025-01-05 12:05:00\",\"orderState\":0,\"socketOrder\":0,\"productItems\":["
                + "{\"uid\":1,\"uniqueUid\":" + (id + 1) + ",\"orderUniqueUid\":" + id + ",\"name\":\"牛肉面\",\"qty\":1,\"price\":22},"
                // a qty-2 dish as a KDS sends it: its parent row, then its two one-portion rows
                + "{\"uid\":2,\"uniqueUid\":" + (id + 2) + ",\"orderUniqueUid\":" + id + ",\"isParent\":1,\"name\":\"米饭\",\"qty\":2,\"price\":2},"
                + "{\"uid\":2,\"uniqueUid\":" + (id + 3) + ",\"parentProductUniqueUid\":" + (id + 2) + ",\"name\":\"米饭\",\"qty\":1,\"price\":2},"
                + "{\"uid\":2,\"uniqueUid\":" + (id + 4) + ",\"parentProductUniqueUid\":" + (id + 2) + ",\"name\":\"米饭\",\"qty\":1,\"price\":2}]}");
        // The board's list may not exist yet when the order arrives, hence the null check.
        waitFor(() -> board.findViewById(R.id.order_rv) != null
                && !children(board.findViewById(R.id.order_rv)).isEmpty());
        View card = children(board.findViewById(R.id.order_rv)).get(0);
        assertEquals(list("B07号"), texts(card, R.id.number_tv));
        assertEquals(list("二号厨房"), texts(card, R.id.order_kds_name_tv));
        // 米饭 shows once, though three rows were sent: the parent and its two portions make one
        // dish.
        assertEquals(list("牛肉面", "米饭"), texts(card, R.id.product_name_tv));
        // the portions keep the sender's ids, so its later dish messages reach them
        assertEquals(id + 2, AppState.orderDataService.findByUniqueUid(id + 4).getParentProductUniqueUid());
    }
}
