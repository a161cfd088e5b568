/*
 * Holds the single app-wide SQLiteDatabase and drives schema creation and upgrades for the
 * table-owning DAOs. openDatabase must be called before any DAO's getInstance, because each DAO
 * copies getDatabase() when it is built. upgradeDatabase reads the stored schema version; at 0 it
 * drops and recreates the tables. Each later "version < N" block then adds what version N
 * introduced, and the closing setVersion(66) marks the schema current. The version read by every
 * block stays the same until that final call, so an old database replays every newer block in
 * order. Column additions go through addColumnIfAbsent and table creation uses IF NOT EXISTS, so
 * replaying a block on an up-to-date schema changes nothing.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.log.Logger2;
import app.kds.database.CustomizedProductDao;
import app.kds.database.CustomizedProductProcessDao;
import app.kds.database.CustomizedProductTasteDao;
import app.kds.database.ProductProductionProcessRelationDao;
import app.kds.database.ProductionProcessDao;
import app.kds.database.TasteProductionProcessRelationDao;

import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.OptionStore;

/**
 * 数据库提供者
 */
public class DatabaseProvider {
    public static final String logTag = "kds";
    /**
     * Null until openDatabase assigns it; nothing here reassigns or closes it afterwards.
     */
    private static SQLiteDatabase database;

