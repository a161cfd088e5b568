/*
 * Keeps the customizedProductTaste table, one row per taste picked for a customized product, keyed
 * by customizedProductUid with tasteGroupUid and tasteUid; the shared connection is set on the
 * first getInstance call.
 */
package app.kds.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseProvider;

import com.torvovan.mo.batching.CustomizedProductTaste;

/**
 * 定制商品组和做法信息pos本地数据库表。
 * <p>
 * 每一个CustomizedProduct表里面的一个对象，对应该表的有若干的对象
 */
public class CustomizedProductTasteDao {
    private static CustomizedProductTasteDao instance;
    private static SQLiteDatabase database;

    private CustomizedProductTasteDao() {
        database = DatabaseProvider.getDatabase();
    }

    public synchronized static CustomizedProductTasteDao getInstance() {
        if (null == instance) {
            instance = new CustomizedProductTasteDao();
        }
        return instance;
    }

    /**
     * IF NOT EXISTS makes the call repeatable; it returns true whenever execSQL does not throw,
     * and it builds no index, so lookups by customizedProductUid read the whole table.
     */
    public boolean createTable() {
        String createTableSql = "CREATE TABLE IF NOT EXISTS "
                + "customizedProductTaste"
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,kdsUserUid INTEGER,customizedProductUid INTEGER,tasteGroupUid INTEGER,tasteUid INTEGER);";
        database.execSQL(createTableSql);

        return true;
    }

    public synchronized void insert(CustomizedProductTaste item) {
        ContentValues cv = new ContentValues();
        cv.put("id", item.getId());
        cv.put("kdsUserUid", item.getKdsUserUid());
        cv.put("customizedProductUid", item.getCustomizedProductUid());
        cv.put("tasteGroupUid", item.getTasteGroupUid());
        cv.put("tasteUid", item.getTasteUid());
        database.insert("customizedProductTaste", null, cv);
    }
}
