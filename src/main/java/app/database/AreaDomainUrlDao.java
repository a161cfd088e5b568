/*
 * Keeps URL entries for each account in tableAreaDomainUrl, and in practice treats account plus
 * contextPath as the key. The lazily built singleton copies the shared handle from
 * DatabaseProvider when it is constructed, so DatabaseProvider.openDatabase must run first. Every
 * read goes through queryUrls, which turns rows into AreaDomainUrl objects in id order. saveAll
 * inserts only pairs that are not stored yet, so it never overwrites an existing url.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.ListUtil;

import com.torvovan.mo.AreaDomainUrl;

import java.util.ArrayList;
import java.util.List;

public class AreaDomainUrlDao {
    private static AreaDomainUrlDao instance;
    private static SQLiteDatabase db;

    private AreaDomainUrlDao() {
        db = DatabaseProvider.getDatabase();
    }

    public synchronized static AreaDomainUrlDao getInstance() {
        if (instance == null) {
            instance = new AreaDomainUrlDao();
        }
        return instance;
    }

    /**
     * Only account and contextPath are compared, so an entry with a new url for a stored pair
     * still counts as existing.
     */
    private boolean urlExists(AreaDomainUrl item) {
        return queryUrls("account=? and contextPath=?", new String[]{item.getAccount(), item.getContextPath()}).size() > 0;
    }

    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS tableAreaDomainUrl (id INTEGER PRIMARY KEY AUTOINCREMENT,account TEXT,contextPath TEXT,url TEXT);");
        return true;
    }

    public synchronized void deleteByAccount(String account) {
        db.delete("tableAreaDomainUrl", "account=?", new String[]{account});
    }

    public AreaDomainUrl getByAccountAndPath(String account, String path) {
        List<AreaDomainUrl> areaDomainUrls = queryUrls("account=? and contextPath=?", new String[]{account, path});
        // Returns null when nothing matches; if duplicates exist, the row with the lowest id wins
        // because queryUrls sorts by id.
        return ListUtil.isNotEmpty(areaDomainUrls) ? areaDomainUrls.get(0) : null;
    }

    public List<AreaDomainUrl> getByAccount(String account) {
        return queryUrls("account=?", new String[]{account});
    }

    /**
     * The existence check runs once per item, so duplicates inside one list collapse too:
     * [(a,/x,u1),(a,/x,u2)] stores only u1, since the second check sees the row just inserted.
     */
    public synchronized void saveAll(List<AreaDomainUrl> areaDomainUrls) {
        for (AreaDomainUrl url : areaDomainUrls) {
            if (urlExists(url)) {
                continue;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("account", url.getAccount());
            contentValues.put("contextPath", url.getContextPath());
            contentValues.put("url", url.getUrl());
            db.insert("tableAreaDomainUrl", null, contentValues);
        }
    }

    public ArrayList<AreaDomainUrl> queryUrls(String selection, String[] selectionArgs) {
        ArrayList<AreaDomainUrl> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null projection returns every column; ordering by the autoincrement id gives
            // insertion order.
            cursor = db.query("tableAreaDomainUrl", null, selection, selectionArgs, null, null, "id");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // column 0 is the id, which is not needed here
                    int index = 1;
                    // Positional reads rely on the column order account, contextPath, url that
                    // follows id in createTable.
                    String account = cursor.getString(index++);
                    String contextPath = cursor.getString(index++);
                    String url = cursor.getString(index++);

                    AreaDomainUrl item = new AreaDomainUrl(account, contextPath, url);
                    result.add(item);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


}
