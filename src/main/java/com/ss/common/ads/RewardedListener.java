package com.ss.common.ads;

/** The callbacks of a rewarded ad; onRewarded carries the amount earned. */
public interface RewardedListener {
    void onRewarded(int amount);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    default void onRewardedVideoAdFailedToShow(int errorCode) {
    }

    void onRewardedVideoCompleted();
}
