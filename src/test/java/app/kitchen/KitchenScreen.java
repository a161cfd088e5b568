package app.kitchen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.database.DatabaseProvider;
import app.socket.OrderReceiver;
import app.util.DateUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.activity.MainNewActivity;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Test support for the kitchen screen: an empty board, the main screen as the welcome screen
 * opens it, orders delivered as the POS till's line is (OrderReceiver), and views found by text.
 */
public final class KitchenScreen {
    /**
     * The counter is static and goes on across every test in the JVM, so each order and dish
     * posted gets a uid no earlier post used, even after clearBoard.
     */
    private static long uid = 7_000_000L;

    private KitchenScreen() {
    }

    /**
     * Points the app's cloud addresses at a closed local port (CloudSession.offline), so no test
     * reaches the code's fixed hosts; call it from @BeforeClass, before the app starts.
     */
    public static void localCloud() {
        app.net.CloudSession.offline();
    }

    /** The messages of the operation log table (KdsLogKt through SdkLogDao), newest first. */
    private static List<String> logRows() {
        List<String> rows = new java.util.ArrayList<>();
        // The cursor closes with the block; "order by id desc" puts the newest row first.
        try (android.database.Cursor cursor = DatabaseProvider.getDatabase()
                .rawQuery("select msg from tableSdkLog order by id desc", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }

    /**
     * Stands in for the network printer's connection: the next job of the printer class
     * (EscPosPrinter or LabelPrinter) finds this stream as its shared open stream and writes its
     * bytes here instead of to a socket.
     */
    public static ByteArrayOutputStream printerStream(Class<?> printer, ByteArrayOutputStream stream) {
        try {
            // getDeclaredField finds only a field declared on the given class itself. The field is
            // static, so null is the target, and passing a null stream clears it.
            java.lang.reflect.Field field = printer.getDeclaredField("outputStream");
            field.setAccessible(true);
            field.set(null, stream);
            return stream;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The printer's shared open stream, null between jobs. */
    public static Object printerStream(Class<?> printer) {
        try {
            java.lang.reflect.Field field = printer.getDeclaredField("outputStream");
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (real time, the printer works on its own thread) until the bytes end with the tail. */
    public static byte[] printed(ByteArrayOutputStream stream, byte[] tail, long timeoutMs) {
        // This uses wall-clock time because idle() moves only the main looper's clock, not the
        // printer's thread.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            byte[] bytes = stream.toByteArray();
            // Only the last tail.length bytes are compared: with 3 tail bytes and 100 bytes
            // written, bytes 97 to 99.
            if (bytes.length >= tail.length && java.util.Arrays.equals(
                    java.util.Arrays.copyOfRange(bytes, bytes.length - tail.length, bytes.length), tail)) {
                return bytes;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The byte count tells a silent printer (0) from a job that stopped before its tail.
        throw new AssertionError("printer got " + stream.size() + " bytes");
    }

    /** Whether some row of the operation log table holds all the parts. */
    public static boolean logged(String... parts) {
        for (String row : logRows()) {
            // A null message never matches. With no parts given, any non-null row does.
            boolean all = row != null;
            for (String part : parts) {
                // Once a part is missing, the && skips contains() for the remaining parts.
                all &= all && row.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Empties the orders, dishes and recent lists left by earlier tests of this JVM. */
    public static void clearBoard() {
        // The stored rows and the AppState lists are emptied together, because the tests check
        // both.
        DatabaseProvider.getDatabase().delete("tableOrder", null, null);
        DatabaseProvider.getDatabase().delete("tableProduct", null, null);
        AppState.orders.clear();
        AppState.sdkProductItems.clear();
    }

    /** The main screen of a KDS in the given operate mode, on an empty board. */
    public static MainNewActivity open(String runType, String operateModel) {
        // The modes are set before the activity is built, so its setup reads them.
        KitchenSettings.setRunType(runType);
        KitchenSettings.setOperateModel(operateModel);
        clearBoard();
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // Robolectric holds posted main-looper work until idled; 300 ms lets the first load run.
        idle(300);
        return activity;
    }

    /**
     * Sends one order as the POS till does, dishes given as "name", "name:qty" or
     * "name:qty:combo", and lets the board reload.
     */
    public static void post(MainNewActivity activity, String number, String... dishes) {
        JsonObject order = new JsonObject();
        order.addProperty("uid", ++uid);
        order.addProperty("numberName", number);
        order.addProperty("orderType", "堂食");
        order.addProperty("datetime", DateUtil.currentDateTime());
        JsonArray items = new JsonArray();
        for (String dish : dishes) {
            // "鸡腿堡:1:套餐B" gives name 鸡腿堡, qty 1, comboName 套餐B. A combo needs the qty written out,
            // and a non-number qty throws NumberFormatException.
            String[] parts = dish.split(":");
            JsonObject item = new JsonObject();
            item.addProperty("uid", ++uid);
            item.addProperty("name", parts[0]);
            item.addProperty("qty", parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
            item.addProperty("remarks", "");
            item.addProperty("remarksAndAttributes", "");
            item.addProperty("datetime", DateUtil.currentDateTime());
            if (parts.length > 2) {
                item.addProperty("comboName", parts[2]);
            }
            items.add(item);
        }
        order.add("productItems", items);
        OrderReceiver.getInstance(activity).receiveOrder(order.toString(), 11);
        // The first idle lets the receipt finish. onSyncFinished then reloads the board, and the
        // second idle lets it redraw.
        idle(300);
        activity.onSyncFinished();
        idle(300);
    }

    /** The stored rows (operated ones too) of the dishes with this name. */
    public static List<SdkKitchenProductItem> dishes(String name) {
        return AppState.orderDataService.queryProductsFiltered("name=?", new String[]{name}, true);
    }

    public static void idle(long ms) {
        // This advances only the main looper's clock and runs the tasks due by then; other threads
        // get no extra time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first shown view under root whose text is exactly text, or null. */
    public static TextView text(View root, String text) {
        // isShown is false if the view or any ancestor is hidden, so hidden copies of the text are
        // skipped. The search is depth-first, parent before children.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The order card (or dish tile) of the board that shows the text. */
    public static View card(View board, String text) {
        View view = text(board, text);
        if (view == null) {
            throw new AssertionError("not on screen: " + text);
        }
        // Climbs to the board's direct child, which is the card or tile holding the text.
        while (view.getParent() != board) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the nearest view around the text that takes taps, as a finger on it would. */
    public static void tap(View root, String text) {
        View view = text(root, text);
        if (view == null) {
            throw new AssertionError("not on screen: " + text);
        }
        // The text view may sit inside the row that owns the listener, so this climbs until a view
        // has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets the main-looper work posted by the click run.
        idle(50);
    }
}
