/*
 * Creates the tableProductProcess SQLite table through an eagerly built singleton, using the
 * database obtained when the class loads.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

public final class ProductProcessTable {

    public static final ProductProcessTable instance = new ProductProcessTable();

    private ProductProcessTable() {
    }

    /**
     * Read once at class initialisation, so DatabaseProvider must be ready before this class is
     * first touched.
     */
    private static final SQLiteDatabase database = DatabaseProvider.getDatabase();

    /**
     * Leaves an existing table unchanged and returns true.
     */
    public final boolean createTable() {
        String sql = "CREATE TABLE IF NOT EXISTS tableProductProcess (id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,productUid INTEGER,plateDish INTEGER,plateDishOverTime VARCHAR,cookDish INTEGER,cookDishOverTime VARCHAR);";
        database.execSQL(sql);
        return true;
    }
}
