// Stand-in for Facebook Audience Network (com.facebook.ads): the members the ads code calls; no network.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

/**
 * An interstitial of one placement: show reports displayed, impression and dismissed.
 */
public class InterstitialAd extends FullScreenStandIn {

    private InterstitialAdListener listener;

    /**
     * The context is not kept here.
     */
    public InterstitialAd(Context context, String placementId) {
        super(placementId, "interstitial");
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        load();
    }

    @Override
    AdListener listener() {
        return listener;
    }

    @Override
    void shown() {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }

    public static class InterstitialLoadAdConfig {
        InterstitialAdListener listener;
    }

    public static class InterstitialAdLoadConfigBuilder {

        private final InterstitialLoadAdConfig config = new InterstitialLoadAdConfig();

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            config.listener = listener;
            return this;
        }

        /**
         * Cache flags are ignored here, while the real builder passes them to the load.
         */
        public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> cacheFlags) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return config;
        }
    }
}
