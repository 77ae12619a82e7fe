/*
 * Chooses which ad network shows each rewarded video, interstitial and banner, and loads the
 * server ad configuration that drives those choices. initAdsSdk must run first: it stores the
 * activity and application that fetchAdConfig and the preference writes use, and it restores the
 * network switches saved earlier. fetchAdConfig caches the raw response and passes it to
 * parseConfigJson, which stores products, play rules, switches and the banner platform in
 * preferences and static fields. Each show method asks every network whether it has an ad ready
 * and builds a tag for each ready one. It then shows the first network whose tag appears in the
 * stored play rules, and otherwise falls back to failure callbacks and reloads. All state is
 * static and shared by every caller.
 */
package ads.ironsource;

import sdk.core.pay.utils.ClickThrottle;
import sdk.core.pay.utils.PreferenceUtil;
import sdk.core.pay.utils.ToastUtil;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.R;
import com.zenvono.pay.entity.CpProductInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.stats.AdjustStats;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告层逻辑入口类
 */
public class AdsManager {
    public static String TAG = "AdsUtil";
    /**
     * Set by initAdsSdk; used as the context for the preference writes in parseConfigJson and for
     * click reports.
     */
    public static Activity currentActivity;
    /**
     * Receives network start, product results and errors from fetchAdConfig and parseConfigJson;
     * set it through setRequestCallback before fetching.
     */
    public static RequestCallback requestCallback;

    /**
     * Read by showBanner, where 2 selects FacebookAds and any value other than 1, 2 or 3 shows no
     * banner; overwritten by the config's platform key.
     */
    public static int platform = 1;//默认admob  admob--1; ironSource--3;
    /**
     * When 1, forceShowInterstitial calls FacebookAds.reloadInterstitial after no interstitial
     * could be shown.
     */
    public static int switchFlag1;// facebook 开关  0：关  1：开
    /**
     * When 1, a failed dispatch in either show method also calls into AdmobAds.
     */
    public static int switchFlag2;// admob 开关      0：关  1：开
    public static int outInter;

    /**
     * Also serves as the dispatched flag: each show method resets it to 0 and sets it to 1 once a
     * network is chosen.
     */
    public static int interstitialState;//插页状态  0-未展示， 1-已展示
    public static Application application;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 请求广告配置参数
     */
    public static void fetchAdConfig() {
        // Depends on the application stored by initAdsSdk.
        ClientApi.getInstance().requestAdConfig(application, new UserResponse(application) {
            @Override
            public void beginOnNetWork() {
                if (requestCallback != null) {
                    requestCallback.beginOnNetWork();
                }

            }

            @Override
            public void succeedOnResponse(int reqType, String response) {

                // Only type 1 responses with text are cached and parsed; any other response is
                // dropped without notifying the callback.
                if (!TextUtils.isEmpty(response) && reqType == 1) {
                    PreferenceUtil.put(getCurrentActivity(), "ADrequest", response);
                    // The time in milliseconds is saved next to the raw JSON, under
                    // ADrequest_time.
                    PreferenceUtil.put(getCurrentActivity(), "ADrequest_time", System.currentTimeMillis());
                    handleConfigResponse(reqType, response);
                }

            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                LogUtil.e(TAG, "callADrequest ---fail: " + errorMsg);
                if (requestCallback != null) {
                    requestCallback.failedOnError(errorCode, errorMsg);
                }

            }

        });
    }

    /**
     * 隐藏Banner
     */
    public static void hideAllAds() {
        AdmobAds.getInstance().hideBanner();
        FacebookAds.getInstance().removeBanner();
        IronSourceAds.getInstance().hideBanner();
    }

    /**
     * 暂停广告
     */
    public static void pauseAds(Activity activity) {
        // Calls ironSource's own pause hook together with the AdmobAds banner pause; resumeAds
        // does the reverse.
        IronSource.onPause(activity);
        AdmobAds.getInstance().pauseBanner(activity);
    }

    /**
     * 恢复广告
     */
    public static void resumeAds(Activity activity) {
        IronSource.onResume(activity);
        AdmobAds.getInstance().resumeBanner(activity);
    }

    /**
     * 销毁所有广告
     */
    public static void destroyAllAds(Activity activity) {
        AdmobAds.getInstance().destroyBanner(activity);
        FacebookAds.getInstance().destroyAds();
        IronSourceAds.getInstance().destroyBanner();

    }

    /**
     * 检查广告集成
     */
    public static void validateIntegration(Activity activity) {
        //集成检查
        IntegrationHelper.validateIntegration(activity);
    }

    public static void handleConfigResponse(int reqType, String response) {
        parseConfigJson(reqType, response);

    }

