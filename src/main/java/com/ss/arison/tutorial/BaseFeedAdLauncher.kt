/*
 * On each resume this launcher either shows a feed ad that was loaded earlier or checks whether
 * the current ad space is due and loads one. A loaded ad is shown in an overlay, and closing it
 * can lead to a go-premium prompt or a remove-ad confirmation that pushes the space's next allowed
 * display time forward. isAdAvailable decides whether to load, using premium state, whether the
 * space is enabled, and the minutes since the last display stored under "ad_space_<space>".
 * loadFeedAd waits for the application to be initiated and ignores calls while another load is
 * pending. All shared state lives in the instance fields and is read and written from these
 * callbacks.
 */
package com.ss.arison.tutorial

import android.os.Handler
import android.view.ViewGroup

import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.berris.PurchaseFlow
import com.ss.berris.RemoveAdHost
import com.ss.berris.ads.AdConfig
import com.ss.berris.flags.FlagPair
import com.ss.berris.analytics.Analytics
import com.ss.common.CommonApplication
import com.ss.common.Logger
import com.ss.common.ads.AdManager
import com.ss.common.ads.AdsAgent
import app.config.RemoteConfigManager
import org.greenrobot.eventbus.Subscribe

abstract class BaseFeedAdLauncher : BaseBannerAdLauncher() {
    /**
     * The ad that has loaded but not yet been shown, and the space it was loaded for; onResume
     * shows it when set, and displayAd clears it.
     */
    private var interstitialScheduledSpace = 0
    private var interstitialAdScheduledAd: AdsAgent? = null
    private val handler = Handler()

    /**
     * Counts isAdAvailable checks made after a dialog ad was shown; when it reaches the remote max
     * it resets to 0 and that check uses a zero-minute interval.
     */
    private var visibleCount = 0
    /**
     * Set when an ad is displayed and cleared when its overlay closes; isAdAvailable uses it to
     * choose which interval applies.
     */
    private var hasDialogAdDisplayed = false
    /**
     * Blocks overlapping loads; the error callback, the loaded callback and the missing-agent
     * branch each clear it.
     */
    private var isAdLoading = false
    private var isRemoveAdOnHold = false

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    @Subscribe
    fun onPremiumChangedEvent(event: FlagPair) {
        // Removes any ad overlay on screen once the primary flag turns on.
        if (event.primary) {
            overlay?.dismiss()
        }
    }

    private var overlay: Overlay? = null

    private fun logDebug(s: String) {
        Logger.d(FEED_AD_TAG, s)
    }

    override fun onResume() {
        super.onResume()
        isPaused = false

        // A pending ad takes priority, so no availability check or new load happens while one is
        // waiting.
        if (interstitialAdScheduledAd != null) {
            displayAd(interstitialScheduledSpace, interstitialAdScheduledAd!!)

        } else {
            // While the remove-ad prompt is pending, no new ad is loaded; either answer clears this
            // flag.
            if (isRemoveAdOnHold) {
                logDebug("disable ad on hold")
                return
            }

            if (!isAdAvailable(AdConfig.currentSpace())) {
                return
            }

            // The space is read again inside the callback, so the stored space is the one current
            // when loading finished.
            loadFeedAd(AdConfig.currentSpace()) { feedAd ->
                interstitialScheduledSpace = AdConfig.currentSpace()
                interstitialAdScheduledAd = feedAd

                // a paused launcher keeps the ad and shows it on the next resume
                if (!isPaused) {
                    displayAd(interstitialScheduledSpace, interstitialAdScheduledAd!!)
                }
            }
        }
    }

