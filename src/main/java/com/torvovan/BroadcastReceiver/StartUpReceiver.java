/*
 * Starts the app's launch activity when a broadcast arrives and the stored start-on-boot setting
 * is on. If the package manager returns no launch intent for the package, nothing happens.
 */
package com.torvovan.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvovan.manager.KitchenSettings;

/**
 * 应用自动启动广播接收程序
 * 设置了自动启动时启动应用
 */
public class StartUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean boot = KitchenSettings.isStartInBoot();
        if(boot) {
            Intent newIntent = context.getPackageManager().getLaunchIntentForPackage("com.torvovan");
            if(newIntent != null) {
                context.startActivity(newIntent);
            }
        }
    }
}
