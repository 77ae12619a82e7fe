/*
 * Lets ad code report a rewarded video's events; only a failed show carries an error code.
 */
package com.zenvono.pay.help;

/**
 * Rewarded-video events: opened, rewarded, closed, or the show failed.
 */
public interface NRewardedVideoAdListener {

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdRewarded();

    void onRewardedVideoAdShowFailed(int errorCode);
}
