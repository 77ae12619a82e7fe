// Stand-in for the Adjust attribution SDK (com.adjust.sdk): the members the stats code calls; it records and logs events, no network.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the config from onCreate and records each tracked event (see StandIn). Like the real SDK,
 * an event tracked before onCreate, or without a token, is dropped.
 */
public class Adjust {

    private static final String TAG = "AdjustStandIn";

    static AdjustConfig config;
    static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate: app token " + adjustConfig.appToken + ", " + adjustConfig.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.e(TAG, "not initialised, event dropped: " + event);
            return;
        }
        if (event.getEventToken() == null || event.getEventToken().isEmpty()) {
            Log.e(TAG, "missing event token, event dropped: " + event);
            return;
        }
        // The event is only kept in memory, while the real SDK queues it to send to Adjust's
        // servers.
        trackedEvents.add(event);
        Log.i(TAG, "trackEvent: " + event);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
