package app.log;

import android.util.Log;

/**
 * The app's log: every message goes to Android's log under {@link #tag}.
 */
public class Logger2 {
    public static String tag = "kds";
    public static boolean enabled = true;

    public static void d(Object msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        d(msg);
    }

    public static void log(Object msg) {
        d(msg);
    }

    public static void log(String logTag, Object msg) {
        logWithTag(logTag, msg);
    }

    public static void logWithTag(String logTag, Object msg) {
        if (enabled) Log.d(logTag, String.valueOf(msg));
    }

    public static void info(Object msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void error(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, String.valueOf(msg), (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void logException(Throwable e) {
        error(e);
    }

    public static void printException(Throwable e) {
        error(e);
    }
}
