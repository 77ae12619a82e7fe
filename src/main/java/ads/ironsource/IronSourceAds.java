/*
 * Wraps the IronSource mediation SDK in a single shared instance that initialises it from a
 * manifest meta-data key and forwards its rewarded video, interstitial and banner callbacks to the
 * app's NAdlistener and NRewardedVideoAdListener interfaces. init must run first, because it
 * installs the one rewarded listener and the one interstitial listener for the whole SDK. Those
 * listeners read the mutable fields rewardedVideoListener, adListener, backupMode and activity
 * when each callback fires, so events go to whichever listener the latest show or report call
 * stored. While backupMode is true, interstitial events go to the rewarded listener instead of
 * adListener. Shows and closes also send statistics, and closes start new loads on the AdmobAds,
 * FacebookAds and IronSource sides.
 */
package ads.ironsource;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.stats.AdjustStats;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceAds {
    /**
     * Log tag passed to every LogUtil.e call in this class.
     */
    public static String tag = "IronSourceUtil";
    /**
     * Singleton holder, null until the first getInstance call.
     */
    public static IronSourceAds instance = null;
    /**
     * Banner view created by the latest loadBanner, kept so destroyBanner and hideBanner can
     * destroy it and remove it from bannerContainer.
     */
    public IronSourceBannerLayout bannerLayout;
    /**
     * Set by showRewardedVideo and not cleared after the ad closes, so later SDK rewarded events,
     * and interstitial events while backupMode is true, still reach the last listener given.
     */
    public NRewardedVideoAdListener rewardedVideoListener;
    /**
     * Set by showInterstitial or reportInterstitialFailure; loadInterstitial leaves it unchanged,
     * so a ready event after a reload goes to the listener of the previous show.
     */
    public NAdlistener adListener;
    public ViewGroup bannerContainer;
    /**
     * Null until init has run; the interstitial callbacks read it when they pass an activity to
     * AdmobAds and FacebookAds.
     */
    public Activity activity;
    /**
     * Switches the interstitial callbacks to report to rewardedVideoListener and to count
     * backup-interstitial statistics; showInterstitial resets it to false.
     */
    public boolean backupMode = false;

    public static IronSourceAds getInstance() {
        if (instance == null) {
            instance = new IronSourceAds();
        }
        return instance;
    }

    /**
     * Listeners are installed before IronSource.init so they are in place for any callback that
     * follows initialisation. If the manifest has no ironSource_ID value, or it is empty, the SDK
     * is left uninitialised and only the success log line is missing.
     */
    public void init(Activity context) {
        //设置激励视频回调
        registerRewardedVideoListener(context);
        //设置插屏回调
        registerInterstitialListener();
        // The rewarded listener already captured context as a parameter; the interstitial listener
        // instead reads this field each time a callback runs.
        activity = context;
        //初始化
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all
            String appKey = info.metaData != null ? info.metaData.getString("ironSource_ID") : null;
            if (!TextUtils.isEmpty(appKey)) {
                IronSource.init(activity, appKey);
                LogUtil.e(tag, "initAds---Ironsource---successs");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only prints the stack trace, and the SDK stays uninitialised.
            e.printStackTrace();
        }
    }

    public boolean isRewardedVideoReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    /**
     * The listener is stored before the show so the opened, rewarded and closed callbacks reach
     * it. Readiness is not checked here; a failed show arrives through
     * onRewardedVideoAdShowFailed.
     */
    public void showRewardedVideo(NRewardedVideoAdListener rewardedVideoListener) {
        this.rewardedVideoListener = rewardedVideoListener;
        IronSource.showRewardedVideo();
    }

    public void loadInterstitial() {
        // Skips the request when an interstitial is already loaded, so the repeated calls from
        // close callbacks do not start a second load.
        if (!IronSource.isInterstitialReady()) {
            LogUtil.e(tag, "插页加载----- ");
            IronSource.loadInterstitial();
        }
    }

    public boolean isInterstitialReady() {
        return IronSource.isInterstitialReady();
    }

    public void showInterstitial(NAdlistener interListener, int reloadCount) {
        this.adListener = interListener;
        // Clearing backupMode routes the next open, close and failure events to interListener
        // rather than to the rewarded listener.
        backupMode = false;
        IronSource.showInterstitial();
    }

    /**
     * 需要请求的父布局
     *
     * @param activity
     * @param container
     */
    public void loadBanner(Activity activity, final ViewGroup container, final NAdlistener adlistener) {
        // A banner shown before is destroyed and removed first, and a container hidden by
        // hideBanner is shown again.
        destroyBanner();
        bannerContainer = container;
        container.setVisibility(View.VISIBLE);
        bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index 0 makes the banner the first child of container, ahead of any views already in
        // it.
        container.addView(bannerLayout, 0, layoutParams);
        if (bannerLayout != null) {
            bannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    // Called after a banner ad has been successfully loaded
                    LogUtil.e(tag, "The IronSource onBannerAdLoaded.");
                    // Load and click events carry no ad object, so null is passed.
                    if (adlistener != null) {
                        adlistener.onAdLoaded(null);
                    }
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    // Called after a banner has attempted to load an ad but failed.
                    LogUtil.e(tag, "The IronSource onBannerAdLoadFailed: " + error.getErrorMessage());
                    if (adlistener != null) {
                        adlistener.onAdFailedToLoad(error.getErrorCode());
                    }
                }

                @Override
                public void onBannerAdClicked() {
                    // Called after a banner has been clicked.
                    LogUtil.e(tag, "The IronSource onBannerAdClicked.");
                    if (adlistener != null) {
                        adlistener.onAdClicked(null);
                    }
                }

                @Override
                public void onBannerAdScreenPresented() {
                    // Called when a banner is about to present a full screen content.
                    LogUtil.e(tag, "The IronSource onBannerAdScreenPresented.");
                    if (adlistener != null) {
                        // The banner's only impression report is tied to its full-screen
                        // presentation, not to the banner loading or being drawn.
                        adlistener.onAdImpression(null);
                    }
                }

                @Override
                public void onBannerAdScreenDismissed() {
                    // Called after a full screen content has been dismissed
                    LogUtil.e(tag, "The IronSource onBannerAdScreenDismissed.");
                }

                @Override
                public void onBannerAdLeftApplication() {
                    // Called when a user would be taken out of the application context.
                    LogUtil.e(tag, "The IronSource onBannerAdLeftApplication.");
                }
            });
            // The load starts only after the listener is attached, so the loaded or failed
            // callback cannot fire before it is set.
            IronSource.loadBanner(bannerLayout);
        }
    }

    /**
     * Unlike destroyBanner, this also makes the container INVISIBLE, which keeps its layout space;
     * loadBanner makes it VISIBLE again. Before any banner has been loaded it does nothing.
     */
    public void hideBanner() {
        if (bannerContainer != null && bannerLayout != null) {
            IronSource.destroyBanner(bannerLayout);
            bannerContainer.removeView(bannerLayout);
            bannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void destroyBanner() {
        // bannerLayout and bannerContainer keep their references after the view is removed.
        if (bannerContainer != null && bannerLayout != null) {
            IronSource.destroyBanner(bannerLayout);
            bannerContainer.removeView(bannerLayout);
        }
    }

    /**
     * Inside this listener, activity means the captured parameter, while
     * IronSourceAds.this.activity means the field set by init.
     */
    public final void registerRewardedVideoListener(final Activity activity) {
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                LogUtil.e(tag, "The IronSource--onRewardedVideoAdOpened: ");
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdOpened();
                }
                LogUtil.e(tag, "打点---- 激励视频总展示数---IronSource --");
                // Show statistics are sent whether or not a listener is set; getUserInfo may be
                // null here, and only the reportUserClick call checks for that.
                AdjustStats.getInstance().rewardShowTotal(ZenvoNoPaySDK.getInstance().getUserInfo());
                StatisticaUtil.reportRewardShow(ZenvoNoPaySDK.getInstance().getUserInfo());
                if (ZenvoNoPaySDK.getInstance().getUserInfo() != null) {
                    AdsManager.reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUserInfo().getUid(), "i1", "2");
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogUtil.e(tag, "The IronSource--onRewardedVideoAdClosed: ");
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdClosed();
                }
                // After a close, other sources are refilled for the next show: the AdmobAds check
                // runs on the UI thread, then FacebookAds starts a rewarded load, and an
                // IronSource interstitial load is requested if none is ready.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!AdmobAds.getInstance().hasRewardedAd()) {
                            AdmobAds.getInstance().postEmptyTask(activity, 0, 0);
                        }
                    }
                });
                FacebookAds.getInstance().startRewardedLoad(IronSourceAds.this.activity, 0);
                if (!IronSource.isInterstitialReady()) {
                    loadInterstitial();
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                LogUtil.e(tag, "The IronSource--onRewardedVideoAvailabilityChanged: " + available);

            }

            @Override
            public void onRewardedVideoAdStarted() {
                LogUtil.e(tag, "The IronSource--onRewardedVideoAdStarted: ");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                LogUtil.e(tag, "The IronSource--onRewardedVideoAdEnded: ");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                LogUtil.e(tag, "The IronSource--onRewardedVideoAdRewarded: ");
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdRewarded();
                }
                if (ZenvoNoPaySDK.getInstance().getUserInfo() != null) {
                    AdsManager.reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUserInfo().getUid(), "i1", "3");
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                LogUtil.e(tag, "The IronSource--onRewardedVideoAdShowFailed: " + error.getErrorMessage());
                if (rewardedVideoListener != null) {
                    // The SDK error code is replaced with -1 for the listener but is sent
                    // unchanged to AdjustStats.
                    rewardedVideoListener.onRewardedVideoAdShowFailed(-1);
                }
                AdjustStats.getInstance().is_rv_error(ZenvoNoPaySDK.getInstance().getUserInfo(), error.getErrorCode());
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                LogUtil.e(tag, "The IronSource--onRewardedVideoAdClicked: " + placement.getRewardName());
            }
        });

    }

    /**
     * Each callback checks backupMode at the moment it fires, so the flag has to keep its value
     * from show until close for one ad's events to go to one listener.
     */
    public final void registerInterstitialListener() {

        // Sets the listener for the IS SDK.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                LogUtil.e(tag, "The IronSource--Interstitial onAdLoaded.");
                // Ready is always reported to adListener, even in backup mode.
                if (adListener != null) {
                    adListener.onAdLoaded(null);
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                LogUtil.e(tag, "The IronSource--onInterstitialAdLoadFailed: " + error.getErrorMessage());
                // Example: with backupMode true, a load failure with code c reaches
                // rewardedVideoListener.onRewardedVideoAdShowFailed(c); with it false, it reaches
                // adListener.onAdFailedToLoad(c).
                if (backupMode) {
                    LogUtil.e(tag, "备用插页加载-----IronSource--失败 ");
                    if (rewardedVideoListener != null) {
                        rewardedVideoListener.onRewardedVideoAdShowFailed(error.getErrorCode());
                    }
                } else {
                    LogUtil.e(tag, "插页加载-----IronSource--失败 ");
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error.getErrorCode());
                    }
                }

            }

            @Override
            public void onInterstitialAdOpened() {
                LogUtil.e(tag, "The IronSource--onInterstitialAdOpened: ");
                if (backupMode) {
                    LogUtil.e(tag, "备用插页加载-----IronSource--展示 ");
                    if (rewardedVideoListener != null) {
                        rewardedVideoListener.onRewardedVideoAdOpened();
                    }
                    LogUtil.e(tag, "打点---- 备用插页展示-----");
                    AdjustStats.getInstance().intersparetotal(ZenvoNoPaySDK.getInstance().getUserInfo());
                } else {
                    LogUtil.e(tag, "插页加载-----IronSource--展示 ");
                    if (adListener != null) {
                        adListener.onAdImpression(null);
                    }
                }
                // The total count and the StatisticaUtil report run for both normal and backup
                // shows.
                LogUtil.e(tag, "打点---- 插页总展示数-----");
                AdjustStats.getInstance().intertotal(ZenvoNoPaySDK.getInstance().getUserInfo());
                StatisticaUtil.reportInterstitialShow(ZenvoNoPaySDK.getInstance().getUserInfo());
            }

            @Override
            public void onInterstitialAdClosed() {
                LogUtil.e(tag, "The IronSource--onInterstitialAdClosed: ");
                if (backupMode) {
                    LogUtil.e(tag, "备用插页加载-----IronSource--关闭 ");
                    if (rewardedVideoListener != null) {
                        // Closing the backup interstitial is reported as closed and then rewarded,
                        // so the reward is granted without a rewarded video having played.
                        rewardedVideoListener.onRewardedVideoAdClosed();
                        rewardedVideoListener.onRewardedVideoAdRewarded();
                    }
                    AdmobAds.getInstance().onActivityStop(activity);
                } else {
                    LogUtil.e(tag, "插页加载-----IronSource--关闭 ");
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                    AdmobAds.getInstance().onActivityStop(activity);
                    // Only the normal mode restarts the FacebookAds interstitial.
                    FacebookAds.getInstance().reloadInterstitial(activity);
                }
                // Both modes end by requesting the next IronSource interstitial, which
                // loadInterstitial skips when one is already ready.
                loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                LogUtil.e(tag, "The IronSource--onInterstitialAdShowSucceeded: ");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                LogUtil.e(tag, "The IronSource--onInterstitialAdShowFailed: " + error.getErrorMessage());
                // As with a failed load: in backup mode the rewarded listener hears it.
                if (backupMode) {
                    if (rewardedVideoListener != null) {
                        rewardedVideoListener.onRewardedVideoAdShowFailed(error.getErrorCode());
                    }
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(error.getErrorCode());
                }
            }

            @Override
            public void onInterstitialAdClicked() {
                // Clicks go to adListener even in backup mode.
                if (adListener != null) {
                    adListener.onAdClicked(null);
                }
            }


        });
    }

    /**
     * Reports a failure without asking the SDK: it stores interListener, calls
     * onAdFailedToLoad(-1) on it and counts a normal interstitial failure. Because adListener is
     * replaced, later interstitial callbacks also go to this listener.
     */
    public void reportInterstitialFailure(NAdlistener interListener) {
        this.adListener = interListener;
        if (adListener != null) {
            adListener.onAdFailedToLoad(-1);
        }
        LogUtil.e(tag, "打点---- 插页加载失败统计");
        AdjustStats.getInstance().normalInterFailure(ZenvoNoPaySDK.getInstance().getUserInfo());
    }
}
