/*
 * Wraps Google Mobile Ads objects kept in public fields: a banner view, an interstitial and up to
 * three rewarded ads, reached through one lazily created shared instance. The banner path starts
 * with loadBanner, which attaches the view to the caller's container and loads it. hideBanner,
 * pauseBanner, resumeBanner and destroyBanner then act on the same view and container fields.
 * Nothing in this class assigns a loaded ad to the interstitial or rewarded fields, so the show
 * methods do something only after those fields have been filled. showRewardedVideo installs
 * callbacks that forward events to the caller's listener, report statistics and clear the rewarded
 * slot once the ad is shown.
 */
package ads.ironsource;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.stats.AdjustStats;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;

public class AdmobAds {

    /**
     * Set back to null by showRewardedVideo as soon as the ad is on screen, so a shown ad is never
     * offered a second time.
     */
    public RewardedAd rewardedAd;
    public RewardedAd rewardedAdB;
    public RewardedAd rewardedAdC;
    /**
     * Holds the listener from the latest showRewardedVideo call; the callbacks there use the
     * captured parameter, not this field.
     */
    public NRewardedVideoAdListener rewardListener;
    public InterstitialAd interstitialAd;
    public NAdlistener adListener;
    public AdView bannerView;
    /**
     * Read by getMarker, which AdsManager.forceShowInterstitial appends to "a" to build the tag it
     * matches against play rules; for example, 1 gives "a1".
     */
    public int marker = 0;
    /**
     * Holds the container from the latest loadBanner call; hideBanner and destroyBanner detach the
     * banner from it.
     */
    public ViewGroup bannerContainer;


    public static String TAG = "AdmobAdsUtil";

    public static AdmobAds ourInstance;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static AdmobAds getInstance() {
        if (ourInstance == null) {
            ourInstance = new AdmobAds();
        }
        return ourInstance;
    }

    public AdmobAds() {
        // allocated but never kept
        new ArrayList<>();
    }

    public static String getTag() {
        return TAG;
    }

    public int getMarker() {
        LogUtil.e(TAG, "插页加载----标记位： " + marker);
        return marker;
    }

    /**
     * Only the primary rewardedAd counts here, as in hasRewardedAd and showRewardedVideo.
     */
    public int getRewardMarker() {
        if (rewardedAd != null) {
            LogUtil.d(TAG, "激励视频----标记位： " + 1);
            return 1;
        } else {
            LogUtil.d(TAG, "无激励视频----标记位： " + 0);
            return 0;
        }
    }

    /**
     * Has a loaded {@link RewardedAd}.
     * 检测是否有激励视频
     */
    public boolean hasRewardedAd() {
        // Only the slot that showRewardedVideo shows counts.
        return rewardedAd != null;
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null;
    }

    public void loadBanner(final Activity activity, final ViewGroup container, final NAdlistener listener) {

        // Without a banner view there is nothing to attach, so the container keeps its current
        // visibility and no listener is set.
        if (bannerView == null) {
            return;
        }

        bannerContainer = container;
        // A container hidden by hideBanner is shown again.
        container.setVisibility(View.VISIBLE);

        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (bannerView != null) {
            // addView throws if the banner still has a parent, so detach it first.
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            if (parent != null) {
                parent.removeView(bannerView);
            }
        }

        // Index 0 makes the banner the container's first child.
        container.addView(bannerView, 0, layoutParams);
        // Each call replaces any earlier listener, so events reach only the latest caller's
        // listener, always with a null argument; onAdOpened is only logged.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //广告加载完毕
                LogUtil.e(getTag(), "The AdmobBanner onAdLoaded.");
                if(listener!=null){
                    listener.onAdLoaded(null);
                }
            }

            @Override
            public void onAdClicked() {
                //用户点击了广告
                LogUtil.e(getTag(), "The AdmobBanner onAdClicked.");
                if(listener!=null){
                    listener.onAdClicked(null);
                }
            }

            @Override
            public void onAdClosed() {
                //用户关闭了广告
                LogUtil.e(getTag(), "The AdmobBanner onAdClosed.");
                if(listener!=null){
                    listener.onAdClosed();
                }

            }

            @Override
            public void onAdOpened() {
                LogUtil.e(getTag(), "The AdmobBanner onAdOpened.");
            }

