/*
 * Handles the Audience Network rewarded video callbacks for one load request that FacebookAds
 * starts. It forwards playback events to the listener stored by showRewardedVideo and sends the
 * counters to the stats helpers. On a load error it moves the shared rewardIndex on and requests
 * the next placement id. When the last id fails, it stores a time in preferences that
 * canRequestAds checks before any new request: it holds requests back for 30 s after a no-fill
 * error and for 30 minutes after a too-frequent error. When the ad view closes, it starts a new
 * load round from the first id.
 */
package ads.ironsource;

import sdk.core.pay.utils.PreferenceUtil;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.stats.AdjustStats;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.S2SRewardedVideoAdExtendedListener;

public class RewardedAdListener implements S2SRewardedVideoAdExtendedListener {
    public final FacebookAds facebookAds;
    public final Activity activity;
    /**
     * The loadMode from the request. It is passed unchanged to every retry.
     */
    public final int index;

    public RewardedAdListener(FacebookAds facebookAds, Activity activity, int index) {
        this.facebookAds=facebookAds;
        this.activity = activity;
        this.index = index;
    }
    @Override
    public void onRewardedVideoCompleted() {
        // Rewarded Video View Complete - the video has been played to the end.
        // You can use this event to initialize your reward
        LogUtil.e(FacebookAds.getTag(),"The FacebookReward onRewardedVideoCompleted.");

        if (FacebookAds.getRewardedVideoListener() != null) {
            // The reward goes to the listener stored by the latest showRewardedVideo call.
            FacebookAds.getRewardedVideoListener().onRewardedVideoAdRewarded();
        }

        if (ZenvoNoPaySDK.getInstance().getUserInfo() != null) {
            // The report label is "f" plus the 1-based position. For example, a rewardIndex of 1
            // gives "f2".
            int position =FacebookAds.getRewardIndex()+1;
            AdsManager.reportUserClick(activity,ZenvoNoPaySDK.getInstance().getUserInfo().getUid(), "f"+position,  "3");
        }
    }

    @Override
    public void onRewardedVideoActivityDestroyed() {
        // Rewarded Video View Closed - the video has been dismissed
        LogUtil.e(FacebookAds.getTag(),"The FacebookReward onRewardedVideoActivityDestroyed.");
        if (FacebookAds.getRewardedVideoListener() != null) {
            FacebookAds.getRewardedVideoListener().onRewardedVideoAdClosed();
        }
        // A new round starts from the first id with loadMode 0. It only runs if enabled is true
        // and canRequestAds allows it.
        facebookAds.startRewardedLoad(activity,0);

        activity.runOnUiThread(new Runnable() {   //注意UI操作需要在主线程中
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onRewardedVideoClosed() {
        LogUtil.e(FacebookAds.getTag(),"The FacebookReward onRewardedVideoClosed.");
    }

    @Override
    public void onRewardServerSuccess() {
        // Reward Server Call Success - the reward call to your server registered successfully
        LogUtil.e(FacebookAds.getTag(),"The FacebookReward onRewardServerSuccess.");
    }

    @Override
    public void onRewardServerFailed() {
        // Reward Server Call Failure - the reward call to your server registered a failure.
        LogUtil.e(FacebookAds.getTag(),"The FacebookReward onRewardServerFailed.");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Rewarded Video View Impression - the user is watching a rewarded video ad.
        if (FacebookAds.getRewardedVideoListener() != null) {
            // The impression counts as the ad opening for the caller's listener.
            FacebookAds.getRewardedVideoListener().onRewardedVideoAdOpened();
        }

        LogUtil.e(FacebookAds.getTag(), "打点---- 激励视频总展示数-----Facebook");
        if (ZenvoNoPaySDK.getInstance().getUserInfo() != null) {
            int position =FacebookAds.getRewardIndex()+1;
            AdsManager.reportUserClick(activity,ZenvoNoPaySDK.getInstance().getUserInfo().getUid(), "f" + position, "2");

            AdjustStats.getInstance().rewardShowTotal(ZenvoNoPaySDK.getInstance().getUserInfo());

            StatisticaUtil.reportRewardShow(ZenvoNoPaySDK.getInstance().getUserInfo());

        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LogUtil.e(FacebookAds.getTag(),"The FacebookReward onAdLoaded.");
        // This records the 1-based position of the id that filled. For example, if the second id
        // loads, rewardIndex is 1 and the tag becomes 2.
        FacebookAds.setRewardTag(FacebookAds.getRewardIndex()+1);
        LogUtil.e(FacebookAds.getTag(),"The FacebookReward onAdLoaded--rewardTag:"+FacebookAds.getRewardTag());
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Rewarded Ad Clicked - an ad has been clicked
        LogUtil.e(FacebookAds.getTag(),"The FacebookReward onAdClicked.");

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Rewarded Video Error - an ad failed to play within the app
        // AdError object contains a code and message
        LogUtil.e(FacebookAds.getTag(),"The FacebookReward onError.+"+adError.getErrorCode()+adError.getErrorMessage());
        LogUtil.e(FacebookAds.getTag(), "The FacebookReward第" + (FacebookAds.getRewardIndex() + 1) + "次失败");
        LogUtil.e(FacebookAds.getTag(), "FacebookReward角标: " + FacebookAds.getRewardIndex());

        //打点
        AdjustStats.getInstance().fb_error(ZenvoNoPaySDK.getInstance().getUserInfo(), String.valueOf(adError.getErrorCode()));

        // The step happens before the bounds check. With two ids, a failure of the second makes
        // the index 2, so no further request is made.
        FacebookAds.nextRewardIndex();
        if (FacebookAds.getRewardIndex() < FacebookAds.getRewardPlacementIds().size()) {
            FacebookAds.loadRewardedVideoFor(facebookAds,activity, (String) FacebookAds.getRewardPlacementIds().get(FacebookAds.getRewardIndex()), index);
        }
        // 记录错误信息
        if (FacebookAds.getRewardIndex() == FacebookAds.getRewardPlacementIds().size()) {
            if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                LogUtil.d(FacebookAds.getTag(), "FacebookReward  onError:延时30秒");
                // A no-fill error stores the time that holds requests back for 30 s.
                PreferenceUtil.put(activity, "error_time_s", System.currentTimeMillis());
            } else if (adError.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
                LogUtil.d(FacebookAds.getTag(), "FacebookReward  onError:延时30分钟");
                // A too-frequent error stores the time that holds requests back for 30 minutes.
                PreferenceUtil.put(activity, "error_time_min", System.currentTimeMillis());
            }
        }
    }

}