    private fun displayAd(adSpace: Int, ad: AdsAgent) {

        ad.let {
            overlay?.dismiss()

            val displayMills = System.currentTimeMillis()
            // Resets the clock that isAdAvailable measures the interval from.
            configurations.updateCampaignLastDisplayTime("ad_space_$adSpace")
            adTracker.recordDisplay(adSpace)

            hasDialogAdDisplayed = true
            logDebug("do display: $adSpace")

            val feedAd = ad.createAdView(
                    that,
                    RemoteConfigManager().getLongConfig(RemoteConfigManager.NOTIFICATION_AD_TYPE_KEY)
            )

            // Cleared before the overlay opens, so the next resume does not show the same ad
            // again.
            interstitialAdScheduledAd = null

            overlay = displayOverlay(feedAd, null, 300, ViewGroup.LayoutParams.WRAP_CONTENT, object : AdvanceConsole.ViewEventCallback {
                override fun onFocusChange(hasFocus: Boolean) {

                }

                // Returning true after the follow-up prompts are handled; the prompts only run
                // when the go-premium remote flag is on.
                override fun onViewClosed(): Boolean {
                    hasDialogAdDisplayed = false
                    if (remoteConfig.getBoolean(RemoteConfigManager.GO_PREMIUM_AFTER_RESUME_AD_KEY)) {
                        val max = remoteConfig.getSuffixedInt(that, RemoteConfigManager.GO_PREMIUM_AFTER_RESUME_AD_MAX_KEY, 1)
                        val displayTimes = configurations.getCampaignDisplayTimes("go_premium_after_resume_ads")
                        logDebug("go premium: $max, $displayTimes")
                        // The go-premium screen is offered while its display count stays below the
                        // remote max, which defaults to 1; after that the remove-ad path is tried.
                        if (displayTimes < max) {
                            configurations.updateCampaignLastDisplayTime("go_premium_after_resume_ads")
                            (that as PurchaseFlow).goPremium(true, "feedAd") {

                            }

                        } else if (that is RemoveAdHost) {
                            val skip = configurations.getCampaignDisplayTimes("removeAdSkip")
                            logDebug("skip: $skip")
                            if (remoteConfig.getSuffixedBoolean(that, RemoteConfigManager.REMOVE_AD_ENABLED_KEY, true)) {
                                // The remove-ad confirmation is offered only while the skip count
                                // read above stays below the remote max, which defaults to 2.
                                if (skip < remoteConfig.getSuffixedInt(that, RemoteConfigManager.REMOVE_AD_ENABLED_MAX_KEY, 2)) {
                                    isRemoveAdOnHold = true
                                    (that as RemoveAdHost).requestRemoveAdConfirm {
                                        if (it) {
                                            // push the next display of this ad space back by the configured hours
                                            val hours = remoteConfig.getSuffixedInt(that, RemoteConfigManager.REMOVE_AD_PERIOD_HOUR_KEY, RemoteConfigManager.DEFAULT_REMOVE_AD_PERIOD_HOUR)
                                            // With hours = 24, time = now + 86,400,000 ms; storing
                                            // this future time makes the elapsed value in
                                            // isAdAvailable negative, so the space stays
                                            // unavailable until that time plus its interval has
                                            // passed.
                                            val time = System.currentTimeMillis() + HOUR * hours.toLong()
                                            configurations.updateCampaignLastDisplayTime("removeAdSkip", 0)
                                            configurations.updateCampaignLastDisplayTimeLong("ad_space_${AdConfig.currentSpace()}", time)
                                            overlay?.dismiss()
                                        } else {
                                            // A decline is recorded under the same removeAdSkip
                                            // key that the skip count is read from.
                                            configurations.updateCampaignLastDisplayTime("removeAdSkip")
                                        }
                                        isRemoveAdOnHold = false
                                    }
                                }
                            }
                        }
                    }

                    return true
                }
            })

        }
    }

