/*
 * Base launcher activity that runs interstitial and feed (banner) ads around its lifecycle.
 * onCreate preloads one interstitial and the banner, loadInterstitialAd keeps a single ready
 * AdController in interstitialAd, and displayOrLoad hands it to showAd, which reports a
 * DisplayResult to the caller's callback. Pause and resume are tracked: a display requested while
 * paused is stored in resumeAction and run on the next onResume. A failed display can arm
 * forceDisplayPending so the next loaded ad is shown at once. Quitting goes through onQuit, and a
 * successful resume display can lead to the premium purchase flow.
 */
package com.ss.berris.ads

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import billing.BillingHelper
import billing.BillingInfo
import com.future.launcher.hacksystem.R
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.arison.multiple.BaseThemePreviewLauncher
import com.ss.berris.AdHost
import com.ss.berris.IPreview
import com.ss.berris.analytics.AdAnalytics
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.StatsConfig
import com.ss.berris.configs.ThemeApplier
import com.ss.berris.home.BaseHome
import com.ss.berris.market.CampaignHelper
import com.ss.common.DefaultApplication
import com.ss.common.ads.AdController
import com.ss.common.ads.AdManager
import com.ss.common.ads.AdsAgent
import app.config.RemoteConfigManager
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.pipes.R as PipesR
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Subclasses hook in through onFirstResume and onAdNotDisplayed; the timing of every ad display is
 * decided in this class.
 */
abstract class AdActivity : BaseHome(), AdHost {

    lateinit var adAnalytic: AdAnalytics
    /**
     * Set to true once any interstitial reports onShown; nothing here resets it.
     */
    private var adShown: Boolean = false

    private val remoteConfig: RemoteConfigManager = RemoteConfigManager()
    /**
     * Set before each exit-ad display request in onQuit; this class never resets it.
     */
    var exitAdRequested: Boolean = false
    /**
     * Read by updatePremiumCampaign, which looks up the premium SKU's price here; a missing entry
     * gives an empty price.
     */
    val skuItems: HashMap<String, SkuItem> = HashMap()

    /**
     * Set by onPreviewEvent and cleared only by a ThemeAppliedEvent; while it is set, a plain
     * resume uses previewReturnType instead of resumeType.
     */
    private var reloadOnResume = false
    /**
     * Makes the very first onResume skip ad display and call onFirstResume instead.
     */
    private var firstResume = true
    /**
     * Set when a premium-type ad is displayed, so the following onResume shows nothing and clears
     * it.
     */
    private var premiumDisplayed = false

    /**
     * Mirrors onPause and onResume; showAd checks it to defer displays while the activity is in
     * the background.
     */
    private var paused = false

    //show the next loaded ad at once after a failed display
    private var forceDisplayPending = false

    //used for onResume
    private var pausedDisplayPending = false


    /**
     * Called once, on the first onResume, in place of any resume ad.
     */
    open fun onFirstResume() {}

    /**
     * The purchase check only runs when the price is empty, the currency list is empty, or the
     * price starts with one of the list's semicolon-separated entries. For example, with 3
     * recorded displays, an offset of 1 and a gap of 2, times is 4 and 4 % 2 == 0, so
     * BillingHelper.buy is called; with times 5 it is not.
     */
    fun updatePremiumCampaign() {
        val price = skuItems[BillingInfo.Widgets.premiumSku()]?.price ?: ""
        val currency = remoteConfig.getStringConfig(RemoteConfigManager.toManyAdsCurrenciesKey)
        val invalidCurrency = currency.split(";").any { price.startsWith(it) }
        logDebug("$currency, $price, $invalidCurrency")
        if (currency.isEmpty() || price.isEmpty() || invalidCurrency)
            if (remoteConfig.getBoolean(RemoteConfigManager.goPremiumAfterArisPageAdKey)) {
                val gap = remoteConfig.getLongConfig(RemoteConfigManager.goPremiumAfterAdsGapKey)
                val initalTimes = remoteConfig.getLongConfig(RemoteConfigManager.gpaaOffsetKey)
                val times = configurations.getCampaignDisplayTimes("go_premium_after_ads") + initalTimes
                logDebug("$currency, $price, $invalidCurrency -> $times, $gap, $initalTimes")
                if (times % gap == 0)
                    BillingHelper.buy(this, "Ads") { }
                // The campaign display time is updated on every pass through this branch, whether
                // or not the purchase flow was opened.
                configurations.updateCampaignLastDisplayTime("go_premium_after_ads")
            }
    }

