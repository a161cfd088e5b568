/*
 * Keeps the customizedProductProcess table, whose rows link a customizedProductUid to a processUid
 * with a quantity and weight; the singleton takes its connection from DatabaseProvider on the
 * first getInstance call, and createTable must have run before insert.
 */
package app.kds.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseProvider;
import app.util.NumberUtil;

import com.torvovan.mo.batching.CustomizedProductProcess;

/**
 * 定制商品组和做法信息pos本地数据库表。
 * <p>
 * 每一个CustomizedProduct表里面的一个对象，对应该表的有若干的对象
 */
public class CustomizedProductProcessDao {
    private static CustomizedProductProcessDao instance;
    private static SQLiteDatabase database;

    private CustomizedProductProcessDao() {
        database = DatabaseProvider.getDatabase();
    }

    public synchronized static CustomizedProductProcessDao getInstance() {
        if (null == instance) {
            instance = new CustomizedProductProcessDao();
        }
        return instance;
    }

    public boolean createTable() {
        // There is no unique key besides id, so inserting the same link twice stores two rows.
        String createTableSql = "CREATE TABLE IF NOT EXISTS "
                + "customizedProductProcess"
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,kdsUserUid INTEGER,customizedProductUid INTEGER,processUid INTEGER,quantity decimal(10,2),weight INTEGER);";
        database.execSQL(createTableSql);

        return true;
    }

    public synchronized void insert(CustomizedProductProcess item) {
        ContentValues cv = new ContentValues();
        cv.put("id", item.getId());
        cv.put("kdsUserUid", item.getKdsUserUid());
        cv.put("customizedProductUid", item.getCustomizedProductUid());
        cv.put("processUid", item.getProcessUid());
        // The quantity is stored as the value NumberUtil.formatDecimal returns for it, in a
        // decimal(10,2) column, which SQLite gives NUMERIC affinity.
        cv.put("quantity", NumberUtil.formatDecimal(item.getQuantity()));
        cv.put("weight", item.getWeight());
        database.insert("customizedProductProcess", null, cv);
    }
}
