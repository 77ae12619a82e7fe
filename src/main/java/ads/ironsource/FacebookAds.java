/*
 * Loads and shows one banner, one interstitial and one rewarded video from the Facebook Audience
 * Network SDK, and keeps the ad objects, listeners and retry positions in static fields that
 * RewardedAdListener also reads and writes. Each load runs through a list of placement ids. The
 * start methods reset a position to 0 and request the first id. Every error moves the position on
 * and requests the next id, until the list runs out. Rewarded requests also wait out delays that
 * RewardedAdListener stores in preferences once the last id fails. The show methods store the
 * caller's listener before showing, so that later SDK callbacks can forward to it.
 */
package ads.ironsource;

import sdk.core.pay.utils.PreferenceUtil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.stats.AdjustStats;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdExperienceType;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;

import java.util.ArrayList;
import java.util.EnumSet;

public class FacebookAds {

    /**
     * Created on the first getInstance call. The ad objects, listeners and positions are static,
     * so they are shared whichever instance is used.
     */
    public static FacebookAds instance;

    public ViewGroup bannerContainer;

    public static  AdView bannerAd;

    public static  InterstitialAd interstitialAd;

    public static  RewardedVideoAd rewardedVideoAd;

    public static NRewardedVideoAdListener rewardedVideoListener;

    public static  NAdlistener adListener;

      /**
       * Position in rewardPlacementIds of the id being requested now. startRewardedLoad sets it to
       * 0 and RewardedAdListener.onError moves it on after each failure.
       */
      public static  int rewardIndex;

       /**
        * Stays 0 until a rewarded ad loads. RewardedAdListener.onAdLoaded then sets it to the
        * 1-based position of the id that filled.
        */
       public   static  int rewardTag=0;

      /**
       * Position in interstitialPlacementIds of the id being requested now. It is set back to 0
       * when a start or a load succeeds.
       */
      public static  int interstitialIndex;

    /**
     * Only startRewardedLoad and reloadInterstitial check this flag. Calling loadRewardedVideo or
     * loadInterstitial directly skips it.
     */
    public boolean enabled = false;

    public static FacebookAds getInstance() {
        if (instance == null) {
            instance = new FacebookAds();
        }
        return instance;
    }

   public static String TAG="FacebookAdsUtil";

    /**
     * Ids are tried in list order, starting at index 0. If a list is empty, its start method
     * requests nothing.
     */
    public  static ArrayList<String> rewardPlacementIds = new ArrayList<>();
    public  static ArrayList<String> interstitialPlacementIds = new ArrayList<>();

    //隐藏facebook的banner
    public  void removeBanner() {
        // The banner view is detached but not destroyed, so showBanner can attach it again later.
        if (bannerContainer != null) {
            if (bannerAd != null) {
                bannerContainer.removeView(bannerAd);
                bannerContainer.setVisibility(View.INVISIBLE);
            }
        }
    }
    //销毁facebook广告
    public  void destroyAds() {
        // The references stay in the fields after destroy. The next load call destroys them again
        // and replaces them with new objects.
        if (interstitialAd != null) interstitialAd.destroy();
        if (rewardedVideoAd != null) rewardedVideoAd.destroy();
    }

    /**
     * 1-based count of interstitial ids tried before one filled. For example, if the first two
     * fail and the third loads, interstitialIndex is 2, so this becomes 3.
     */
    public int loadCount=0;

    public int getLoadCount() {
        return loadCount;
    }

    public boolean isInterstitialLoaded(){
     if(interstitialAd!=null){
       return interstitialAd.isAdLoaded();
     }
    return false;
    }

    public boolean isRewardedVideoLoaded(){
       if(rewardedVideoAd!=null){
          return rewardedVideoAd.isAdLoaded();
       }
        return false;
    }

    /**
     * 激励视频 开始加载
     */
    public void startRewardedLoad(Activity mActive,int loadMode) {
        if(!enabled)return;
        // Each new round starts again from the first id rather than from where the last round
        // stopped.
        rewardIndex = 0;
        if (rewardPlacementIds != null && rewardPlacementIds.size() > 0) {
            final Activity activity=mActive;
            final int index=loadMode;
            // The load is posted to the main thread. The loadMode goes along to the listener and
            // to every retry.
            activity.runOnUiThread(new Runnable() {   //注意UI操作需要在主线程中
                @Override
                public void run() {
                    loadRewardedVideoFor(FacebookAds.this,activity, (String) getRewardPlacementIds().get(0),index);
                }
            });
        }
    }

    public static ArrayList getRewardPlacementIds() {
        return rewardPlacementIds;
    }

