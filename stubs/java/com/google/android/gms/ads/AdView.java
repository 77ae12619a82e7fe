// Stand-in for Google AdMob (com.google.android.gms.ads): the members the ads code calls; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * A banner: loadAd fills it at once (a plain grey strip, 50dp high) and reports loaded and an
 * impression on the main thread.
 */
public class AdView extends FrameLayout {

    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad unit or size is needed here, while the real view needs both set before loadAd and
     * fetches the ad over the network.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                setBackgroundColor(Color.LTGRAY);
                setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
                Log.i("AdMobStandIn", "banner loaded");
                if (adListener != null) {
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * Empty here, as is pause.
     */
    public void resume() {
    }

    public void pause() {
    }
}
