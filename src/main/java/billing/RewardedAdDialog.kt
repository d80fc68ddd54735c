/*
 * Drives one rewarded ad at a time for a dialog. startRewardFlow reuses a loaded ad, or creates a
 * new one and loads it, and a successful load shows it at once. The listener maps the ad's
 * callbacks onto open hooks that subclasses override: loading, loaded, displayed and rewarded,
 * then watched on close only if a reward came in. Failures to load or show call onAdFailed. The
 * flow and the listener share the ad, its loaded flag and the rewarded flag, and closing the ad
 * clears them and releases it.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import app.config.RemoteConfigManager
import com.future.launcher.hacksystem.R
import com.ss.common.Logger
import com.ss.common.ads.AdManager
import com.ss.common.ads.RewardedAd
import com.ss.common.ads.RewardedListener
import indi.shinado.piping.pipes.R as PipesR

/**
 * A dialog that loads and shows a rewarded ad on startRewardFlow and reports each stage through
 * its hooks. Without sound the music stream is muted while the ad shows.
 */
open class RewardedAdDialog(val activity: Activity, val from: String, private val sound: Boolean) :
    Dialog(activity, PipesR.style.MGDialog) {

    val adContext: Context get() = activity
    var isAdLoaded = false
        private set

    /** What the last reward gave. */
    protected var rewardAmount = 0
    private var rewarded = false
    private var ad: RewardedAd? = null

    fun startRewardFlow() {
        logEvent("start reward flow")
        val loaded = ad
        // Reached again after a show that returned false, since only the close callback clears
        // isAdLoaded and ad.
        if (isAdLoaded && loaded != null) {
            display(loaded)
            return
        }
        val rewardedAd = AdManager.createRewardedAd()
        // With no ad object from the manager, the flow ends as a failure without loading.
        if (rewardedAd == null) {
            onAdFailed()
            return
        }
        ad = rewardedAd
        onAdLoading()
        rewardedAd.load(adContext, adIds(), object : RewardedListener {
            override fun onRewardedVideoAdLoaded() {
                onAdLoaded()
                isAdLoaded = true
                display(rewardedAd)
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                logEvent("failed to load: $errorCode")
                onAdFailed()
            }

            override fun onRewardedVideoAdFailedToShow(errorCode: Int) {
                logEvent("failed to show: $errorCode")
                mute(false)
                onAdFailed()
            }

            override fun onRewardedVideoAdOpened() = onAdDisplayed()

            override fun onRewardedVideoStarted() {}

            override fun onRewardedVideoCompleted() {}

            override fun onRewardedVideoAdLeftApplication() {}

            // The amount is stored before onRewarded so subclasses can read rewardAmount, and the
            // flag makes the close callback report onAdWatched.
            override fun onRewarded(amount: Int) {
                rewardAmount = amount
                rewarded = true
                onRewarded()
            }

            override fun onRewardedVideoAdClosed() {
                mute(false)
                isAdLoaded = false
                ad = null
                rewardedAd.release(adContext)
                // An ad closed without a reward is only released and calls no hook.
                if (rewarded) onAdWatched()
            }
        })
    }

    private fun display(rewardedAd: RewardedAd) {
        // Cleared for each show so a reward from an earlier ad cannot count for this one.
        rewarded = false
        mute(true)
        if (!rewardedAd.show()) {
            mute(false)
            onAdFailed()
        }
    }

    private fun mute(mute: Boolean) {
        // Dialogs built with sound leave the music stream untouched.
        if (sound) return
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, if (mute) AudioManager.ADJUST_MUTE else AudioManager.ADJUST_UNMUTE, 0)
    }

    /**
     * The reward units to try in turn: rewarded interstitials first unless video only is asked for;
     * the bundled ids when remote config has none.
     */
    private fun adIds(): String {
        val config = RemoteConfigManager()
        val keys = RemoteConfigManager.Companion
        val video = config.getStringConfig(keys.adIdRewardedVideo2Key)
        val ids = if (config.getBoolean(keys.useVideoForRewardOnlyKey)) video
        else listOf(config.getStringConfig(keys.adIdRewardInterstitial2Key), video).filter { it.isNotEmpty() }.joinToString(";")
        // Empty config values are dropped before joining, so one missing id leaves the other alone
        // with no stray ";". The bundled id is used only when the result is empty.
        return ids.ifEmpty { activity.getString(R.string.ad_id_rewarded) }
    }

    fun logEvent(msg: String) = Logger.d("RewardedAdDialog", "$from: $msg")

    open fun onAdLoading() = logEvent("loading")

    open fun onAdLoaded() = logEvent("loaded")

    open fun onAdFailed() = logEvent("failed")

    open fun onAdDisplayed() = logEvent("displayed")

    /** The ad was closed after the reward. */
    open fun onAdWatched() = logEvent("watched")

    /** The user earned the reward (rewardAmount). */
    open fun onRewarded() {}
}