    //检查错误延时是否已过
    public final boolean canRequestAds(Activity mActivity) {
        // RewardedAdListener writes these two times when every rewarded id has failed.
        long time_s = PreferenceUtil.get(mActivity, "error_time_s", 0L);
        long time_min = PreferenceUtil.get(mActivity, "error_time_min", 0L);
        long time_end = System.currentTimeMillis();
        long time1 = time_end - time_s;
        long time2 = time_end - time_min;
        // Both delays must have passed. If a no-fill was stored 10 s ago, time1 is 10000, which is
        // below 30000, so the result is false. A too-frequent error stored 20 minutes ago blocks
        // requests until 30 minutes have passed.
        return time1 >=30000&&time2>= 30 * 60 * 1000;
    }
    public final void loadRewardedVideo(Activity mActivity, String placementId,int loadMode) {
        if(!canRequestAds(mActivity)){
            LogUtil.e(TAG,"FacebookReward 延时Facebook广告加载-----.");
            return;
        } //延迟加载
        // An ad that is already loaded is kept, so no new request is made while it waits to be
        // shown.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()){
            return ;
        } //已经加载
        // An earlier ad that has not loaded, or has failed, is released before the new one
        // replaces it.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();//销毁先前的广告
            rewardedVideoAd = null;
        }

        LogUtil.e(TAG, "激励视频加载-----.");

        rewardedVideoAd = new RewardedVideoAd(mActivity, placementId);

        // A failed media cache is reported as a load error, which makes RewardedAdListener move on
        // to the next id.
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(new RewardedAdListener(this,mActivity,loadMode))
                .withFailOnCacheFailureEnabled(true)
                .withAdExperience(AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED)
                .build();
        // The request is asynchronous. Its result arrives at the RewardedAdListener built above.
        rewardedVideoAd.loadAd(loadAdConfig);
        LogUtil.e(TAG, "打点----facebookRequestCount--");
        AdjustStats.getInstance().facebookRequestCount(ZenvoNoPaySDK.getInstance().getUserInfo());
    }

    public void showRewardedVideo(NRewardedVideoAdListener listener) {
        // The listener is stored before show because RewardedAdListener reads it from this static
        // field during playback. If no ad exists, nothing is shown and the listener never gets a
        // callback.
        rewardedVideoListener=listener;
        if(rewardedVideoAd!=null){
            rewardedVideoAd.show();
        }
    }

    public static NRewardedVideoAdListener getRewardedVideoListener() {
        return rewardedVideoListener;
    }

    /**
     * 插页 开始加载
     */
    public void reloadInterstitial(Activity mActive) {
        if(!enabled)return;
        // The round starts again from the first id. Unlike rewarded loads, interstitial loads are
        // not held back by canRequestAds.
        interstitialIndex = 0;
        if (interstitialPlacementIds != null && interstitialPlacementIds.size() > 0) {
            loadInterstitial(mActive, interstitialPlacementIds.get(0));
        }
    }
    public final void loadInterstitial(Activity mActivity, String placementId) {
        // An interstitial that has loaded and has not yet been shown is kept as it is.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) return;
        if (interstitialAd != null) {
            interstitialAd.destroy();//销毁先前的广告
            interstitialAd = null;
        }

        LogUtil.e(TAG, "插页加载-----.");

        // The activity is copied into a final local so the anonymous listener can reuse it for
        // retries and reloads.
        final Activity activity=mActivity;
        interstitialAd = new InterstitialAd(mActivity, placementId);
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                LogUtil.e(TAG,"The FacebookInterstitial onInterstitialDisplayed.");
                if(getAdListener()!=null)getAdListener().onAdImpression(ad);

                LogUtil.e(TAG, "打点---- 插页总展示数-----");
                AdjustStats.getInstance().intertotal(ZenvoNoPaySDK.getInstance().getUserInfo());
                StatisticaUtil.reportInterstitialShow(ZenvoNoPaySDK.getInstance().getUserInfo());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                LogUtil.e(TAG,"The FacebookInterstitial onInterstitialDismissed.");
                if(getAdListener()!=null)getAdListener().onAdClosed();

                // After the ad is dismissed, the chain starts again from the first id, so a fresh
                // interstitial is requested.
                reloadInterstitial(activity);
                AdmobAds.getInstance().onActivityStop(activity);
                IronSourceAds.getInstance().loadInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                LogUtil.e(TAG,"The FacebookInterstitial onError.");
                //打点
                AdjustStats.getInstance().fb_iner_error(ZenvoNoPaySDK.getInstance().getUserInfo(), String.valueOf(adError.getErrorCode()));

                // The next id is requested only while one remains. With three ids, a failure of
                // the third sets the index to 3, so loading stops until reloadInterstitial is
                // called.
                interstitialIndex ++;
                LogUtil.e(TAG, "The facebookInterstitial"+interstitialIndex + "次失败");
                if (interstitialIndex < interstitialPlacementIds.size()) {
                    loadInterstitial(activity,interstitialPlacementIds.get(interstitialIndex));
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                LogUtil.e(TAG,"The FacebookInterstitial onAdLoaded.");
                // loadCount is taken before the position is reset.
                loadCount=interstitialIndex+1;
                interstitialIndex=0;
                if(getAdListener()!=null)getAdListener().onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                LogUtil.e(TAG,"The FacebookInterstitial onAdClicked.");
                if(getAdListener()!=null) getAdListener().onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                LogUtil.e(TAG,"The FacebookInterstitial onLoggingImpression.");
            }
        };
        // The VIDEO cache flag asks the SDK to cache video assets along with the ad.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig =
                interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener)
                        .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                        .build();

        // Request an interstitial ad
        interstitialAd.loadAd(loadAdConfig);
        StatisticaUtil.reportInterstitialLoad(ZenvoNoPaySDK.getInstance().getUserInfo());
    }

    public void showInterstitial(NAdlistener listener, int index) {
        // Interstitial callbacks read this static field, so only the most recent caller receives
        // events.
        adListener=listener;
        if(interstitialAd!=null){
            interstitialAd.show();
        }
    }

    public static int getRewardIndex() {
        return rewardIndex;
    }
    public static int nextRewardIndex() {
        // Post-increment, so this returns the position from before the step.
        return rewardIndex++;
    }
    public static int getRewardTag() {
        return rewardTag;
    }

    public int logRewardTag(){
        LogUtil.e(TAG,"激励视频----标记位： "+rewardTag);
        return rewardTag;
    }
    public static NAdlistener getAdListener() {
        return adListener;
    }
    public static int getInterstitialIndex() {
        return interstitialIndex;
    }
    public static int nextInterstitialIndex() {
        return interstitialIndex++;
    }
    public static ArrayList getInterstitialPlacementIds() {
        return interstitialPlacementIds;
    }

    /**
     * The static field is updated and the value that was passed in is returned.
     */
    public static  int setInterstitialIndex(int interstitialIndex) {
        FacebookAds.interstitialIndex = interstitialIndex;
        return interstitialIndex;
    }
    public static  int setRewardTag(int rewardTag) {
        FacebookAds.rewardTag = rewardTag;
        return rewardTag;
    }
    public static  int setLoadCount(FacebookAds facebookAds,int loadCount) {
        facebookAds.loadCount = loadCount;
        return loadCount;
    }

    public static void  loadInterstitialFor(FacebookAds facebookAds,Activity activity, String placementId) {
        facebookAds.loadInterstitial(activity,placementId);
    }

    public static void loadRewardedVideoFor(FacebookAds facebookAds,Activity activity, String placementId, int index) {
        facebookAds.loadRewardedVideo(activity,placementId,index);
    }

    public static String getTag(){
        return TAG;
    }

    /**
     * Banner 展示
     */
    public void showBanner(Activity mActivity, ViewGroup container, NAdlistener listener) {
        // This method does not create a banner; it only attaches and loads one that already
        // exists.
        if (bannerAd == null) return;
        bannerContainer = container;
        // A container hidden by removeBanner is shown again.
        container.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (bannerAd != null) {
            // A view can have only one parent, so the banner is detached first.
            ViewGroup parent = (ViewGroup) bannerAd.getParent();
            if (parent != null) {
                parent.removeView(bannerAd);
            }
        }
        // Index 0 places the banner in front of the container's other children, at full width.
        container.addView(bannerAd,0,params);

        // Create the listener
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.e(TAG,"The FacebookBanner onAdLoaded.");
                if(listener!=null){
                    listener.onAdLoaded(ad);
                }
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.e(TAG,"The FacebookBanner onError.");
                if(listener!=null){
                    listener.onAdFailedToLoad(adError.getErrorCode());
                }
            }
            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.e(TAG,"The FacebookBanner onAdClicked.");
                if(listener!=null){
                    listener.onAdClicked(ad);
                }
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.e(TAG,"The FacebookBanner onLoggingImpression.");
            }
        };

        // Load ad into Ad View
        bannerAd.loadAd(
                bannerAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build()
        );
    }
}
