/*
 * Checks the order store on one Robolectric database from start to end. A version 1 schema holding
 * one old order and its dish is built by hand inside a transaction, and
 * DatabaseProvider.upgradeDatabase lifts it. OrderDao then reads the old order back with its dish,
 * and stores a new order that is read back field by field. The new order checks how a dish of
 * quantity 2 returns as a parent line plus one-unit portions, and that a second insert of the same
 * order gives 0. All steps share one test method because each one uses the schema and rows the one
 * before it left.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The database ManagerApp opens at start: an old device's tables are brought up to the current
 * schema, and orders are stored and read back by column position through OrderDao.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseProviderTest {

    @Test
    public void upgradesAnOldDatabaseAndStoresOrdersWithTheirItems() {
        // the order and product tables as a version 1 database holds them, with one order
        SQLiteDatabase db = DatabaseProvider.getDatabase();
        // the app's start reads the order tables on a thread of its own: it waits while they change
        db.beginTransaction();
        // Dropping first makes the hand-built tables replace whatever schema the shared database
        // already has, so the upgrade starts from the old layout.
        db.execSQL("DROP TABLE IF EXISTS tableOrder");
        db.execSQL("DROP TABLE IF EXISTS tableProduct");
        db.execSQL("CREATE TABLE tableOrder (id INTEGER PRIMARY KEY AUTOINCREMENT,uniqueUid INTEGER,cashierName TEXT,"
                + "uid INTEGER,numberName TEXT,orderType TEXT,mealnoticeId INTEGER,datetime TEXT,orderState INTEGER,"
                + "markNo INTEGER,finishTime TEXT,UNIQUE(uniqueUid))");
        db.execSQL("CREATE TABLE tableProduct (id INTEGER PRIMARY KEY AUTOINCREMENT,uniqueUid INTEGER,orderUniqueUid INTEGER,"
                + "uid INTEGER,productUid INTEGER,orderUid INTEGER,name TEXT,price TEXT,qty INTEGER,datetime TEXT,"
                + "remarksAndAttributes TEXT,numberName TEXT,cokingTime INTEGER,cookingState INTEGER,orderProductState INTEGER,"
                + "adsFinishProductState INTEGER,cookStartDatetime TEXT,cookFinishTime TEXT,orderProductType TEXT,"
                + "parentProductUniqueUid INTEGER,isParent INTEGER,comboName TEXT,isChaseProduct BOOLEAN,"
                + "isQuickProduct BOOLEAN,UNIQUE(uniqueUid))");
        // The old order has only uniqueUid, number and type set, and the dish below points to it
        // through orderUniqueUid 7001. The later read by 7001 must return that dish as the order's
        // item.
        db.execSQL("INSERT INTO tableOrder (uniqueUid,numberName,orderType) VALUES (?,?,?)", new Object[]{7001, "A7", "堂食"});
        db.execSQL("INSERT INTO tableProduct (uniqueUid,orderUniqueUid,name,price,qty) VALUES (?,?,?,?,?)",
                new Object[]{7002, 7001, "Tea", "5", 1});
        // The version is set to 1 so the upgrade has to carry this layout all the way to 66.
        db.setVersion(1);

        DatabaseProvider.upgradeDatabase();
        // Without marking the transaction successful, endTransaction would roll back the rebuilt
        // tables together with the upgrade.
        db.setTransactionSuccessful();
        db.endTransaction();

        assertEquals(66, db.getVersion());
        KitchenOrder old = OrderDao.getInstance().getByUniqueUidWithItems(7001);
        assertEquals("A7", old.getNumberName());
        assertEquals("堂食", old.getOrderType());
        assertEquals(Arrays.asList("Tea"), names(old.getProductItems()));

        KitchenOrder order = new KitchenOrder();
        order.setNumberName("B12");
        order.setRemarks("少辣");
        order.setUniqueAppId(KitchenSettings.getUniqueAppId());
        order.setTotalAmount(new BigDecimal("36.5"));
        order.setDeliveryType(2);
        order.setProductItems(new ArrayList<>(Arrays.asList(item("Noodles", 2), item("Soup", 1))));
        long uniqueUid = OrderDao.getInstance().insertAndSync(order);

        KitchenOrder back = OrderDao.getInstance().getByUniqueUidWithItems(uniqueUid);
        assertEquals("B12", back.getNumberName());
        assertEquals("少辣", back.getRemarks());
        assertEquals(KitchenSettings.getUniqueAppId(), back.getUniqueAppId());
        // compareTo is used because BigDecimal.equals also compares scale, so 36.5 read back as
        // 36.50 would fail equals though the amount is the same.
        assertEquals(0, new BigDecimal("36.5").compareTo(back.getTotalAmount()));
        assertEquals(2, (int) back.getDeliveryType());
        // two noodles: the line itself, then one portion of 1 per unit; the soup stays whole
        assertEquals(Arrays.asList("Noodles", "Noodles", "Noodles", "Soup"), names(back.getProductItems()));
        assertEquals(1, back.getProductItems().get(0).getIsParent());
        assertEquals(0, BigDecimal.ONE.compareTo(back.getProductItems().get(1).getQty()));
        // the same order again is not stored twice
        order.setUniqueUid(uniqueUid);
        // Now that its uniqueUid is set, the order matches the stored row, and insertAndSync must
        // return 0 instead of a new uid.
        assertEquals(0, OrderDao.getInstance().insertAndSync(order));
    }

    /**
     * Builds a dish priced 12 with a whole-number quantity; only the name and the quantity matter
     * to the assertions.
     */
    private static SdkKitchenProductItem item(String name, int qty) {
        SdkKitchenProductItem item = new SdkKitchenProductItem();
        item.setName(name);
        item.setPrice(new BigDecimal("12"));
        item.setQty(BigDecimal.valueOf(qty));
        return item;
    }

    private static List<String> names(List<SdkKitchenProductItem> items) {
        List<String> names = new ArrayList<>();
        for (SdkKitchenProductItem item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
