// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; the reward of a legacy rewarded video: one
// unit for each video watched to its close.
package com.google.android.gms.ads.reward;

public final class RewardItem {

    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