    /**
     * 配置参数解析
     */
    public static void parseConfigJson(int reqType, String response) {
        LogUtil.i("..............", response);
        List<CpProductInfo> productList = new ArrayList<>();
        try {
            JSONObject reponse = new JSONObject(response);
            // Type 1 is the only accepted type; any other type ends in failedOnError(0, ...)
            // without touching stored values.
            if (reqType == 1) {

                // A response without order_list or list hands on no products; the keys below are
                // still read.
                JSONObject orderListObj = reponse.optJSONObject("order_list");
                if (orderListObj != null) {
                    JSONArray orderList = orderListObj.optJSONArray("list");
                    if (orderList != null && CpProductInfo.getFromJson(orderList) != null) {
                        productList.addAll(CpProductInfo.getFromJson(orderList));
                    }
                }

                // Becomes true if any product id equals the subscription product id. For example,
                // an order list holding that id stores is_subscribe as true, and an empty list
                // stores false.
                boolean isSubscribe = false;//月卡订阅状态
                if (productList.size() > 0) {
                    for (int i = 0; i < productList.size(); i++) {
                        if (productList.get(i).getCp_product_id().equals(ZenvoNoPaySDK.getInstance().getSubscriptionProductId())) {
                            isSubscribe = true;
                        }
                    }
                }

                PreferenceUtil.put(currentActivity, "is_subscribe", isSubscribe);

                // This runs before the required keys below are read. A response missing
                // inter_list, platform, inter, start_inter or out_inter therefore reaches the
                // callback first as a success and then, through the catch, as failedOnError.
                if (requestCallback != null) {
                    requestCallback.succeedOnResult(productList);
                }

                // getString and getInt throw when a key is missing or can't be converted, which
                // ends the parse in the catch; values already stored are kept.
                String interList = reponse.getString("inter_list");
                PreferenceUtil.put(currentActivity, "inter_list", interList);

                platform = reponse.getInt("platform");
                reponse.getInt("inter");
                int start_inter = reponse.getInt("start_inter");
                outInter = reponse.getInt("out_inter");
                PreferenceUtil.put(currentActivity, "start_inter", start_inter);

                LogUtil.d(TAG, "succeedOnResponse ---start_inter:" + start_inter + ";out_inter:" + outInter);

                // cache_t, sw and play_rules are stored only when present, so an absent key leaves
                // the earlier saved value in place.
                if (reponse.has("cache_t")) {
                    int cache_t = reponse.getInt("cache_t");
                    PreferenceUtil.put(currentActivity, "cache_t", cache_t);
                }


                if (reponse.has("sw")) {
                    JSONObject optJSONObject = reponse.optJSONObject("sw");
                    // These saved switches are the ones initAdsSdk restores on the next start.
                    switchFlag1 = optJSONObject.getInt("s1");
                    switchFlag2 = optJSONObject.getInt("s2");
                    PreferenceUtil.put(currentActivity, "sw_s1", switchFlag1);
                    PreferenceUtil.put(currentActivity, "sw_s2", switchFlag2);
                    LogUtil.i("..............s2", ""+switchFlag2);
                }
                LogUtil.d(TAG, "succeedOnResponse ---sw" + reponse.optJSONObject("sw"));
                LogUtil.d(TAG, "succeedOnResponse ---s1:" + switchFlag1 + ",s2:" + switchFlag2);
                if (reponse.has("play_rules")) {
                    // The value is saved as text and parsed back into a list by getPlayRules.
                    String play_rules = reponse.getString("play_rules");
                    PreferenceUtil.put(currentActivity, "play_rules", play_rules);
                }
                LogUtil.d(TAG, "succeedOnResponse ---play_rules" + reponse.optJSONArray("play_rules"));


            } else {
                if (requestCallback != null) {
                    requestCallback.failedOnError(0, "json解析错误");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (requestCallback != null) {
                requestCallback.failedOnError(0, "json解析错误");
            }
        }

    }

    /**
     * 初始化广告环境与参数
     */
    public static void initAdsSdk(Activity activity, Application application) {
        currentActivity = activity;
        AdsManager.application = application;
        // The switches default to 0, meaning off, when no config has been saved yet.
        switchFlag1 = PreferenceUtil.get(activity, "sw_s1", 0);
        switchFlag2 = PreferenceUtil.get(activity, "sw_s2", 0);
        LogUtil.e(TAG, "initAdsSdk---facebook: " + switchFlag1 + ";admob:" + switchFlag2);
        IronSourceAds.getInstance().init(activity);
    }

    /**
     * listener must not be null: both the throttled path and the no-dispatch path call it without
     * a check.
     */
    public static void showRewardedVideo(final Activity activity, final NRewardedVideoAdListener listener) {
        LogUtil.e(TAG, "showRewardedVideo:" + platform);

        // A throttled click is reported as a close, with no counting and no ad shown.
        if(ClickThrottle.isThrottled()){
            listener.onRewardedVideoAdClosed();
            return;
        }

        LogUtil.e(TAG,"打点---- 按钮点击数统计-----");

        AdjustStats.getInstance().rewardCickTotal(ZenvoNoPaySDK.getInstance().getUserInfo());

        if (ZenvoNoPaySDK.getInstance().getUserInfo()!=null) {
            // The saved counter grows by one per click; for example, a stored 4 is saved and
            // reported as 5.
            int reward_click_total = PreferenceUtil.get(activity, "reward_click_total", 0);

            LogUtil.e(TAG,"测试---- 按钮点击累计---"+(reward_click_total+1));
            PreferenceUtil.put(activity, "reward_click_total", reward_click_total + 1);
            StatisticaUtil.reportRewardClick(activity, ZenvoNoPaySDK.getInstance().getUserInfo(), reward_click_total + 1);


            // Source "1" marks the button click; AdmobAds reports "2" on show and "3" on reward.
            reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUserInfo().getUid(), "", "1");
        }

        boolean faceReward = FacebookAds.getInstance().isRewardedVideoLoaded();
        boolean admobReward = AdmobAds.getInstance().hasRewardedAd();
        boolean ironSourceReward = IronSourceAds.getInstance().isRewardedVideoReady();


        // A network that is not ready keeps an empty tag, which never equals a non-empty rule
        // entry. AdmobAds always gives "a1" here, because getRewardMarker returns 1 whenever
        // hasRewardedAd was true.
        String admobTag = "";
        String faceTag = "";
        String ironSourceTag = "";
        if (faceReward) {
            faceTag = "f" + FacebookAds.getInstance().logRewardTag();
        }
        if (admobReward) {
            admobTag = "a" + AdmobAds.getInstance().getRewardMarker();
        }

        if (ironSourceReward) {
            ironSourceTag = "i1";
        }

        // The toast appears only when no network has an ad; the rule loop runs either way.
        if(!ironSourceReward && !admobReward && !faceReward){
            ToastUtil.showToast(activity,R.string.af_ads_acquisition_failed);
        }

        LogUtil.e(TAG, "---tag-fbTag--" + faceReward + ";admobTag:" + admobReward + ";ironTag:" + ironSourceReward);

        interstitialState =0;//插页状态  0-未展示， 1-已展示

        // Rule order sets the priority. With the default list, a ready AdmobAds ("a1") wins over
        // IronSourceAds ("i1"), which in turn wins over FacebookAds when its tag is f1, f2 or f3;
        // a Facebook tag not in the list never matches.
        ArrayList<String> play_rules = getPlayRules(activity);
        if (play_rules.size() > 0) {
            for (int i = 0; i < play_rules.size(); i++) {
                if (play_rules.get(i).equals(faceTag)) {
                    //展示facebook
                    FacebookAds.getInstance().showRewardedVideo(listener);

                    LogUtil.e(TAG, "---- fb-----" + faceTag);

                    interstitialState = 1;
                    break;
                } else if (play_rules.get(i).equals(admobTag)) {
                   //展示admob
                    AdmobAds.getInstance().showRewardedVideo(activity,listener);
                    LogUtil.e(TAG, "---- admob-----" + admobTag);

                    interstitialState = 1;
                    break;
                } else if (play_rules.get(i).equals(ironSourceTag)) {
                    //展示ironSource
                    IronSourceAds.getInstance().showRewardedVideo(listener);
                    LogUtil.e(TAG, "---- iron-----" + ironSourceTag);

                    interstitialState = 1;
                    break;
                }
            }
        }

        // When nothing was dispatched, the listener hears that the show failed (-1, as for a
        // network with nothing ready) and reloads are triggered.
        if (interstitialState == 0) {
            listener.onRewardedVideoAdShowFailed(-1);

            if (switchFlag2 == 1) {
                AdmobAds.getInstance().postEmptyTask(activity, 0, 0);
            }

            //load ironSource插页广告
            IronSourceAds.getInstance().loadInterstitial();

        }
    }

    /**
     * 插页广告是否可用
     */
    public static boolean isInterstitialAvailable(Activity activity) {
        // True when any one of the three networks has an interstitial ready.
        boolean available;
        if (AdmobAds.getInstance().isInterstitialLoaded() || FacebookAds.getInstance().isInterstitialLoaded() ||
                IronSourceAds.getInstance().isInterstitialReady()) {
            available = true;
        } else {
            available = false;
        }
        LogUtil.e(TAG, "isInterstitialAvailable:---" + available);
        LogUtil.e(TAG, "IronSourceInterstitialAvailable:---" + IronSourceAds.getInstance().isInterstitialReady());
        return available;
    }


    /**
     * Delegates with no extra check, so it behaves exactly like forceShowInterstitial.
     */
    public static void showInterstitial(Activity activity, NAdlistener listener) {
        forceShowInterstitial(activity, listener);
    }

    /**
     * 获取广告播放规则
     */
    public static ArrayList<String> getPlayRules(Activity activity) {
        ArrayList<String> list = new ArrayList<>();
        // Without saved rules the default order is a1, a2, a3, i1, f1, f2, f3. A stored value that
        // is not a JSON array leaves the list empty, so the show methods dispatch nothing.
        String playRules = PreferenceUtil.get(activity, "play_rules", "[ \"a1\",\"a2\",\"a3\",\"i1\",\"f1\",\"f2\",\"f3\"]");

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(playRules);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 强制插页展示
     */
    public static void forceShowInterstitial(final Activity activity, final NAdlistener listener) {
        LogUtil.d(TAG, "强制插页展示 -------");

        boolean faceInter = FacebookAds.getInstance().isInterstitialLoaded();
        boolean admobInter = AdmobAds.getInstance().isInterstitialLoaded();
        boolean ironSourceInter = IronSourceAds.getInstance().isInterstitialReady();

        String admobTag = "";
        String faceTag = "";
        String ironSourceTag = "";
        if (faceInter) {
            // Interstitial tags come from FacebookAds.getLoadCount and AdmobAds.getMarker rather
            // than the reward markers; for example, marker 2 gives "a2", which matches the second
            // default rule.
            faceTag = "f" + FacebookAds.getInstance().getLoadCount();
        }
        if (admobInter) {
            admobTag = "a" + AdmobAds.getInstance().getMarker();
        }
        if (ironSourceInter) {
            ironSourceTag = "i1";
        }

        LogUtil.e(TAG, "测试---tag-fbTag--" + faceTag + ";admobTag:" + admobTag + ";ironTag:" + ironSourceTag);

        interstitialState = 0;//插页状态  0-未展示， 1-已展示
        ArrayList<String> play_rules = getPlayRules(activity);

        if (play_rules != null && play_rules.size() > 0) {
            for (int i = 0; i < play_rules.size(); i++) {

                if (play_rules.get(i).equals(faceTag)) {
                    //展示facebook
                    FacebookAds.getInstance().showInterstitial(listener, 1);
                    LogUtil.e(TAG, "测试---- fbTag--Interstitial---" + faceTag);

                    interstitialState = 1;
                    break;
                } else if (play_rules.get(i).equals(admobTag)) {
                    //展示admob
                    AdmobAds.getInstance().showInterstitial(activity, listener, 1);
                    LogUtil.e(TAG, "测试---- admobTag--Interstitial---" + admobTag);

                    interstitialState = 1;
                    break;
                } else if (play_rules.get(i).equals(ironSourceTag)) {
                    //展示ironSource
                    IronSourceAds.getInstance().showInterstitial(listener, 1);
                    LogUtil.e(TAG, "测试---- ironTag--Interstitial---" + ironSourceTag);

                    interstitialState = 1;
                    break;
                }
            }
        }

        // When nothing was shown, the listener is handed to
        // IronSourceAds.reportInterstitialFailure. After that, each network whose switch is on,
        // and IronSourceAds, are asked to reload.
        if (interstitialState == 0) {
            LogUtil.e(TAG, "测试---- 插页都不可用-----");
            IronSourceAds.getInstance().reportInterstitialFailure(listener);

            if (switchFlag2 == 1) {
                AdmobAds.getInstance().onActivityStop(activity);
            }

            //强制刷新fb插页
            if (switchFlag1 == 1) {

                FacebookAds.getInstance().reloadInterstitial(activity);
            }

            //load ironSource插页广告
            IronSourceAds.getInstance().loadInterstitial();
        }

    }

    /**
     * 显示Banner
     */
    public static void showBanner(Activity activity, ViewGroup container, NAdlistener listener) {

        if (platform == 1) {
            AdmobAds.getInstance().loadBanner(activity, container, listener);
        } else if (platform == 2) {
            FacebookAds.getInstance().showBanner(activity, container, listener);
        } else if (platform == 3) {
            IronSourceAds.getInstance().loadBanner(activity, container, listener);
        }
    }


    /**
     * The activity argument is not used; the callback is shared by every later fetchAdConfig call.
     */
    public static void setRequestCallback(Activity activity, RequestCallback requestCallback) {
        AdsManager.requestCallback = requestCallback;
    }

    /**
     * 上报广告事件统计
     */

    public static void reportUserClick(final Activity activity, String uid, final String adType, String adSource) {

        // Sent without waiting on the result: the response is only logged and failures are
        // ignored.
        ClientApi.getInstance().reportClick(activity, uid, adType, adSource, new UserResponse(currentActivity) {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void succeedOnResponse(int reqType, String response) {
                LogUtil.i(TAG, ".........usersClick:" + adType + "....." + response);
            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {

            }

        });
    }

}
