// Stand-in for ironSource mediation (com.ironsource.mediationsdk): the members the ads code calls; no network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * The mediation facade. init loads a rewarded video (available once it fills); after each show the
 * next one loads. Interstitials load on request. Every callback arrives on the main thread.
 */
public class IronSource {

    private static final String TAG = "IronSourceStandIn";

    private static boolean initialized;
    private static boolean rewardedAvailable;
    private static boolean interstitialReady;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;

    static void reset() {
        initialized = false;
        rewardedAvailable = false;
        interstitialReady = false;
        rewardedVideoListener = null;
        interstitialListener = null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Only sets a flag and queues a rewarded load; ironSource's init contacts its servers and can
     * fail, and its fill depends on their answer, not on StandIn's flags.
     */
    public static void init(Activity activity, String appKey) {
        Log.i(TAG, "init: " + appKey);
        initialized = true;
        loadRewardedVideo();
    }

    private static void loadRewardedVideo() {
        post(new Runnable() {
            @Override
            public void run() {
                if (initialized && StandIn.rewardedFill && !rewardedAvailable) {
                    rewardedAvailable = true;
                    if (rewardedVideoListener != null) {
                        rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
                    }
                }
            }
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedAvailable) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (rewardedVideoListener != null) {
                        rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
                    }
                }
            });
            return;
        }
        rewardedAvailable = false;
        // Every callback of a show fires back to back in this one main-thread task; ironSource
        // spreads them over the video's playback.
        post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "rewarded video shown");
                RewardedVideoListener l = rewardedVideoListener;
                if (l != null) {
                    l.onRewardedVideoAdOpened();
                    l.onRewardedVideoAvailabilityChanged(false);
                    l.onRewardedVideoAdStarted();
                    l.onRewardedVideoAdEnded();
                    // The reward is fixed at 1 "reward"; ironSource reports the name and amount
                    // configured for the placement.
                    l.onRewardedVideoAdRewarded(new Placement("reward", 1));
                    l.onRewardedVideoAdClosed();
                }
                loadRewardedVideo();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialReady) {
                    return;
                }
                if (!initialized || !StandIn.interstitialFill) {
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialAdLoadFailed(initialized
                                ? new IronSourceError(509, "No ads to show") : new IronSourceError(508, "Init not called"));
                    }
                    return;
                }
                interstitialReady = true;
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdReady();
                }
            }
        });
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
                    }
                }
            });
            return;
        }
        interstitialReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "interstitial shown");
                InterstitialListener l = interstitialListener;
                if (l != null) {
                    l.onInterstitialAdOpened();
                    l.onInterstitialAdShowSucceeded();
                    l.onInterstitialAdClosed();
                }
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /**
     * Fills the layout (a plain grey strip of the size's height) and reports it loaded.
     */
    public static void loadBanner(final IronSourceBannerLayout banner) {
        post(new Runnable() {
            @Override
            public void run() {
                if (banner.destroyed) {
                    return;
                }
                banner.setBackgroundColor(Color.LTGRAY);
                banner.setMinimumHeight((int) (banner.size.getHeight() * banner.getResources().getDisplayMetrics().density));
                if (banner.getBannerListener() != null) {
                    banner.getBannerListener().onBannerAdLoaded();
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }

    /**
     * Empty here, as is onPause; ironSource uses both to follow the activity's lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
