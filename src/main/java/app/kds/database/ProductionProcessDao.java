/*
 * Keeps the productionProcess table of named processes with a unit and an enable flag, unique by
 * uid. The singleton gets the DatabaseProvider connection on the first getInstance call;
 * createTable builds the table and a uid index, and insert adds one row per ProductionProcess.
 */
package app.kds.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseProvider;

import com.torvovan.mo.batching.ProductionProcess;

/**
 * 制作工序信息本地数据库表。
 */
public class ProductionProcessDao {
    private static ProductionProcessDao instance;
    private static SQLiteDatabase database;

    private ProductionProcessDao() {
        database = DatabaseProvider.getDatabase();
    }

    public synchronized static ProductionProcessDao getInstance() {
        if (null == instance) {
            instance = new ProductionProcessDao();
        }
        return instance;
    }

    public boolean createTable() {
        String createTableSql = "CREATE TABLE IF NOT EXISTS "
                + "productionProcess"
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,kdsUserUid INTEGER,processName TEXT,processUnit TEXT,enable INTEGER,createDateTime TEXT,updateDateTime TEXT,UNIQUE(uid));";
        database.execSQL(createTableSql);

        // uid索引
        String createUniqueIdxIndex = "CREATE INDEX IF NOT EXISTS `uidIdx` ON `productionProcess` (`uid`);";
        database.execSQL(createUniqueIdxIndex);

        return true;
    }

    /**
     * Synchronized on the one instance, so inserts from several threads go through this DAO one at
     * a time.
     */
    public synchronized void insert(ProductionProcess item) {
        ContentValues cv = new ContentValues();
        cv.put("id", item.getId());
        cv.put("uid", item.getUid());
        cv.put("kdsUserUid", item.getKdsUserUid());
        cv.put("processName", item.getProcessName());
        cv.put("processUnit", item.getProcessUnit());
        cv.put("enable", item.getEnable());
        cv.put("createDateTime", item.getCreateDateTime());
        cv.put("updateDateTime", item.getUpdateDateTime());
        // A uid already present breaks the UNIQUE constraint; SQLiteDatabase.insert then returns
        // -1 instead of throwing, and the existing row stays as it was.
        database.insert("productionProcess", null, cv);
    }
}
