/*
 * Keeps the customizedProduct table in the shared database from DatabaseProvider: a lazily created
 * singleton holds the connection, createTable builds the table and its productUid index, and
 * insert writes one row per CustomizedProduct.
 */
package app.kds.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseProvider;

import com.torvovan.mo.batching.CustomizedProduct;

/**
 * 定制菜品组信息数据库表
 */
public class CustomizedProductDao {
    private static CustomizedProductDao instance;
    private static SQLiteDatabase database;

    /**
     * The connection is stored in a static field only here, so getInstance must run before
     * createTable or insert can use it.
     */
    private CustomizedProductDao() {
        database = DatabaseProvider.getDatabase();
    }

    public synchronized static CustomizedProductDao getInstance() {
        if (null == instance) {
            instance = new CustomizedProductDao();
        }
        return instance;
    }

    public boolean createTable() {
        String createTableSql = "CREATE TABLE IF NOT EXISTS "
                + "customizedProduct"
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,kdsUserUid INTEGER,productUid INTEGER,createDateTime TEXT,updateDateTime TEXT,UNIQUE(uid));";
        database.execSQL(createTableSql);

        // product索引
        String createUniqueIdxIndex = "CREATE INDEX IF NOT EXISTS `productUidIdx` ON `customizedProduct` (`productUid`);";
        database.execSQL(createUniqueIdxIndex);
        return true;
    }

    public synchronized void insert(CustomizedProduct item) {
        ContentValues cv = new ContentValues();
        cv.put("id", item.getId());
        cv.put("uid", item.getUid());
        cv.put("kdsUserUid", item.getKdsUserUid());
        cv.put("productUid", item.getProductUid());
        cv.put("createDateTime", item.getCreateDateTime());
        cv.put("updateDateTime", item.getUpdateDateTime());
        // uid is UNIQUE, so a row whose uid is already stored is refused; SQLiteDatabase.insert
        // then returns -1 instead of throwing, and this method returns normally.
        database.insert("customizedProduct", null, cv);
    }
}
