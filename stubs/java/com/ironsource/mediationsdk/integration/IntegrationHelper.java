// Stand-in for ironSource mediation (com.ironsource.mediationsdk): the members the ads code calls; no network.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {

    public static void validateIntegration(Activity activity) {
        Log.i("IronSourceStandIn", "validateIntegration: stand-in, nothing to check");
    }
}