            @Override
            public void onAdImpression() {
                //广告在展示过程中记录一次展示
                LogUtil.e(getTag(),"The AdmobBanner onAdImpression.");
                if(listener!=null){
                    listener.onAdImpression(null);
                }
            }
        });

        // A fresh request is sent on every call, even when the view has already shown an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);

    }

    /**
     * Needs an earlier loadBanner to set the container; INVISIBLE keeps the container's layout
     * space while the banner is removed.
     */
    public void hideBanner() {
        if (bannerContainer != null && bannerView != null) {
            bannerContainer.removeView(bannerView);
            bannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void destroyBanner(Activity activity) {
        if (bannerView != null) {
            // The view is destroyed before it is detached; the container reference is kept, and
            // only the view is released below.
            bannerView.destroy();
        }

        if (bannerContainer != null && bannerView != null) {
            bannerContainer.removeView(bannerView);
        }
        // A destroyed view can't load again.
        bannerView = null;
    }

    public void resumeBanner(Activity activity) {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    public void pauseBanner(Activity activity) {
        if (bannerView != null) {
            bannerView.pause();
        }
    }


    /**
     * 在UI线程上投递一个空任务
     */
    public void postEmptyTask(final Activity activity, final int type, final int priority) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });

    }

    /**
     * Stores the listener and shows the ad only if an interstitial is loaded; otherwise nothing
     * happens and the listener hears nothing. The marker argument is not read.
     */
    public void showInterstitial(Activity activity, NAdlistener listener, int marker) {
        adListener = listener;
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }


    /**
     * 显示视频广告
     */
    public void showRewardedVideo(final Activity activity, final NRewardedVideoAdListener listener) {
        rewardListener = listener;
        // With no loaded ad the call returns without any callback; AdsManager calls this only
        // after hasRewardedAd returned true.
        if (rewardedAd != null) {
            LogUtil.i(getTag(),"mRewardedAd_1.....");
            // The callback must be set before show so the showed and dismissed events are caught.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                // Once the ad is on screen the slot is cleared, so hasRewardedAd reports false
                // until another ad is placed in the field. The statistics and the "2" click report
                // run only when the SDK has user info.
                @Override
                public void onAdShowedFullScreenContent() {
                    //广告呈现成功
                    rewardedAd = null;
                    postEmptyTask(activity, 1, 0);
                    LogUtil.i(getTag(), "onAdShowedFullScreenContent");
                    if(null != listener){
                        listener.onRewardedVideoAdOpened();
                    }

                    if(ZenvoNoPaySDK.getInstance().getUserInfo()!=null){
                        AdjustStats.getInstance().rewardShowTotal(ZenvoNoPaySDK.getInstance().getUserInfo());
                        StatisticaUtil.reportRewardShow(ZenvoNoPaySDK.getInstance().getUserInfo());
                        AdsManager.reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUserInfo().getUid(), "a1", "2");
                    }
                }

                // The slot is not cleared here, so the same ad stays on offer; the listener
                // receives the ad's error code.
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    //广告呈现失败
                    LogUtil.i(getTag(), "onAdFailedToShowFullScreenContent");
                    if (listener != null) {
                        listener.onRewardedVideoAdShowFailed(adError.getCode());
                    }
                }

                // After the closed callback, FacebookAds.startRewardedLoad is called with 0 to
                // request the next rewarded ad.
                @Override
                public void onAdDismissedFullScreenContent() {
                    //广告点击关闭
                    LogUtil.i(getTag(), "onAdDismissedFullScreenContent");
                    if(null != listener){
                        listener.onRewardedVideoAdClosed();
                    }

                    FacebookAds.getInstance().startRewardedLoad(activity,0);

                }
            });
            // The reward listener fires separately from the content callback and sends the "3"
            // click report when user info exists.
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    LogUtil.d(getTag(), "The AdmobRewarad onRewarded");
                    if (null != listener) {
                        listener.onRewardedVideoAdRewarded();
                    }

                    if(ZenvoNoPaySDK.getInstance().getUserInfo()!=null){
                        AdsManager.reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUserInfo().getUid(),"a1", "3");
                    }
                }
            });
        }
    }
    public void onActivityStop(Activity activity) {
    }
}
