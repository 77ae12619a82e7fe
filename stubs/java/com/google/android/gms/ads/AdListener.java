// Stand-in for Google AdMob (com.google.android.gms.ads): the members the ads code calls; no network.
package com.google.android.gms.ads;

/**
 * Banner events; every method does nothing unless overridden.
 */
public abstract class AdListener {

    /**
     * The real listener also has onAdFailedToLoad.
     */
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }
}
