/*
 * Keeps productProductionProcessRelation, which links each product by productUid to the production
 * processes it needs, with a quantity and weight per link. A lazily built singleton takes the
 * connection from DatabaseProvider; createTable must run before insert, which copies one relation
 * object into one row.
 */
package app.kds.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseProvider;
import app.util.NumberUtil;

import com.torvovan.mo.batching.ProductProductionProcessRelation;

/**
 * 菜品做法关联信息pos本地数据库表。
 * <p>
 * 每一个Product表里面的一个对象，对应该表的有若干的对象
 */
public class ProductProductionProcessRelationDao {
    private static ProductProductionProcessRelationDao instance;
    private static SQLiteDatabase database;

    private ProductProductionProcessRelationDao() {
        database = DatabaseProvider.getDatabase();
    }

    /**
     * Synchronized on the class, so concurrent first calls still build one instance and set the
     * static connection once.
     */
    public synchronized static ProductProductionProcessRelationDao getInstance() {
        if (null == instance) {
            instance = new ProductProductionProcessRelationDao();
        }
        return instance;
    }

    public boolean createTable() {
        String createTableSql = "CREATE TABLE IF NOT EXISTS "
                + "productProductionProcessRelation"
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,kdsUserUid INTEGER,productUid INTEGER,productionProcessUid INTEGER,quantity decimal(10,2),weight INTEGER);";
        database.execSQL(createTableSql);


        return true;
    }

    public synchronized void insert(ProductProductionProcessRelation item) {
        ContentValues cv = new ContentValues();
        cv.put("id", item.getId());
        cv.put("kdsUserUid", item.getKdsUserUid());
        cv.put("productUid", item.getProductUid());
        cv.put("productionProcessUid", item.getProductionProcessUid());
        // The quantity goes through NumberUtil.formatDecimal before it reaches the decimal(10,2)
        // column.
        cv.put("quantity", NumberUtil.formatDecimal(item.getQuantity()));
        cv.put("weight", item.getWeight());
        database.insert("productProductionProcessRelation", null, cv);
    }
}
