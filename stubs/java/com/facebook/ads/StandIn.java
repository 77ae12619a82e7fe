// Stand-in for Facebook Audience Network (com.facebook.ads): the members the ads code calls; no network.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not part of the network's API: how the stand-in answers. Every load fills, except for the
 * placements a test marks as failing; every load asked for is recorded.
 */
public class StandIn {

    static final Map<String, Integer> failing = new HashMap<>();

    /**
     * Placement ids of the loads asked for (rewarded, interstitial, banner), in order.
     */
    public static final List<String> loadRequests = new ArrayList<>();

    /**
     * Loads of this placement end in onError with this code (1001 no fill, 1002 too frequent).
     */
    public static void failPlacement(String placementId, int errorCode) {
        failing.put(placementId, errorCode);
    }

    public static void reset() {
        failing.clear();
        loadRequests.clear();
    }

    /**
     * Records a load of the placement; the error it ends in, or null when it fills.
     */
    static AdError loadResult(String placementId) {
        loadRequests.add(placementId);
        Integer code = failing.get(placementId);
        if (code == null) {
            return null;
        }
        return new AdError(code, code == AdError.NO_FILL_ERROR_CODE ? "No fill" : "Ad was re-loaded too frequently");
    }
}
