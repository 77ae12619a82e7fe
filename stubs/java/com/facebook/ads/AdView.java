// Stand-in for Facebook Audience Network (com.facebook.ads): the members the ads code calls; no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner of one placement. A load answers on the main thread: filled (a plain grey strip of the
 * size's height), then loaded and an impression; or the error StandIn gives the placement.
 */
public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        final AdListener listener = config.listener;
        final AdError error = StandIn.loadResult(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no listener nothing happens, not even the grey strip.
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(AdView.this, error);
                } else {
                    setBackgroundColor(Color.LTGRAY);
                    // The height is the size's dp times the screen density, so 50 at density 2
                    // gives 100 px, while the real banner shows the fetched ad instead.
                    setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
                    listener.onAdLoaded(AdView.this);
                    listener.onLoggingImpression(AdView.this);
                }
            }
        });
    }

    public static class AdViewLoadConfig {
        AdListener listener;
    }

    public static class AdViewLoadConfigBuilder {

        private final AdViewLoadConfig config = new AdViewLoadConfig();

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            config.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return config;
        }
    }
}
