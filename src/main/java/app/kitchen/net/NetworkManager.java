package app.kitchen.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.torvovan.R;
import com.torvovan.manager.NetworkUtils;

/**
 * Watches the device's network for the kitchen screen. When the network goes away it sends
 * message 10022 with a string resource id to the screen's handler, which shows it as a tip.
 */
public class NetworkManager {
    private final Handler handler;
    /**
     * Starts as connected, so the first broadcast after init that finds no network already raises
     * the tip.
     */
    private boolean available = true;
    // One receiver for the whole app: a new kitchen screen's init replaces the last screen's.
    private static BroadcastReceiver receiver;
    private static Context registeredContext;

    public NetworkManager(Handler handler) {
        this.handler = handler;
    }

    public void init(Context context) {
        // Drops the previous screen's receiver before a new one replaces it; without this each
        // init would leave another registered receiver sending its own tips.
        if (receiver != null && registeredContext == context.getApplicationContext()) {
            registeredContext.unregisterReceiver(receiver);
        }
        registeredContext = context.getApplicationContext();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean now = NetworkUtils.isNetworkAvailable(context);
                // Only the change from connected to not connected raises the tip.
                if (available && !now) {
                    // obj is the string resource id, which the screen turns into its text.
                    handler.obtainMessage(10022, R.string.net_error_str).sendToTarget();
                }
                available = now;
            }
        };
        registeredContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
