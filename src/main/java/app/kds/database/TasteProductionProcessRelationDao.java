/*
 * Keeps tasteProductionProcessRelation, which links a taste (tasteGroupUid plus tasteUid) to a
 * production process with a quantity and weight. The singleton takes its connection from
 * DatabaseProvider on the first getInstance call; createTable builds the table without any index
 * and must run before insert.
 */
package app.kds.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseProvider;
import app.util.NumberUtil;

import com.torvovan.mo.batching.TasteProductionProcessRelation;

/**
 * 做法关联信息pos本地数据库表。
 * <p>
 * 每一个Taste表里面的一个对象，对应该表的有若干的对象
 */
public class TasteProductionProcessRelationDao {
    private static TasteProductionProcessRelationDao instance;
    private static SQLiteDatabase database;

    private TasteProductionProcessRelationDao() {
        database = DatabaseProvider.getDatabase();
    }

    public synchronized static TasteProductionProcessRelationDao getInstance() {
        if (null == instance) {
            instance = new TasteProductionProcessRelationDao();
        }
        return instance;
    }

    /**
     * IF NOT EXISTS lets this run on every start; a table that is already there keeps its old
     * columns, since the statement never alters an existing table.
     */
    public boolean createTable() {
        String createTableSql = "CREATE TABLE IF NOT EXISTS "
                + "tasteProductionProcessRelation"
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,kdsUserUid INTEGER,tasteGroupUid INTEGER,tasteUid INTEGER,productionProcessUid INTEGER,quantity decimal(10,2),weight INTEGER);";
        database.execSQL(createTableSql);


        return true;
    }

    public synchronized void insert(TasteProductionProcessRelation item) {
        ContentValues cv = new ContentValues();
        cv.put("id", item.getId());
        cv.put("kdsUserUid", item.getKdsUserUid());
        cv.put("tasteGroupUid", item.getTasteGroupUid());
        cv.put("tasteUid", item.getTasteUid());
        cv.put("productionProcessUid", item.getProductionProcessUid());
        // The quantity is stored as NumberUtil.formatDecimal returns it, in a decimal(10,2)
        // column.
        cv.put("quantity", NumberUtil.formatDecimal(item.getQuantity()));
        cv.put("weight", item.getWeight());

        database.insert("tasteProductionProcessRelation", null, cv);
    }
}
