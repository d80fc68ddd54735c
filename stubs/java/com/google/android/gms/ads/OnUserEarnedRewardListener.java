// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; hears the reward of a rewarded ad.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem reward);
}
