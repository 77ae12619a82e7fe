// Stand-in for Facebook Audience Network (com.facebook.ads): the members the ads code calls; no network.
package com.facebook.ads;

public interface S2SRewardedVideoAdExtendedListener extends RewardedVideoAdListener {

    void onRewardedVideoActivityDestroyed();

    void onRewardServerSuccess();

    void onRewardServerFailed();
}
