/*
 * Keeps a persistent SQLite queue of queuing-number sync actions, one row per action type and
 * number uid, that a caller drains and retries. Callers enqueue with save, pick work with listDue
 * or getEarliestRetryTime, then move each row through markProcessing and then markSuccess or
 * markFailed, while deleteExpired prunes old rows. A row's state is 0 after save or markFailed, 1
 * after markProcessing and 2 after markSuccess, and the queue queries and the cleanup treat state
 * 2 as finished. All methods share one database handle taken from DatabaseProvider when the single
 * instance is built.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.DateUtil;

import com.torvovan.mo.KdsQueuingNumberSync;

import java.util.ArrayList;

public class KdsQueuingNumberSyncDao {

    private static KdsQueuingNumberSyncDao instance;
    private final SQLiteDatabase database;

    private KdsQueuingNumberSyncDao() {
        database = DatabaseProvider.getDatabase();
    }

    /**
     * Lazily creates the single instance on the first call; being synchronized on the class keeps
     * two concurrent first calls from building two instances.
     */
    public static synchronized KdsQueuingNumberSyncDao getInstance() {
        if (instance == null) {
            instance = new KdsQueuingNumberSyncDao();
        }

        return instance;
    }

    /**
     * The UNIQUE pair (actionType, kdsQueuingNumberUid) allows at most one row per action and
     * number, which save relies on when it looks up the existing row to update instead of
     * inserting; IF NOT EXISTS leaves an existing table untouched on repeat calls.
     */
    public boolean createTable() {
        String sql = "CREATE TABLE IF NOT EXISTS tableKdsQueuingNumberSync ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "actionType INTEGER,"
                + "kdsQueuingNumberUid INTEGER,"
                + "queuingNumber TEXT,"
                + "webOrderNo TEXT,"
                + "orderSn TEXT,"
                + "orderUid INTEGER,"
                + "orderUniqueUid INTEGER,"
                + "account TEXT,"
                + "state INTEGER,"
                + "retryCount INTEGER,"
                + "nextRetryAt INTEGER,"
                + "lastError TEXT,"
                + "createTime TEXT,"
                + "updateTime TEXT,"
                + "UNIQUE(actionType,kdsQueuingNumberUid)"
                + ");";
        database.execSQL(sql);
        return true;
    }

    /**
     * Returns the matching row or null; the UNIQUE constraint means there is at most one.
     */
    public synchronized KdsQueuingNumberSync findByActionAndUid(int actionType, long kdsQueuingNumberUid) {
        ArrayList<KdsQueuingNumberSync> list = queryWhere("actionType=? and kdsQueuingNumberUid=?",
                new String[]{actionType + "", kdsQueuingNumberUid + ""});
        return list.size() > 0 ? list.get(0) : null;
    }

    public synchronized KdsQueuingNumberSync findById(long id) {
        ArrayList<KdsQueuingNumberSync> list = queryWhere("id=?", new String[]{id + ""});
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Upserts a record as pending work in state 0; a null record or one whose uid is zero or below
     * is silently ignored.
     */
    public synchronized void save(KdsQueuingNumberSync record) {
        if (record == null || record.getKdsQueuingNumberUid() <= 0) {
            return;
        }

        // One timestamp serves as updateTime and, on a first save, as createTime.
        String now = DateUtil.currentDateTime();
        record.setState(0);
        record.setUpdateTime(now);

        if (TextUtils.isEmpty(record.getCreateTime())) {
            record.setCreateTime(now);
        }

        // action 2 supersedes any unfinished action 1 for the same number
        if (record.getAction() == 2) {
            // Rows already in state 2 are kept; a state 1 row that a worker has marked processing
            // is deleted too, so a later markSuccess or markFailed on its id updates nothing.
            database.delete("tableKdsQueuingNumberSync", "actionType=? and kdsQueuingNumberUid=? and state<>?", new String[]{
                    "1",
                    record.getKdsQueuingNumberUid() + "",
                    "2"
            });
        }

        KdsQueuingNumberSync exists = findByActionAndUid(record.getAction(), record.getKdsQueuingNumberUid());
        if (exists == null) {
            database.insert("tableKdsQueuingNumberSync", null, toContentValues(record, true));
            return;
        }

        // A finished row is left as it is, so saving the same action and uid again after success
        // adds no new work.
        if (exists.getState() == 2) {
            return;
        }

        // Carrying over id, retryCount and createTime means a re-save resets state to 0 and takes
        // the new record's other fields, nextRetryAt included, while the retry history survives;
        // for example a row at retryCount 3 stays at 3.
        record.setId(exists.getId());
        record.setRetryCount(exists.getRetryCount());
        if (!TextUtils.isEmpty(exists.getCreateTime())) {
            record.setCreateTime(exists.getCreateTime());
        }
        database.update("tableKdsQueuingNumberSync", toContentValues(record, false), "id=?", new String[]{exists.getId() + ""});
    }

    /**
     * Both cutoffs compare with nextRetryAt, which markSuccess sets to the completion time; for
     * unfinished rows it is the scheduled retry time, so a row still waiting is dropped once that
     * time falls before failedBeforeTime.
     */
    public synchronized void deleteExpired(long successBeforeTime, long failedBeforeTime) {
        database.delete("tableKdsQueuingNumberSync", "state=? and nextRetryAt<?", new String[]{
                "2",
                successBeforeTime + ""
        });
        database.delete("tableKdsQueuingNumberSync", "state<>? and nextRetryAt<?", new String[]{
                "2",
                failedBeforeTime + ""
        });
    }

    /**
     * State 1 rows are included: markProcessing pushes nextRetryAt one minute ahead, so a row
     * whose processing never finished becomes due again after that. Results come earliest due time
     * first, ties by id, capped at limit.
     */
    public synchronized ArrayList<KdsQueuingNumberSync> listDue(long now, int limit) {
        ArrayList<KdsQueuingNumberSync> list = new ArrayList<>();
        Cursor cursor = database.query("tableKdsQueuingNumberSync", null, "state<>? and nextRetryAt<=?",
                new String[]{"2", now + ""}, null, null,
                "nextRetryAt asc,id asc", limit + "");

        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(fromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns the smallest nextRetryAt among unfinished rows, which may already lie in the past,
     * or -1 when no unfinished row exists.
     */
    public synchronized long getEarliestRetryTime() {
        long earliestTime = -1L;
        Cursor cursor = database.query("tableKdsQueuingNumberSync", new String[]{"nextRetryAt"}, "state<>?",
                new String[]{"2"}, null, null,
                "nextRetryAt asc,id asc", "1");

        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                earliestTime = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return earliestTime;
    }

    public synchronized void markProcessing(long id) {
        ContentValues values = new ContentValues();
        values.put("state", 1);
        // 60 * 1000 ms acts as a one-minute lease: if neither markSuccess nor markFailed follows,
        // listDue returns the row again once it runs out.
        values.put("nextRetryAt", System.currentTimeMillis() + 60 * 1000);
        values.put("updateTime", DateUtil.currentDateTime());
        database.update("tableKdsQueuingNumberSync", values, "id=?", new String[]{id + ""});
    }

    public synchronized void markSuccess(long id) {
        ContentValues values = new ContentValues();
        values.put("state", 2);
        // Stores the completion time in nextRetryAt, which deleteExpired later compares with
        // successBeforeTime.
        values.put("nextRetryAt", System.currentTimeMillis());
        values.put("lastError", "");
        values.put("updateTime", DateUtil.currentDateTime());
        database.update("tableKdsQueuingNumberSync", values, "id=?", new String[]{id + ""});
    }

    public synchronized void markFailed(long id, String error, long nextRetryAt) {
        KdsQueuingNumberSync record = findById(id);
        // The stored count is read and incremented, so 2 becomes 3; with no row for id it becomes
        // 1, though the update below then matches nothing.
        int retryCount = record == null ? 1 : record.getRetryCount() + 1;

        ContentValues values = new ContentValues();
        // State 0 together with the caller's nextRetryAt makes the row due for listDue again once
        // that time passes.
        values.put("state", 0);
        values.put("retryCount", retryCount);
        values.put("nextRetryAt", nextRetryAt);
        values.put("lastError", error);
        values.put("updateTime", DateUtil.currentDateTime());
        database.update("tableKdsQueuingNumberSync", values, "id=?", new String[]{id + ""});
    }

    /**
     * whereClause and args go to SQLite unchanged; results are ordered by id ascending, and an
     * empty list, not null, is returned when nothing matches.
     */
    public synchronized ArrayList<KdsQueuingNumberSync> queryWhere(String whereClause, String[] args) {
        ArrayList<KdsQueuingNumberSync> list = new ArrayList<>();
        Cursor cursor = database.query("tableKdsQueuingNumberSync", null, whereClause, args, null, null, "id asc");

        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(fromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    private ContentValues toContentValues(KdsQueuingNumberSync record, boolean insert) {
        ContentValues values = new ContentValues();
        values.put("actionType", record.getAction());
        values.put("kdsQueuingNumberUid", record.getKdsQueuingNumberUid());
        values.put("queuingNumber", record.getQueuingNumber());
        values.put("webOrderNo", record.getWebOrderNo());
        values.put("orderSn", record.getOrderSn());
        values.put("orderUid", record.getOrderUid());
        values.put("orderUniqueUid", record.getOrderUniqueUid());
        values.put("account", record.getAccount());
        values.put("state", record.getState());
        values.put("retryCount", record.getRetryCount());
        values.put("nextRetryAt", record.getNextRetryAt());
        values.put("lastError", record.getLastError());
        // createTime is written only on insert, so an update never changes the stored creation
        // time.
        if (insert) {
            values.put("createTime", record.getCreateTime());
        }
        values.put("updateTime", record.getUpdateTime());
        return values;
    }

    /**
     * Columns are looked up by name, so the mapping does not depend on the table's column order.
     */
    private KdsQueuingNumberSync fromCursor(Cursor cursor) {
        KdsQueuingNumberSync record = new KdsQueuingNumberSync();
        record.setId(cursor.getLong(cursor.getColumnIndex("id")));
        record.setAction(cursor.getInt(cursor.getColumnIndex("actionType")));
        record.setKdsQueuingNumberUid(cursor.getLong(cursor.getColumnIndex("kdsQueuingNumberUid")));
        record.setQueuingNumber(cursor.getString(cursor.getColumnIndex("queuingNumber")));
        record.setWebOrderNo(cursor.getString(cursor.getColumnIndex("webOrderNo")));
        record.setOrderSn(cursor.getString(cursor.getColumnIndex("orderSn")));
        record.setOrderUid(cursor.getLong(cursor.getColumnIndex("orderUid")));
        record.setOrderUniqueUid(cursor.getLong(cursor.getColumnIndex("orderUniqueUid")));
        record.setAccount(cursor.getString(cursor.getColumnIndex("account")));
        record.setState(cursor.getInt(cursor.getColumnIndex("state")));
        record.setRetryCount(cursor.getInt(cursor.getColumnIndex("retryCount")));
        record.setNextRetryAt(cursor.getLong(cursor.getColumnIndex("nextRetryAt")));
        record.setLastError(cursor.getString(cursor.getColumnIndex("lastError")));
        record.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        record.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
        return record;
    }
}
