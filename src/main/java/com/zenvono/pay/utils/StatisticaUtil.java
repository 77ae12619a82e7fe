/*
 * Sends named ad events with a value to the stats API and only logs the outcome, with no retry.
 * The rewarded-click report also feeds Adjust at fixed milestones.
 */
package com.zenvono.pay.utils;

import sdk.core.common.model.UserInfo;

import android.content.Context;
import android.text.TextUtils;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.stats.AdjustStats;

/**
 * Ad stats reported to the API (ClientApi.reportStats). userInfo may be null; the uid is then "".
 */
public class StatisticaUtil {

    private static final String TAG = "StatisticaUtil";

    /**
     * The rewarded-video button tap with the user's running total. At 1, 3, 5, 7, 10 and 15 taps
     * the matching Adjust ADJUST_RVCLICK token is tracked too.
     */
    public static void reportRewardClick(Context context, UserInfo userInfo, int total) {
        // Always sent with the running total. A total of 4 sends reward_click "4", matches no case
        // below and tracks nothing in Adjust.
        report(context, userInfo, "reward_click", String.valueOf(total));
        String token = null;
        switch (total) {
            case 1: token = AdjustStats.ParamEvent.ADJUST_RVCLICK1; break;
            case 3: token = AdjustStats.ParamEvent.ADJUST_RVCLICK3; break;
            case 5: token = AdjustStats.ParamEvent.ADJUST_RVCLICK5; break;
            case 7: token = AdjustStats.ParamEvent.ADJUST_RVCLICK7; break;
            case 10: token = AdjustStats.ParamEvent.ADJUST_RVCLICK10; break;
            case 15: token = AdjustStats.ParamEvent.ADJUST_RVCLICK15; break;
        }
        // token stays null for totals outside the milestones, and isEmpty treats null as empty, so
        // only milestone taps reach Adjust.
        if (!TextUtils.isEmpty(token)) {
            AdjustStats.getInstance().rvclick(userInfo, token);
        }
    }

    /**
     * A rewarded video shown (any network).
     */
    public static void reportRewardShow(UserInfo userInfo) {
        // Uses the SDK's stored context, not a caller's, unlike reportRewardClick.
        report(ZenvoNoPaySDK.getContext(), userInfo, "reward_show", "1");
    }

    /**
     * An interstitial shown (any network).
     */
    public static void reportInterstitialShow(UserInfo userInfo) {
        report(ZenvoNoPaySDK.getContext(), userInfo, "inter_show", "1");
    }

    /**
     * An interstitial load requested.
     */
    public static void reportInterstitialLoad(UserInfo userInfo) {
        report(ZenvoNoPaySDK.getContext(), userInfo, "inter_load", "1");
    }

    private static void report(Context context, UserInfo userInfo, final String event, String value) {
        // An event with no account is still reported, under an empty uid.
        String uid = userInfo != null ? userInfo.getUid() : "";
        // The callback only logs. The event name, kept final so the inner class can use it, tags
        // the server's reply or the error message.
        ClientApi.getInstance().reportStats(context, uid, event, value, new RequestCallback<String>() {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void succeedOnResult(String result) {
                LogUtil.i(TAG, event + ": " + result);
            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                LogUtil.e(TAG, event + " failed: " + errorMsg);
            }
        });
    }
}
