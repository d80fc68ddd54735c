/*
 * Loads app open ads and shows them when an activity that is an AdController resumes. The
 * constructor registers the manager for activity lifecycle callbacks. fetchAd tries the ids from a
 * ";"-separated list one at a time, moving to the next id when a load fails. onActivityResumed
 * calls showAdIfAvailable, which shows the ad only if every check passes. Dismissing the ad clears
 * it and starts loading again from the first id. The fields appOpenAd, isShowingAd, adIndex and
 * loadTime are shared between these calls and the SDK callbacks.
 */
package galvinex.com.news.ads.control

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ss.berris.ads.AdConfig
import com.ss.berris.stats.AdAnalytics
import com.ss.common.CommonApplication
import app.config.RemoteConfigManager
import java.util.Date

/** Loads app open ads and shows them when an [AdController] activity is resumed. */
class AppOpenAdManager(private val application: CommonApplication = CommonApplication.getInstance())
:
    Application.ActivityLifecycleCallbacks {

    /** Keep track of the time an app open ad is loaded. */
    private var loadTime: Long = 0

    private val TAG = "openAd3"

    private val analytics = AdAnalytics(application)


    /**
     * Read and split once at construction. For example, "a;b" gives two ids, which are tried in
     * that order.
     */
    private val adIds = AdConfig.getAdIdString(application, AdConfig.getPlacement()).split(";")

    /**
     * Position in adIds of the id to load next. It goes up by one on each load failure and is set
     * back to 0 by resetAndLoad.
     */
    private var adIndex = 0

    init {
        // Registering here means the manager sees every activity's start, resume and destroy from
        // construction onward.
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun fetchAd() {
        Log.d(TAG, "fetchAd.")
        // The flag is checked on every fetch, including fallback attempts, so turning it off also
        // stops a chain of retries part way through.
        if (!RemoteConfigManager().getBoolean(RemoteConfigManager.getAdEnabledAppOpen2Key())) {
            Log.d(TAG, "not enabled")
            return
        }

        // Only one ad is held at a time. A fetch while an ad waits unshown is dropped.
        if (appOpenAd != null) {
            Log.d(TAG, "Have unused ad, no need to fetch another.")
            return
        }

        // Once the index passes the last id, nothing loads until resetAndLoad sets the index back
        // to 0.
        if (adIndex < adIds.size) {
            val adId = adIds[adIndex]
            val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                    Log.d(TAG, "loaded.")
                    appOpenAd = ad
                    // Load time in milliseconds. It is used only for the "gap" event in
                    // showAdIfAvailable.
                    loadTime = (Date()).getTime()
                    analytics.logLoaded(AdConfig.getPlacement())
                }

                override fun onAppOpenAdFailedToLoad(loadAdError: LoadAdError) {
                    // The next id is tried at once. With "a;b;c", failures on a, b and c leave
                    // adIndex at 3, and fetching stops there.
                    Log.d(TAG, "failed. $loadAdError, next -> ${adIndex + 1}")

                    // Handle the error.
                    loadNextAd()
                    analytics.logLoadFailed(
                        AdConfig.getPlacement(),
                        loadAdError.code.toString()
                    )

                }
            }
            val request = createAdRequest()
            AppOpenAd.load(
                application, adId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback
            )

            // Logged once per attempt, so a chain of failures logs one start for each id tried.
            analytics.logLoadStart(AdConfig.getPlacement())

            Log.d(
                TAG,
                "load index(${adIndex}) ->" +
                        " $adId," +
                        " ${createAdRequest().isTestDevice(application)}"
            )
        } else {
            Log.d(TAG, "index($adIndex) >= ids.size")
        }
    }

    private fun loadNextAd() {
        adIndex++
        fetchAd()
    }


    private fun trackEvent(event: String) {
        analytics.logEvent("openAd3", event)
    }

    /**
     * Creates and returns ad request.
     */
    private fun createAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * Check if an ad has been loaded.
     */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null
    }

    private fun resetAndLoad() {
        adIndex = 0
        fetchAd()
    }

    fun loadAd() {
        // Starts again from the first id, so a round of failures does not end app-open ads.
        resetAndLoad()
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d(TAG, "onActivityDestroyed: ${activity.javaClass.simpleName}")
        // The field is cleared only when it still points at this activity, so destroying an older
        // activity does not drop a newer one.
        if (activity == currentActivity) {
            currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        Log.d(TAG, "onActivityResumed: ${activity.javaClass.simpleName}")
        // Stored before showing, so onActivityDestroyed can clear it later.
        currentActivity = activity

        showAdIfAvailable(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(TAG, "onActivityStarted: ${activity.javaClass.simpleName}")
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {

    }

    // -- APP OPEN AD --

    private var appOpenAd: AppOpenAd? = null
    private var isShowingAd = false

    private var currentActivity: Activity? = null

    /**
     * Shows the ad if one isn't already showing.
     */
    fun showAdIfAvailable(activity: Activity?) {
        // Tracked before the AdController filter, so calls that can never show an ad are counted
        // too.
        trackEvent("n_${activity?.javaClass?.simpleName}")
        if (activity !is AdController)
            return


        Log.d(
            TAG,
            "showAdIfAvailable. $isShowingAd, ${isAdAvailable()}, ${activity.javaClass.simpleName}"
        )
        // Each passed check adds a distinct bit: not showing adds 2, ad loaded adds 4, activity
        // ready adds 8. That gives 1, 3, 7 or 15.
        var level = 1
        // If the app open ad is already showing, do not show the ad again.
        if (!isShowingAd) {
            level += 2
            if (isAdAvailable()) {
                level += 4
                if (activity.isReady())
                    level += 8
            } else {
                // Seconds since the last load, in 5-second buckets. For example, 23 seconds gives
                // "gap-4". If no ad has ever loaded, loadTime is 0 and the value counts from the
                // epoch.
                val gap =
                    "gap-${((Date()).time - loadTime) / 1000 / 5}"
                trackEvent(gap)
            }
        }


        // Only 15 passes. For example, an ad that is loaded while the activity is not ready gives
        // 1+2+4 = 7, which is tracked as "unavailable_7".
        if (level == 15) {
            Log.d(TAG, "Will show ad.")
            // Create a fullscreen content callback.
            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d(TAG, "onAdDismissedFullScreenContent")
                        // The ad must be cleared before resetAndLoad, because fetchAd returns
                        // early while appOpenAd is non-null.
                        appOpenAd = null
                        isShowingAd = false
                        activity.pause()

                        resetAndLoad()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d(TAG, "fail to show: ${adError.message}")
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d(TAG, "onAdShowedFullScreenContent")
                        // Set only when the SDK reports the ad on screen. Until then, calls made
                        // after show() can still pass the isShowingAd check.
                        isShowingAd = true
                        activity.load()

                        analytics.logShown(AdConfig.getPlacement())

                    }
                }
            // Level 15 includes the isAdAvailable() bit, so appOpenAd was non-null when it was
            // checked.
            appOpenAd!!.show(activity, fullScreenContentCallback)

            analytics.logShow(AdConfig.getPlacement())
        } else {
            Log.d(TAG, "Can not show ad -> $level")
            trackEvent("unavailable_$level")
        }
    }
}