    fun isAdAvailable(space: Int): Boolean {
        val max = remoteConfig.getLongConfig(RemoteConfigManager.AD_WINDOW_MAX_VISIBLE_2_KEY)
        // Example with max = 3 after a dialog ad: the first and second checks use the reload gap,
        // and the third resets the count and uses an interval of 0.
        var intervalInMinutes = if (hasDialogAdDisplayed) {
            if (++visibleCount >= max) {
                visibleCount = 0
                0
            } else {
                remoteConfig.getLongConfig(RemoteConfigManager.AD_GAP_WINDOW_RELOAD_2_KEY).toInt()
            }
        } else {
            AdConfig.intervalMinutes(space)
        }

        var last = configurations.getCampaignLastDisplayTime("ad_space_$space", 0L)
        // With no stored time, the first check records now and fails, so the space must wait one
        // full interval.
        if (last == 0L) {
            //it's a new time stamp. set the last to now to make sure campaign won't run at the first install
            last = System.currentTimeMillis()
            configurations.updateCampaignLastDisplayTime("ad_space_$space")
        }

        val r = System.currentTimeMillis() - last
        logDebug("${System.currentTimeMillis()}, $last, $r")
        // Whole minutes, rounded down: 150,000 ms gives 2. A negative value, such as a future time
        // set by a remove-ad confirmation, gives -1, which fails any interval of 0 or more.
        val duration = if (r < 0) -1L else (r / (1000 * 60.toLong()))

        // The analytics pair tells apart a load after the max count ("maxV"), after the reload gap
        // ("reload") or with no dialog shown yet ("load"), and the matching not-due cases.
        val hasDisplayStatus = if (duration >= intervalInMinutes) {
            "loadFAd" to if (hasDialogAdDisplayed) {
                if (visibleCount == 0) "maxV" else "reload"
            } else {
                "load"
            }
        } else {
            "noFAd" to if (hasDialogAdDisplayed) {
                "displayed"
            } else {
                "notDisplayed"
            }
        }

        val isPremium = (that as PurchaseFlow).isAdBlocked()
        val isEnabled = AdConfig.isEnabled(space)

        Analytics.logEvent(that, hasDisplayStatus.first, hasDisplayStatus.second)
        // An ad is available only if the user is not ad-blocked, the space is enabled and the
        // interval has passed.
        val b = !isPremium && isEnabled && duration >= intervalInMinutes
        Logger.d(
                FEED_AD_TAG,
                "ad available: blocked[$isPremium], type[$space], visible[$visibleCount], MAX[$max], hasDialogAdDisplayed[$hasDialogAdDisplayed], enabled[$isEnabled], length[$duration], interval[$intervalInMinutes] -> $b"
        )
        return b
    }

    private fun loadFeedAd(space: Int, onLoad: (ad: AdsAgent) -> Unit) {
        val instance = CommonApplication.getInstance()
        // Retries itself every 2,500 ms until the application reports it is initiated, keeping the
        // same space and callback.
        if (!instance.isInitiated) {
            logDebug("mopub not initiated yet")
            handler.postDelayed({
                loadFeedAd(space, onLoad)
            }, 2500)

            return
        }

        // A second request during a load is dropped, and its callback is never called.
        if (isAdLoading) {
            logDebug("ad is being loaded")
            return
        }

        isAdLoading = true
        // Each request is counted only after both guards pass.
        adTracker.recordRequest(space)

        logDebug("loadFeedAd $space")

        // Any earlier loaded ad that was not shown is dropped before a new load starts.
        interstitialAdScheduledAd = null
        adTracker.recordLoadStart(space)

        var feedAgent = AdManager.agent
        if (feedAgent != null) {
            logDebug("init")
            feedAgent.load(that, AdConfig.adId(that, space))
            feedAgent.setListener(object : AdsAgent.AdsAgentListener {
                override fun onError(adsAgent: AdsAgent?, message: String?) {
                    isAdLoading = false
                    logDebug("onError:$message")
                    adTracker.recordLoadError(space, message ?: "NULL")
                }

                override fun onAdLoaded(adsAgent: AdsAgent?) {
                    isAdLoading = false
                    logDebug("onAdLoaded:${adsAgent?.adId}")
                    adTracker.recordLoaded(space)
                    // onLoad runs only when the listener gets a non-null agent.
                    adsAgent?.let(onLoad)
                }
            })
            feedAgent.start()
        } else {
            // Without an agent nothing loads, and the flag is cleared so a later resume can try
            // again.
            logDebug("null")
            isAdLoading = false
        }
    }

    companion object {
        private const val FEED_AD_TAG = "FeedAdLauncher"
        /**
         * One hour in milliseconds, used to turn the remote hour count into a timestamp.
         */
        private const val HOUR = 3600000L
    }
}
