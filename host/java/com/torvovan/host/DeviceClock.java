package com.torvovan.host;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The device's clock: the host moves it in step with real time, so a background thread that
 * sleeps really waits (Robolectric's own clock would only jump ahead, and a thread retrying with
 * SystemClock.sleep would spin). On the main thread a sleep moves the clock as before.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class DeviceClock extends ShadowPausedSystemClock {
    /**
     * Off the main thread this waits for real wall-clock time, so a background retry loop using
     * SystemClock.sleep really pauses.
     */
    @Implementation
    protected static void sleep(long ms) {
        if (android.os.Looper.getMainLooper().isCurrentThread()) {
            ShadowPausedSystemClock.sleep(ms);
            return;
        }
        // The deadline is fixed once, and the loop sleeps again for what is left, so an early
        // wake-up or interrupt never shortens the wait.
        long end = System.currentTimeMillis() + ms;
        boolean interrupted = false;
        while (System.currentTimeMillis() < end) {
            try {
                // At least 1 ms, because time may pass the deadline after the loop check, and
                // Thread.sleep rejects a negative value.
                Thread.sleep(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        // An interrupt is kept until the full wait is over, then restored so the caller still sees
        // the flag.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
