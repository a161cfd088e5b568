package com.igexin.sdk;

import android.content.Context;

/**
 * Plain stand-in for the Getui push client SDK, which no registry serves. There is no push
 * connection: initialize and bindAlias do nothing, and no message ever arrives.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    public void bindAlias(Context context, String alias) {
    }
}
