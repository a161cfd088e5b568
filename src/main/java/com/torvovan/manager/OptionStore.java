/*
 * Thin wrapper around one private SharedPreferences file of string values. init must run before
 * any other method, since the preferences field stays null until then.
 */
package com.torvovan.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class OptionStore {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("valririo.options", Context.MODE_PRIVATE);
    }

    public static String getValue(String key) {
        return prefs.getString(key, null);
    }

    public static String getValueOrDefault(String key, String value) {
        return prefs.getString(key, value);
    }

    public static void removeValue(String key) {
        // commit writes synchronously on the calling thread, as putValue does too.
        prefs.edit().remove(key).commit();
    }

    public static void putValue(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
