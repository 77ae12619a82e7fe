// Stand-in for Facebook Audience Network (com.facebook.ads): the members the ads code calls; no network.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Not part of the network's API: what the stand-in's interstitial and rewarded video share. A load
 * answers on the main thread (loaded, or the error StandIn gives the placement); show uses the ad
 * up and reports it shown on the main thread.
 */
abstract class FullScreenStandIn implements Ad {
    private final String placementId;
    private final String kind;
    private boolean loaded;
    private boolean destroyed;

    FullScreenStandIn(String placementId, String kind) {
        this.placementId = placementId;
        this.kind = kind;
    }

    /** The listener of the last load, or null. */
    abstract AdListener listener();

    /** Tells the listener the ad was shown. */
    abstract void shown();

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    void load() {
        final AdError error = StandIn.loadResult(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = listener();
                if (destroyed || listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(FullScreenStandIn.this, error);
                } else {
                    loaded = true;
                    listener.onAdLoaded(FullScreenStandIn.this);
                }
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            Log.i("FacebookStandIn", kind + " not loaded: " + placementId);
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("FacebookStandIn", kind + " shown: " + placementId);
                // The whole show happens at once on the next main-thread turn, with nothing on
                // screen, while the real ad opens a full-screen activity and reports as the user
                // watches and closes it.
                shown();
            }
        });
        return true;
    }
}
