// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; the reward a rewarded interstitial reports
// when the user closes it after it was shown.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}
