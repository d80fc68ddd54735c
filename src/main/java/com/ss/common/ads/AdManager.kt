/*
 * Factory for ad agents: each call constructs a new agent from the galvinex ads library, returned
 * through the app's ad interfaces. The agent and ad properties and obtainController work the same
 * way, so every read yields another instance.
 */
package com.ss.common.ads

import galvinex.com.news.ads.ieagent.AdmobBannerAdsAgent
import galvinex.com.news.ads.ieagent.IEAdsAgent
import galvinex.com.news.ads.ieagent.IEInterstitialAdsAgent
import galvinex.com.news.ads.ieagent.IERewardedAd

/** Hands out a new ad of each format, each failing over along its "key:id;key:id" list. */
class AdManager {
    companion object {
        @JvmStatic
        fun createFeedAd(): AdsAgent? = IEAdsAgent()

        @JvmStatic
        fun createInterstitial(): AdController? = IEInterstitialAdsAgent()

        @JvmStatic
        fun createRewardedAd(): RewardedAd? = IERewardedAd()

        @JvmStatic
        fun createBanner(): AdsBannerAgent? = AdmobBannerAdsAgent()

        val agent: AdsAgent?
            get() = createFeedAd()

        val ad: AdController?
            get() = createInterstitial()

        @JvmStatic
        fun obtainController(): AdController? = createInterstitial()
    }
}
