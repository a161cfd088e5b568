/*
 * An assembly board in run type ADS receives a KDS order over TCP 9200 and shows it as a card with
 * the number and the dish. The same order sent again with orderState 3 changes the stored state of
 * its dish. Ids are taken from the clock, and the base tables are dropped before the board is
 * built, so older rows cannot appear on the board.
 */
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
 * The assembly screen (run type ADS) gets orders and their finish from a KDS over TCP 9200
 * (KitchenSocketServer), framed as a KDS frames them (stubs.pos.KdsPeer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class KitchenSocketServerTest {

    @Test
    public void anOrderFromTheKdsShowsAndItsFinishMarksTheDishes() throws Exception {
        // Set before the activity is built, and the server port used below depends on it.
        KitchenSettings.setRunType("ADS");
        // Dropped before the board is built, so its first load finds no orders from earlier runs.
        DatabaseProvider.dropBaseTables();
        Activity board = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // The clock value serves as the uid, markNo and uniqueUid of the order, and id + 1 as the
        // dish's uniqueUid, so the dish row can be looked up later.
        long id = System.currentTimeMillis();
        String order = "{\"uid\":" + id + ",\"markNo\":" + id + ",\"uniqueUid\":" + id
                + ",\"uniqueAppId\":\"kds-1\",\"numberName\":\"C21\",\"orderType\":\"外带\","
                + "\"datetime\":\"2025-01-05 12:05:00\",\"orderState\":0,\"socketOrder\":0,\"productItems\":[{\"uid\":1,"
                + "\"uniqueUid\":" + (id + 1) + ",\"name\":\"牛肉面\",\"qty\":1,\"price\":22,\"socketProduct\":0}]}";
        KdsPeer.send("127.0.0.1", 9200, order);
        // The board updates asynchronously, so the case waits for the first card before reading
        // it.
        waitFor(() -> !children(board.findViewById(R.id.order_rv)).isEmpty());
        View card = children(board.findViewById(R.id.order_rv)).get(0);
        assertEquals(list("C21号"), texts(card, R.id.number_tv));
        assertEquals(list("牛肉面"), texts(card, R.id.product_name_tv));

        // Only orderState changes from 0 to 3, and every id stays the same, so the message refers
        // to the order already shown.
        KdsPeer.send("127.0.0.1", 9200, order.replace("\"orderState\":0", "\"orderState\":3"));
        // Checked right after send with no waitFor, so this line relies on the dish state already
        // being stored when send returns; the dish is found by id + 1.
        assertEquals(19, AppState.orderDataService.findByUniqueUid(id + 1).getOrderProductState());
    }
}
