package com.torvovan.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device. getNetworkState gives 0 when there is no connected network, 1 for
 * Wi-Fi or wired LAN and 2 for mobile data.
 */
public class NetworkUtils {

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Only TYPE_MOBILE gives 2; any other connected type gives 1.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 1;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkState(context) != 0;
    }
}
