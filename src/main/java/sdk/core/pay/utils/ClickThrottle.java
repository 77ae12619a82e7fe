/*
 * One static timestamp is shared by every caller, so an accepted tap anywhere starts the window
 * for all of them.
 */
package sdk.core.pay.utils;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap within INTERVAL ms of the last accepted one is throttled.
 */
public class ClickThrottle {

    public static final long INTERVAL = 1000;

    /**
     * Time of the last accepted tap (SystemClock.elapsedRealtime), 0 before the first.
     */
    public static long lastClickTime;

    public static boolean isThrottled() {
        long now = SystemClock.elapsedRealtime();
        // A throttled tap leaves lastClickTime alone. After a tap accepted at 5000, one at 5600 is
        // dropped and one at 6000 passes.
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
