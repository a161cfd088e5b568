/*
 * Appends SDK call records to tableSdkLog and prunes those older than fifteen days. The singleton
 * and its database handle are fixed when the class is first initialized, so that has to happen
 * after DatabaseProvider.openDatabase. Both write methods log and swallow any exception instead of
 * throwing.
 */
package app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.log.Logger2;

import com.torvovan.mo.SdkLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * sdkLogDao
 */

public final class SdkLogDao {
    public static final SdkLogDao INSTANCE = new SdkLogDao();

    /**
     * Static and final, so a handle that is null at class initialization stays null for the whole
     * process.
     */
    private static final SQLiteDatabase database = DatabaseProvider.getDatabase();

    private SdkLogDao() {

    }

    public final boolean createTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS tableSdkLog (id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,handleResult INTEGER,dateTime VARCHAR,msg TEXT,response TEXT);");

        return true;
    }

    public final void insertLog(SdkLog log) {
        try {

            Logger2.d("logOffer:" + log.getMsg());

            ContentValues contentValues = new ContentValues();
            contentValues.put("uid", log.getUid());
            contentValues.put("handleResult", log.getHandleResult());
            contentValues.put("dateTime", log.getDateTime());
            contentValues.put("msg", log.getMsg());
            contentValues.put("response", log.getResponse());

            database.insert("tableSdkLog", null, contentValues);
        } catch (Exception e) {

            Logger2.logException(e);

        }
    }

    public final void deleteOldLogs() {
        try {
            // 计算15天前的日期
            Calendar calendar = Calendar.getInstance();
            // Pruning compares dateTime as text, so it only matches rows whose dateTime uses the
            // same "yyyy-MM-dd HH:mm:ss" pattern, where string order equals time order. Rows at or
            // before the cutoff are deleted.
            calendar.add(Calendar.DAY_OF_YEAR, -15);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String fifteenDaysAgo = dateFormat.format(calendar.getTime());

            // 执行删除操作
            int deletedRows = database.delete("tableSdkLog", "dateTime <= ?", new String[]{fifteenDaysAgo});

            Logger2.d("deleteFifteenDaysAgoData:" + fifteenDaysAgo + ",count:" + deletedRows);
        } catch (Exception e) {
            Logger2.logException(e);

        }
    }
}
