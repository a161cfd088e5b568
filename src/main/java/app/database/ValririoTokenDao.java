/*
 * Stores login tokens and credentials per account in tableValririoToken. accessToken, refreshToken
 * and password pass through Base64Helper.encodeBase64 on every write and decodeBase64 when
 * queryWhere reads them, so the table holds the Base64 form while callers see plain values. insert
 * adds a row only when the account has none; after that, updateAccessToken changes just the access
 * token and its expiry, and deleteByAccount removes the row.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.Base64Helper;
import app.util.ListUtil;

import com.torvovan.mo.ValririoToken;

import java.util.ArrayList;
import java.util.List;

public class ValririoTokenDao {
    private static String tableName;
    private static SQLiteDatabase database;
    private static ValririoTokenDao instance;

    private ValririoTokenDao() {
        database = DatabaseProvider.getDatabase();
    }

    /**
     * 获取单例
     */
    public synchronized static ValririoTokenDao getInstance() {
        // tableName is assigned together with the instance, and the insert, update, delete and
        // query methods all read it.
        if (instance == null) {
            instance = new ValririoTokenDao();
            tableName = "tableValririoToken";
        }

        return instance;
    }

    public boolean createTable() {
        String sql = "CREATE TABLE IF NOT EXISTS tableValririoToken (id INTEGER PRIMARY KEY AUTOINCREMENT,accessToken TEXT,accessTokenExpiresAt TEXT,deviceNumber TEXT,refreshToken TEXT,account TEXT,password TEXT,userId INTEGER);";
        database.execSQL(sql);

        return true;
    }

    /**
     * If several rows share an account, the lowest id wins because queryWhere orders by id.
     */
    public ValririoToken findByAccount(String account) {
        List<ValririoToken> tokenList = queryWhere("account=?", new String[]{account});
        if (ListUtil.isNotEmpty(tokenList)) {
            return tokenList.get(0);
        }
        return null;
    }

    public synchronized void insert(ValririoToken valririoToken) {
        // A known account makes this a no-op, so new tokens for it must go through
        // updateAccessToken, or deleteByAccount followed by insert.
        if (existsByAccount(valririoToken.getAccount())) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("accessToken", Base64Helper.encodeBase64(valririoToken.getAccessToken()));
        values.put("accessTokenExpiresAt", valririoToken.getAccessTokenExpiresAt());
        values.put("deviceNumber", valririoToken.getDeviceNumber());
        values.put("refreshToken", Base64Helper.encodeBase64(valririoToken.getRefreshToken()));
        values.put("account", valririoToken.getAccount());
        values.put("password", Base64Helper.encodeBase64(valririoToken.getPassword()));
        values.put("userId", valririoToken.getUserId());

        database.insert(tableName, null, values);
    }

    public synchronized void deleteByAccount(String account) {
        database.delete(tableName, "account=?", new String[]{account});
    }

    public synchronized void updateAccessToken(String account, String accessToken, String accessTokenExpiresAt) {
        ContentValues values = new ContentValues();
        values.put("accessToken", Base64Helper.encodeBase64(accessToken));
        values.put("accessTokenExpiresAt", accessTokenExpiresAt);

        // Only rows whose account matches exactly change; an unknown account updates nothing and
        // no row is created.
        database.update(tableName, values, "account=?", new String[]{account});
    }

    private boolean existsByAccount(String account) {
        return queryWhere("account=?", new String[]{account}).size() > 0;
    }

    public ArrayList<ValririoToken> queryWhere(String where, String[] args) {
        ArrayList<ValririoToken> valririoTokenList = new ArrayList<ValririoToken>();
        Cursor cursor = null;

        try {
            cursor = database.query(tableName, null, where, args, null, null, "id");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    // Columns are read by position in CREATE TABLE order, with id at 0 and
                    // accessToken through userId at 1 to 7, so adding or reordering columns would
                    // shift these indexes.
                    String accessToken = cursor.getString(1);
                    String accessTokenExpiresAt = cursor.getString(2);
                    String deviceNumber = cursor.getString(3);
                    String refreshToken = cursor.getString(4);
                    String account = cursor.getString(5);
                    String password = cursor.getString(6);
                    Long userId = cursor.getLong(7);

                    ValririoToken valririoToken = new ValririoToken(Base64Helper.decodeBase64(accessToken), accessTokenExpiresAt, deviceNumber, Base64Helper.decodeBase64(refreshToken), account, Base64Helper.decodeBase64(password), userId);
                    valririoTokenList.add(valririoToken);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return valririoTokenList;
    }
}