    /**
     * With the quit dialog enabled, the dialog decides whether to finish; otherwise the exit ad is
     * shown and the activity finishes from its callback.
     */
    override fun onQuit() {
        super.onQuit()
        Analytics.logEvent(this, "try_quit")
        if (remoteConfig.getBoolean(RemoteConfigManager.showQuitDialogKey)) {
            val dialog = Dialog(this, PipesR.style.MGDialog)
            dialog.setContentView(R.layout.dialog_exit)
            dialog.show()

            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
                dialog.dismiss()
                Analytics.logEvent(this, "do_quit")
                finish()
            }

            // Cancelling, by button or by back, loads a new exit interstitial so a later quit has
            // one ready.
            dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener {
                dialog.dismiss()
                logDebug("reload")
                loadInterstitialAd(AdConfig.exitType)
            }

            dialog.setOnCancelListener {
                logDebug("reload")
                loadInterstitialAd(AdConfig.exitType)
            }

            // The exit ad is displayed as the dialog opens, with no completion callback.
            if (isAdEnabled(AdConfig.exitType)) {
                exitAdRequested = true
                displayOrLoad(AdConfig.exitType)
            }
            // A loaded feed ad fills the banner slot and the method returns, so the campaign
            // banner is only scheduled when banners are disabled or no feed view is available.
            if (isAdEnabled(AdConfig.bannerType)) {
                val container = dialog.findViewById<ViewGroup>(R.id.banner)
                container.removeAllViews()
                val feedView = getFeedAdView()
                if (feedView != null) {
                    logDebug("banner not null")
                    container.addView(feedView)
                    return
                }
            }
            // After 200 ms the divider is hidden and a campaign banner for the exit slot is shown
            // in the same container.
            Handler().postDelayed({
                dialog.findViewById<View>(R.id.line).visibility = View.GONE
                CampaignHelper(this, preferences, null).showBanner(this, RemoteConfigManager.campaignExitKey, dialog.findViewById(R.id.banner), true, "quit")
            }, 200)
        } else {
            // Finish runs from the callback for every result. It runs at once for NOT_AVAILABLE,
            // INSTANCE_IS_NULL, NOT_READY or ERROR, only after the ad closes for SUCCEED, and
            // waits for onResume if the display was deferred.
            exitAdRequested = true
            displayOrLoad(AdConfig.exitType) { this.finish() }
        }
    }

    /**
     * Only the two pipe ids checked here mark that the next resume should use the preview-return
     * ad type.
     */
    override fun onPreviewEvent(pipeId: Int) {
        if (pipeId == 10 || pipeId == 19) {
            reloadOnResume = true
        }
    }

    /**
     * Holds the delayed load retries; onDestroy clears it.
     */
    private val handler = Handler()
    private var loadingInterstitial = false
    private var pendingAdType = 0
    /**
     * The single preloaded interstitial that displayOrLoad shows; a newer stored load destroys and
     * replaces it.
     */
    private var interstitialAd: AdController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        adAnalytic = AdAnalytics(this)
        // Only the first enabled type is preloaded, tried in this order: resume, then premium,
        // then exit.
        when {
            isAdEnabled(AdConfig.resumeType) ->
                loadInterstitialAd(AdConfig.resumeType)
            isAdEnabled(AdConfig.premiumType) ->
                loadInterstitialAd(AdConfig.premiumType)
            isAdEnabled(AdConfig.exitType) ->
                loadInterstitialAd(AdConfig.exitType)
        }

        // The banner is preloaded here so that getFeedAdView can give the exit dialog a view.
        if (isAdEnabled(AdConfig.bannerType) && !adSettings.isBannerHidden()) {
            loadBannerAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // stops the retries that wait for the application to be initiated
        handler.removeCallbacksAndMessages(null)

        // Releases the stored interstitial and drops the reference.
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * Order matters. The first resume, a display deferred while paused, and a skip after a premium
     * ad each end the method before any resume ad is chosen.
     */
    override fun onResume() {
        super.onResume()

        paused = false

        if (firstResume) {
            firstResume = false
            onFirstResume()
            return
        }

        if (pausedDisplayPending) {
            pausedDisplayPending = false
            resumeAction()
            return
        }

        if (premiumDisplayed) {
            premiumDisplayed = false
            logDebug("do not display because premium has displayed")
            return
        }

        val type =
                if (reloadOnResume) AdConfig.previewReturnType
                else AdConfig.resumeType

        // When the configuration changed and the plugin is a theme preview launcher, the first
        // action shows the theme-change ad and the second reapplies the restored theme.
        if (configurations.hasConfigChanged() && launcherPlugin is BaseThemePreviewLauncher) {
            (launcherPlugin as BaseThemePreviewLauncher)
                    .confirmThemeChange({
                        displayOrLoad(AdConfig.themeChangeType)
                    }, {
                        ThemeApplier.applyTheme(this, configurations.restoredTheme, "")
                    })
        } else displayOrLoad(type) {
            logDebug("display resume type $type: $it")
            when (it) {
                DisplayResult.SUCCEED -> {
                    updatePremiumCampaign()
                }
                DisplayResult.NOT_AVAILABLE -> {
                    logDebug("adNotAvailableOnResume")
                    onAdUnavailable()
                }
                else -> {
                    logDebug("adNotDisplayedOnResume")
                    onAdNotDisplayed()
                }
            }
        }
    }

    /**
     * Clears reloadOnResume so later resumes go back to resumeType, and passes the theme on when
     * the plugin supports previews.
     */
    @Subscribe
    fun onThemeApplied(event: ThemeAppliedEvent) {
        reloadOnResume = false
        if (launcherPlugin is IPreview) {
            (launcherPlugin as IPreview)
                    .onThemeApplied(event.theme)
        }
    }

    fun onAdUnavailable() {
        onAdNotDisplayed()
    }

    open fun onAdNotDisplayed() {}

    /**
     * The previous feed ad is set to null first, so getFeedAdView returns nothing until this agent
     * reports onAdLoaded. A null agent from AdManager leaves the banner empty.
     */
    private fun loadBannerAd() {
        val adType = AdConfig.bannerType
        adAnalytic.onBannerRequest(adType)

        logDebug("load banner")
        //load banner ad
        feedAd = null
        adAnalytic.onLoad(adType)
        val agent = AdManager.createFeedAd()
        if (agent == null) {
            logDebug("null")
            return
        }

        logDebug("init banner")
        agent.init(this, AdConfig.getUnitId(this, adType))
        agent.setListener(object : AdsAgent.AdsAgentListener {
            override fun onError(agent: AdsAgent?, error: String?) {
                logDebug("onError:$error")
                adAnalytic.onLoadFailed(adType, error ?: "NULL")
            }

            override fun onAdLoaded(agent: AdsAgent?) {
                logDebug("onAdLoaded:" + agent?.getNetworkName())
                adAnalytic.onLoaded(adType)
                feedAd = agent
            }
        })
        agent.load()
    }

    private var feedAd: AdsAgent? = null

    private var displayCallback: (DisplayResult) -> Unit = { }
    private var resumeAction: () -> Unit = {}

    /**
     * With display true, the ad is shown as soon as it loads and callback gets the result.
     * Otherwise the ad either fills a pending forced display or becomes the stored interstitialAd.
     * Failed loads are only reported to analytics, with no retry here.
     */
    private fun loadInterstitialAd(adType: Int, display: Boolean = false, callback: (DisplayResult) -> Unit = { }) {

        // Until the application reports it is initiated, the same call is retried every 2500 ms
        // with the same arguments; onDestroy cancels these retries.
        if (!DefaultApplication.getInstance().isInitiated) {
            logDebug("mopub not initiated yet")
            handler.postDelayed({
                loadInterstitialAd(adType, display, callback)
            }, 2500)
            return
        }

        val id = AdConfig.getUnitId(this, adType)
        logDebug("load interstitial, $adType, $id")
        // Without a controller from AdManager the load ends silently, and any stored interstitial
        // stays in place.
        val interstitial = AdManager.createInterstitial() ?: return
        interstitial.init(this, id)

        val before = System.currentTimeMillis()

        adAnalytic.onLoad(adType)
        logDebug("loading ad...." + adType + ", " + id)
        interstitial.load(object : AdController.LoadListener {
            override fun onLoaded(ad: AdController) {
                logDebug("ad loaded")
                adAnalytic.onLoaded(adType)
                loadingInterstitial = false
                if (display) {
                    logDebug("should display")
                    showAd(ad, adType, callback)
                } else {
                    // A force display armed by a failed showAd takes this ad and the stored
                    // callback, and the ad is then not kept in interstitialAd.
                    if (forceDisplayPending) {
                        forceDisplayPending = false
                        adAnalytic.onForceDisplay(adType)
                        logDebug("force display")
                        showAd(ad, adType, displayCallback)
                    } else {
                        pendingAdType = adType
                        // the ad it replaces is released
                        interstitialAd?.destroy()
                        interstitialAd = interstitial
                    }
                }
            }

            override fun onFailed(msg: String) {
                adAnalytic.onLoadFailed(adType, msg)
            }
        })
    }

    /**
     * While paused, the display is deferred to onResume. Otherwise the result of show decides
     * whether the callback runs now (NOT_READY, ERROR) or after the ad closes (SUCCEED).
     */
    private fun showAd(ad: AdController, adType: Int, then: (DisplayResult) -> Unit) {
        logDebug("displayAd")
        if (paused) {
            logDebug("paused")
            adAnalytic.onPausedDisplay(adType)
            pausedDisplayPending = true
            // The closure keeps the ad, type and callback, so onResume repeats this call with
            // them; a later paused display overwrites it.
            resumeAction = {
                logDebug("display ad on resume")
                adAnalytic.onResumeDisplay(adType)
                showAd(ad, adType, then)
            }
            return
        }

        adAnalytic.onDisplay(adType)
        val result = ad.show(object : AdController.ShowListener {
            override fun onShown(ad: AdController) {
                logDebug("adShow")
                adShown = true
                // The display time is stored in preferences per ad type.
                preferences.setLastAdDisplayTime(adType, System.currentTimeMillis())
                adAnalytic.onShown(adType)

                if (adType == AdConfig.previewReturnType)
                    StatsConfig.record(this@AdActivity, "show_iad")
            }

            override fun onClosed() {
                logDebug("adClosed")
                then(DisplayResult.SUCCEED)
            }

            override fun onClicked(ad: AdController) {
                logDebug("adClicked")
                adAnalytic.onClicked(adType)
            }
        })

        logDebug("callshow: $result")

        if (result != AdController.resultShown) {
            adAnalytic.onShowFailed(adType)
            if (result == AdController.resultNotReady) {
                then(DisplayResult.NOT_READY)
            }

            if (result == AdController.resultError) {
                then(DisplayResult.ERROR)
            }

            // With force display configured, the callback is kept and the next ad loaded without
            // display=true is shown at once by loadInterstitialAd.
            if (remoteConfig.getBoolean(RemoteConfigManager.forceDisplayWhenNotReadyKey)) {
                adAnalytic.onForceDisplayScheduled(adType)
                forceDisplayPending = true
                displayCallback = then
            }
        } else {
            // After a successful show, non-exit types are reloaded when the config asks for it;
            // exit ads are reloaded from the exit dialog's cancel paths instead.
            if (adType != AdConfig.exitType) {
                if (remoteConfig.getBoolean(RemoteConfigManager.alwaysReloadInterstitialAdKey)) {
                    logDebug("reload")
                    loadInterstitialAd(adType)
                }
            }
        }
    }

    /**
     * Returns a view from the last loaded feed ad and counts it as a banner display, or returns
     * null when none has loaded.
     */
    private fun getFeedAdView(): View? {
        val adType = AdConfig.bannerType
        logDebug("displayFeedAd: $feedAd")
        if (feedAd != null) {
            adAnalytic.onDisplay(adType)

            return feedAd!!.getAdView(this, AdConfig.feedLayout)
        }
        return null
    }

    /**
     * Only shows and never starts a load. It uses the stored interstitialAd, reports
     * INSTANCE_IS_NULL when none is stored, or reports NOT_AVAILABLE when the type is disabled.
     */
    fun displayOrLoad(adType: Int, then: (DisplayResult) -> Unit = { }) {
        if (isAdEnabled(adType)) {
            interstitialAd?.apply {
                showAd(this, adType, then)
                // Marks the premium display so the next onResume is skipped.
                if (adType == AdConfig.premiumType)
                    premiumDisplayed = true
            } ?: run {
                adAnalytic.onInstanceNull(adType)
                logDebug("instance null")
                then(DisplayResult.INSTANCE_IS_NULL)
            }
        } else {
            adAnalytic.onNotAvailable(adType)
            then(DisplayResult.NOT_AVAILABLE)
        }
    }

    /**
     * AdAvailability decides availability per type from the stored preferences.
     */
    private fun isAdEnabled(adType: Int): Boolean {
        return AdAvailability.isAvailable(preferences, adType)
    }

    /**
     * Result passed to display callbacks; SUCCEED is sent when the ad closes, not when it opens.
     */
    enum class DisplayResult {
        SUCCEED,
        NOT_AVAILABLE,
        NOT_READY,
        INTERNAL_ERROR,
        INSTANCE_IS_NULL,
        PAUSED,
        ERROR
    }
}
