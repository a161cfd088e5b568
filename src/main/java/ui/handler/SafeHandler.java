/*
 * Base Handler that holds its owner only through weak references and passes each message's what
 * code to handleCode while that owner is alive and not finishing or being removed. Owners are
 * checked in the order host, activity, fragment. When none of them qualifies, handleCode still
 * receives the message, but with code -11111.
 */
package ui.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import app.ui.MainActivity;

import java.lang.ref.WeakReference;

public abstract class SafeHandler extends Handler {

    protected WeakReference<Activity> activityRef;
    protected WeakReference<MainActivity> hostRef;
    /**
     * Neither constructor assigns this field, so the fragment branch applies only if a subclass
     * sets it.
     */
    protected WeakReference<Fragment> fragmentRef;

    public SafeHandler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public SafeHandler(MainActivity hostActivity) {
        this.hostRef = new WeakReference<>(hostActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        int code;
        if (hostRef != null && hostRef.get() != null && !hostRef.get().isFinishing()) {
            code = msg.what;
            handleCode(msg, code);
        } else if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            code = msg.what;
            handleCode(msg, code);
        } else if (fragmentRef != null && fragmentRef.get() != null && !fragmentRef.get().isRemoving()) {
            code = msg.what;
            handleCode(msg, code);
        } else {
            code = -11111;
            handleCode(msg, code);
        }
    }

    public abstract void handleCode(Message message, int code);
}
