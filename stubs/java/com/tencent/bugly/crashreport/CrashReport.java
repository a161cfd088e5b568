package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the crash-report SDK: the app starts it and names the signed-in account to it.
 * The real SDK reports to the vendor's servers and installs its own handler for uncaught
 * exceptions; a device here has no such service, so this reports nothing.
 */
public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void setUserId(String id) {
    }
}
