/*
 * Owns the schema of tableMaterialValue, which holds a material value per custom material uid,
 * product name and material type. createTable creates the table and one index on each of
 * productName, customMaterialuid and materialType; every statement uses IF NOT EXISTS, so it can
 * run again safely on an existing database.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

public class MaterialValueDao {
    private static SQLiteDatabase database;
    private static MaterialValueDao instance;

    private MaterialValueDao() {
        database = DatabaseProvider.getDatabase();
    }

    /**
     * 获取单例
     */
    public synchronized static MaterialValueDao getInstance() {
        if (instance == null) {
            instance = new MaterialValueDao();
        }
        return instance;
    }

    public boolean createTable() {
        String sql = "CREATE TABLE IF NOT EXISTS tableMaterialValue (id INTEGER PRIMARY KEY AUTOINCREMENT,customMaterialuid INTEGER,productName TEXT,materialType INT(2),materialValue decimal(5,2));";
        database.execSQL(sql);

        database.execSQL("CREATE INDEX IF NOT EXISTS `productNameIdx` ON tableMaterialValue (`productName`);");
        database.execSQL("CREATE INDEX IF NOT EXISTS `customMaterialuidIdx` ON tableMaterialValue (`customMaterialuid`);");
        database.execSQL("CREATE INDEX IF NOT EXISTS `materialTypeIdx` ON tableMaterialValue (`materialType`);");

        return true;
    }
}
