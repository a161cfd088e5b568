/*
 * Stores account and password pairs in tableAccount through a lazily built singleton that copies
 * the shared database handle at construction. queryAccounts maps rows to LoginAccount objects in
 * id order, which lets getLatestAccount take the last one as the most recently inserted. deleteAll
 * clears every row.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.ListUtil;

import com.torvovan.mo.LoginAccount;

import java.util.ArrayList;

public class LoginAccountDao {
    private static LoginAccountDao instance;
    private static SQLiteDatabase db;

    private LoginAccountDao() {
        db = DatabaseProvider.getDatabase();
    }

    public synchronized static LoginAccountDao getInstance() {
        if (instance == null) {
            instance = new LoginAccountDao();
        }
        return instance;
    }

    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS tableAccount (id INTEGER PRIMARY KEY AUTOINCREMENT,account TEXT,password TEXT);");
        return true;
    }

    public synchronized void deleteAll() {
        db.delete("tableAccount", null, null);
    }

    public LoginAccount getLatestAccount(){
        ArrayList<LoginAccount> loginAccounts = queryAccounts(null, null);
        // Rows come back in id order, so with ids 1, 2 and 3 the account from id 3 is returned; an
        // empty table gives null.
        return ListUtil.isNotEmpty(loginAccounts)?loginAccounts.get(loginAccounts.size()-1):null;
    }

    public ArrayList<LoginAccount> queryAccounts(String selection, String[] selectionArgs) {
        ArrayList<LoginAccount> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("tableAccount", null, selection, selectionArgs, null, null, "id");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Positional reads follow createTable's column order of id, account, password,
                    // starting at index 0.
                    int index = 0;
                    long id = cursor.getLong(index++);
                    String account = cursor.getString(index++);
                    String password = cursor.getString(index++);

                    LoginAccount loginAccount = new LoginAccount(account, password);
                    result.add(loginAccount);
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