    /**
     * defaultValue is pasted verbatim as SQL, so text defaults are passed quoted ("''") and NULL
     * unquoted; ("tableOrder","CID","TEXT","''") runs ALTER TABLE tableOrder ADD COLUMN CID TEXT
     * DEFAULT ''. Returns true only when the ALTER ran. Any exception, such as the table not
     * existing, is printed and reported as false rather than thrown.
     */
    private static boolean addColumnIfAbsent(String table, String columnName, String columnType, String defaultValue) {
        try {
            if (!columnExists(table, columnName)) {
                database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + columnName + " " + columnType + " DEFAULT " + defaultValue);
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Empties the order and product tables by dropping them and recreating them through their
     * DAOs.
     */
    public synchronized static void dropBaseTables() {
        database.execSQL("DROP TABLE IF EXISTS tableOrder");
        database.execSQL("DROP TABLE IF EXISTS tableProduct");
        OrderDao.getInstance().createTable();
        ProductTable.getInstance().createTable();
    }

    public synchronized static void createLocalTables() {
        CustomizedProductDao.getInstance().createTable();
        CustomizedProductProcessDao.getInstance().createTable();
        CustomizedProductTasteDao.getInstance().createTable();
        ProductionProcessDao.getInstance().createTable();
        ProductProductionProcessRelationDao.getInstance().createTable();
        TasteProductionProcessRelationDao.getInstance().createTable();
    }

    /**
     * Resetting the version to 0 makes the next upgradeDatabase take the full-rebuild path.
     * tableSdkLog is not in this list, so its rows survive a reset.
     */
    public synchronized static void dropAllTables() {
        database.execSQL("DROP TABLE IF EXISTS tableOrder");
        database.execSQL("DROP TABLE IF EXISTS tableProduct");
        database.execSQL("DROP TABLE IF EXISTS tableAccount");
        database.execSQL("DROP TABLE IF EXISTS tableAreaDomainUrl");
        database.execSQL("DROP TABLE IF EXISTS tableValririoToken");
        database.execSQL("DROP TABLE IF EXISTS tableMaterialValue");
        database.execSQL("DROP TABLE IF EXISTS tableKdsQueuingNumberSync");
        database.execSQL("DROP TABLE IF EXISTS tableBakeStockFlowSync");
        dropCustomizedTables();
        database.setVersion(0);
    }

    public synchronized static void dropCustomizedTables() {
        database.execSQL("DROP TABLE IF EXISTS customizedProduct");
        database.execSQL("DROP TABLE IF EXISTS customizedProductProcess");
        database.execSQL("DROP TABLE IF EXISTS customizedProductTaste");
        database.execSQL("DROP TABLE IF EXISTS productionProcess");
        database.execSQL("DROP TABLE IF EXISTS productProductionProcessRelation");
        database.execSQL("DROP TABLE IF EXISTS tasteProductionProcessRelation");
    }

    public synchronized static SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Reads the table's stored CREATE statement, which SQLite keeps updated after ALTER TABLE, and
     * does a plain substring test. Any occurrence of the name counts as present, including inside
     * a longer column name.
     */
    private static boolean columnExists(String table, String columnName) {
        String sql = null;
        if (DatabaseProvider.tableExists(table)) {
            Cursor cursor = database.rawQuery(String.format("select sql from sqlite_master where type = 'table' and name = '%s'", table), null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    sql = cursor.getString(cursor.getColumnIndex("sql"));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            if (sql != null && sql.contains(columnName))
                return true;
        }
        return false;
    }

    public static void upgradeDatabase() {
        Logger2.d("database.getVersion()" + database.getVersion());

        // A version of 0 means a new or reset database, so every table is rebuilt; the blocks
        // below still run because 0 is below every threshold.
        if (database.getVersion() == 0) {
            updateAllTables();
        }

        if (database.getVersion() < 2) {
            addColumnIfAbsent("tableOrder", "CID", "TEXT", "''");
            addColumnIfAbsent("tableOrder", "edition", "TEXT", "''");

            addColumnIfAbsent("tableProduct", "CID", "TEXT", "''");
            addColumnIfAbsent("tableProduct", "edition", "TEXT", "''");
        }

        if (database.getVersion() < 3) {
            addColumnIfAbsent("tableOrder", "remarks", "TEXT", "''");
            addColumnIfAbsent("tableOrder", "warnMessage", "TEXT", "''");
        }
        if (database.getVersion() < 4) {
            addColumnIfAbsent("tableProduct", "isChangeQtyProduct", "BOOLEAN", "0");
        }

        if (database.getVersion() < 5) {
            addColumnIfAbsent("tableOrder", "isCalled", "BOOLEAN", "0");
        }

        if (database.getVersion() < 8) {
            addColumnIfAbsent("tableOrder", "uniqueAppId", "TEXT", "''");
            addColumnIfAbsent("tableProduct", "uniqueAppId", "TEXT", "''");
        }

        if (database.getVersion() < 10) {
            addColumnIfAbsent("tableOrder", "kdsLocalName", "TEXT", "''");
            addColumnIfAbsent("tableProduct", "kdsLocalName", "TEXT", "''");
        }

        if (database.getVersion() < 11) {
            addColumnIfAbsent("tableProduct", "isOperated", "BOOLEAN", "0");
        }

        if (database.getVersion() < 12) {
            addColumnIfAbsent("tableProduct", "combineQty", "INTEGER", "0");
        }
        if (database.getVersion() < 13) {
            addColumnIfAbsent("tableOrder", "orderId", "INTEGER", "0");

            addColumnIfAbsent("tableProduct", "orderId", "INTEGER", "0");
            addColumnIfAbsent("tableProduct", "orderItemId", "INTEGER", "0");
        }
        if (database.getVersion() < 16) {
            addColumnIfAbsent("tableOrder", "reservationTime", "TEXT", "''");
        }
        if (database.getVersion() < 17) {
            addColumnIfAbsent("tableOrder", "orderNo", "TEXT", "''");
        }
        if (database.getVersion() < 18) {
            addColumnIfAbsent("tableOrder", "daySeq", "TEXT", "''");
        }
        if (database.getVersion() < 19) {
            addColumnIfAbsent("tableOrder", "orderSource", "TEXT", "''");
        }
        if (database.getVersion() < 20) {
            addColumnIfAbsent("tableOrder", "orderSn", "TEXT", "''");
            addColumnIfAbsent("tableOrder", "webOrderNo", "TEXT", "''");

            addColumnIfAbsent("tableProduct", "orderSn", "TEXT", "''");
            addColumnIfAbsent("tableProduct", "webOrderNo", "TEXT", "''");
        }
        if (database.getVersion() < 21) {
            addColumnIfAbsent("tableOrder", "startTime", "TEXT", "''");
        }

        if (database.getVersion() < 22) {
            addColumnIfAbsent("tableOrder", "account", "TEXT", "''");
        }

        if (database.getVersion() < 23) {
            addColumnIfAbsent("tableOrder", "queuingNumberUid", "INTEGER", "0");
        }

        // On an old database the url column of tableAreaDomainUrl arrives from createTable here,
        // so the version-26 block below is then a no-op.
        if (database.getVersion() < 24) {
            AreaDomainUrlDao.getInstance().createTable();
        }

        if (database.getVersion() < 25) {
            ValririoTokenDao.getInstance().createTable();
        }

        if (database.getVersion() < 26) {
            addColumnIfAbsent("tableAreaDomainUrl", "url", "TEXT", "''");
        }

        if (database.getVersion() < 27) {
            addColumnIfAbsent("tableOrder", "crossStorePrintInfoUid", "INTEGER", "0");
            addColumnIfAbsent("tableOrder", "crossStoreFromUserId", "INTEGER", "0");
        }

        if (database.getVersion() < 28) {
            addColumnIfAbsent("tableProduct", "account", "TEXT", "''");
        }

        if (database.getVersion() < 29) {
            addColumnIfAbsent("tableOrder", "StoreName", "TEXT", "''");
            addColumnIfAbsent("tableOrder", "pickupStoreName", "TEXT", "''");
            addColumnIfAbsent("tableOrder", "pickerTel", "TEXT", "''");
        }

        if (database.getVersion() < 31) {
            addColumnIfAbsent("tableOrder", "reservationTel", "TEXT", "''");
        }
        if (database.getVersion() < 32) {
            addColumnIfAbsent("tableOrder", "AppointmentUid", "INTEGER", "0");
            addColumnIfAbsent("tableOrder", "pickerName", "TEXT", "''");
        }
        if (database.getVersion() < 33) {
            MaterialValueDao.getInstance().createTable();
        }

        if (database.getVersion() < 34) {
            addColumnIfAbsent("tableOrder", "operatingStatus", "INTEGER", "0");
        }

        if (database.getVersion() < 37) {
            addColumnIfAbsent("tableOrder", "AppointmentOrderNO", "TEXT", "''");
            addColumnIfAbsent("tableOrder", "TakeType", "INTEGER", "0");
            addColumnIfAbsent("tableOrder", "TakeMsg", "TEXT", "''");
        }

        if (database.getVersion() < 38) {
            // The amount columns default to SQL NULL, passed unquoted, rather than to an empty
            // string.
            addColumnIfAbsent("tableOrder", "TotalAmount", "DECIMAL(10,5)", "NULL");
            addColumnIfAbsent("tableOrder", "DiscountAmount", "DECIMAL(10,5)", "NULL");
            addColumnIfAbsent("tableOrder", "RealAmount", "DECIMAL(10,5)", "NULL");
        }

        if (database.getVersion() < 39) {
            addColumnIfAbsent("tableOrder", "StoreTel", "TEXT", "''");
            addColumnIfAbsent("tableOrder", "StoreAddress", "TEXT", "''");
        }

        if (database.getVersion() < 40) {
            addColumnIfAbsent("tableOrder", "isEditReservationOrder", "INTEGER", "''");
        }

        if (database.getVersion() < 42) {
            addColumnIfAbsent("tableProduct", "materialRecipes", "TEXT", "''");
        }

        if (database.getVersion() < 43) {
            addColumnIfAbsent("tableProduct", "partFinishQty", "INTEGER", "0");
        }

        if (database.getVersion() < 44) {
            addColumnIfAbsent("tableValririoToken", "userId", "INTEGER", "0");
        }

        if (database.getVersion() < 45) {
            addColumnIfAbsent("tableProduct", "productAttributes", "TEXT", "''");
        }
        if (database.getVersion() < 48) {
            addColumnIfAbsent("tableProduct", "itemRemarks", "TEXT", "''");
        }
        if (database.getVersion() < 49) {
            addColumnIfAbsent("tableProduct", "productImgPath", "TEXT", "''");
        }
        if (database.getVersion() < 50) {
            addColumnIfAbsent("tableOrder", "kitchenOrderEditState", "TEXT", "''");
        }
        if (database.getVersion() < 51) {
            addColumnIfAbsent("tableProduct", "state", "INTEGER", "0");
        }
        if (database.getVersion() < 52) {
            addColumnIfAbsent("tableProduct", "batchingSteps", "TEXT", "''");
        }
        if (database.getVersion() < 53) {
            addColumnIfAbsent("tableOrder", "sysAppointmentNo", "TEXT", "''");
            addColumnIfAbsent("tableProduct", "customImages", "TEXT", "''");
        }
        if (database.getVersion() < 54) {
            addColumnIfAbsent("tableProduct", "v2_state", "INTEGER", "0");
        }

        if (database.getVersion() < 56) {
            addColumnIfAbsent("tableProduct", "takeAwayNum", "INTEGER", "0");
            addColumnIfAbsent("tableProduct", "orderSource", "TEXT", "''");
            addColumnIfAbsent("tableProduct", "pickWorkStartTime", "TEXT", "''");
            addColumnIfAbsent("tableProduct", "pickWorkEndTime", "TEXT", "''");
            addColumnIfAbsent("tableProduct", "makeWorkStartTime", "TEXT", "''");
            addColumnIfAbsent("tableProduct", "makeWorkEndTime", "TEXT", "''");
        }
        if (database.getVersion() < 57) {
            addColumnIfAbsent("tableOrder", "IsDine", "INTEGER", "0");
            addColumnIfAbsent("tableProduct", "IsDine", "INTEGER", "0");
            addColumnIfAbsent("tableProduct", "kdsProcessProductStr", "TEXT", "''");
        }
        if (database.getVersion() < 58) {
            // Also covers a version-0 rebuild, because updateAllTables does not create this table
            // itself.
            ProductProcessTable.instance.createTable();
        }
        // Converts the stored option into the settings value by adding one, for example "0"
        // becomes process type 1. A non-numeric value throws out of upgradeDatabase before
        // setVersion, so the whole upgrade is retried on the next call.
        if (database.getVersion() < 59) {
            String value = OptionStore.getValue("processType");
            if (!TextUtils.isEmpty(value)) {
                KitchenSettings.setProcessType(Integer.parseInt(value) + 1);
            }
        }
        if (database.getVersion() < 60) {
            SdkLogDao.INSTANCE.createTable();
        }
        if (database.getVersion() < 61) {
            addColumnIfAbsent("tableProduct", "categoryStr", "TEXT", "''");
        }
        if (database.getVersion() < 62) {
            addColumnIfAbsent("tableOrder", "v2_state", "INTEGER", "0");
        }
        if (database.getVersion() < 63) {
            addColumnIfAbsent("tableOrder", "deliveryType", "INTEGER", "0");
        }
        if (database.getVersion() < 64) {
            KdsQueuingNumberSyncDao.getInstance().createTable();
        }
        if (database.getVersion() < 65) {
            BakeStockFlowSyncDao.getInstance().createTable();
        }
        // A database below 65 runs both blocks; the repeated createTable is harmless because of IF
        // NOT EXISTS, and the time columns are then normalized once.
        if (database.getVersion() < 66) {
            BakeStockFlowSyncDao.getInstance().createTable();
            BakeStockFlowSyncDao.getInstance().migrateTimeColumns();
        }


        // Any new "version < N" block needs this number raised to N; otherwise the block runs
        // again on every upgrade.
        database.setVersion(66);
    }

    /**
     * Only the first call opens or creates the private database file; later calls keep the
     * existing handle whatever context they pass.
     */
    public static void openDatabase(Context context) {
        if (database == null) {
            database = context.openOrCreateDatabase("torvovan.db", Context.MODE_PRIVATE, null);
        }
    }

    /**
     * Returns false for a null name, a handle that was never opened, or a closed database;
     * otherwise it counts sqlite_master entries of type table with that name.
     */
    public static boolean tableExists(String tableName) {
        if (tableName == null || database == null || !database.isOpen())
            return false;
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        if (!cursor.moveToFirst()) {
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }


    /**
     * Drops first, then recreates through each DAO, all of which use the handle opened by
     * openDatabase.
     */
    private static void updateAllTables() {
        Logger2.d("updateAllTable");
        DatabaseProvider.dropAllTables();
        OrderDao.getInstance().createTable();
        ProductTable.getInstance().createTable();
        LoginAccountDao.getInstance().createTable();
        AreaDomainUrlDao.getInstance().createTable();
        ValririoTokenDao.getInstance().createTable();
        MaterialValueDao.getInstance().createTable();
        DatabaseProvider.createLocalTables();
        SdkLogDao.INSTANCE.createTable();
        KdsQueuingNumberSyncDao.getInstance().createTable();
        BakeStockFlowSyncDao.getInstance().createTable();
    }
}
