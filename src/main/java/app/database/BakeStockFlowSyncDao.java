/*
 * Owns the schema of tableBakeStockFlowSync, which is unique on sourceOrderUserId plus
 * sourceOrderKey, and rewrites its three time columns once. migrateTimeColumns walks every row and
 * passes nextRetryAt, createAt and updateAt through parseTimeToMillis and then formatMillis.
 * Values stored as digit-only epoch milliseconds, or as text DateUtil can parse, come out as
 * DateUtil-formatted date-time text. Empty or unreadable values become an empty string.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.DateUtil;

import java.util.Date;

public class BakeStockFlowSyncDao {
    private static BakeStockFlowSyncDao instance;
    /**
     * Captured when the singleton is created, so getInstance has to follow
     * DatabaseProvider.openDatabase.
     */
    private final SQLiteDatabase database = DatabaseProvider.getDatabase();

    private BakeStockFlowSyncDao() {
    }

    public synchronized static BakeStockFlowSyncDao getInstance() {
        if (instance == null) {
            instance = new BakeStockFlowSyncDao();
        }
        return instance;
    }

    public boolean createTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS tableBakeStockFlowSync (id INTEGER PRIMARY KEY AUTOINCREMENT,sourceOrderUserId INTEGER,sourceOrderKey TEXT,orderUid INTEGER,orderUniqueUid INTEGER,account TEXT,requestJson TEXT,stockFlowId TEXT,state INTEGER,retryCount INTEGER,nextRetryAt TEXT,lastError TEXT,createAt TEXT,updateAt TEXT,UNIQUE(sourceOrderUserId,sourceOrderKey));");
        return true;
    }

    public synchronized void migrateTimeColumns() {
        Cursor cursor = database.query("tableBakeStockFlowSync",
                new String[]{
                        "id",
                        "nextRetryAt",
                        "createAt",
                        "updateAt"
                },
                null,
                null,
                null,
                null,
                "id asc");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Columns are located by name from the four-column projection; the id is
                        // the key for the per-row update below.
                        long id = cursor.getLong(cursor.getColumnIndex("id"));
                        ContentValues contentValues = new ContentValues();
                        // For example, "1700000000000" parses to that many milliseconds and is
                        // stored formatted, while null or "" yields 0 and is stored as "".
                        contentValues.put("nextRetryAt", formatMillis(parseTimeToMillis(cursor.getString(cursor.getColumnIndex("nextRetryAt")))));
                        contentValues.put("createAt", formatMillis(parseTimeToMillis(cursor.getString(cursor.getColumnIndex("createAt")))));
                        contentValues.put("updateAt", formatMillis(parseTimeToMillis(cursor.getString(cursor.getColumnIndex("updateAt")))));
                        database.update("tableBakeStockFlowSync", contentValues, "id=?", new String[]{String.valueOf(id)});
                        cursor.moveToNext();
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    private String formatMillis(long millis) {
        // Zero, the fallback of every failed parse, maps to an empty string rather than to a
        // formatted epoch-start time.
        if (millis <= 0) {
            return "";
        }
        return DateUtil.formatDateTime(new Date(millis));
    }

    private long parseTimeToMillis(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        // isDigitsOnly rejects signs and separators; a digit string too long for a long throws
        // NumberFormatException and falls back to 0.
        if (TextUtils.isDigitsOnly(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        // Anything else is treated as date-time text; if DateUtil returns null, the result is 0.
        Date date = DateUtil.parseDateTime(value);
        return date != null ? date.getTime() : 0L;
    }
}
