package app.log;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Writes every activity's lifecycle steps to the app log, once registered with the Application.
 */
public class AppLifecycleRegistry implements Application.ActivityLifecycleCallbacks {
    private static final AppLifecycleRegistry instance = new AppLifecycleRegistry();
    private boolean registered;

    public static AppLifecycleRegistry getInstance() {
        return instance;
    }

    public synchronized void register(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    private void log(Activity activity, String step) {
        Logger2.info(activity.getClass().getSimpleName() + " " + step);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log(activity, "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log(activity, "onStop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "onDestroy");
    }
}
