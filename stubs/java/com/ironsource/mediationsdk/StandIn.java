// Stand-in for ironSource mediation (com.ironsource.mediationsdk): the members the ads code calls; no network.
package com.ironsource.mediationsdk;

/**
 * Not part of the network's API: how the stand-in answers. Loads fill unless a test turns the fill
 * off.
 */
public class StandIn {

    public static boolean rewardedFill = true;
    public static boolean interstitialFill = true;

    /**
     * Fill back on, and IronSource back to not initialised, nothing loaded, no listeners.
     */
    public static void reset() {
        rewardedFill = true;
        interstitialFill = true;
        IronSource.reset();
    }
}
