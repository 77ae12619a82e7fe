/*
 * Lets ad code report banner and interstitial events back; only a failed load carries an error
 * code.
 */
package com.zenvono.pay.help;

/**
 * Banner and interstitial events. ad is the network's ad object, or null.
 */
public interface NAdlistener {

    void onAdLoaded(Object ad);

    void onAdFailedToLoad(int errorCode);

    void onAdClicked(Object ad);

    void onAdImpression(Object ad);

    void onAdClosed();
}
