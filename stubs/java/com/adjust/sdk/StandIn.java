// Stand-in for the Adjust attribution SDK (com.adjust.sdk): the members the stats code calls; it records and logs events, no network.
package com.adjust.sdk;

import java.util.List;

/**
 * Not part of the SDK's API: what the stand-in recorded.
 */
public class StandIn {

    /**
     * The config given to Adjust.onCreate, or null before it.
     */
    public static AdjustConfig config() {
        return Adjust.config;
    }

    /**
     * The events tracked since onCreate, in order.
     */
    public static List<AdjustEvent> trackedEvents() {
        return Adjust.trackedEvents;
    }

    public static boolean isResumed() {
        return Adjust.resumed;
    }

    public static void reset() {
        Adjust.config = null;
        Adjust.trackedEvents.clear();
        Adjust.resumed = false;
    }
}
