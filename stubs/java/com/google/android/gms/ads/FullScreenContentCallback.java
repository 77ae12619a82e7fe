// Stand-in for Google AdMob (com.google.android.gms.ads): the members the ads code calls; no network.
package com.google.android.gms.ads;

/**
 * Full-screen ad events; every method does nothing unless overridden.
 */
public abstract class FullScreenContentCallback {

    /**
     * The real callback also has onAdImpression and onAdClicked.
     */
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
