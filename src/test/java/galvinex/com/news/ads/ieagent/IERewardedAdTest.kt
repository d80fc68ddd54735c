package galvinex.com.news.ads.ieagent

import android.app.Activity
import android.os.Looper
import com.ss.common.ads.RewardedListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class IERewardedAdTest {

    private val events = mutableListOf<String>()

    private val listener = object : RewardedListener {
        override fun onRewarded(amount: Int) { events += "rewarded $amount" }
        override fun onRewardedVideoAdLoaded() { events += "loaded" }
        override fun onRewardedVideoAdOpened() {}
        override fun onRewardedVideoStarted() {}
        override fun onRewardedVideoAdClosed() { events += "closed" }
        override fun onRewardedVideoAdLeftApplication() {}
        override fun onRewardedVideoAdFailedToLoad(errorCode: Int) { events += "failed $errorCode" }
        override fun onRewardedVideoCompleted() {}
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // J16: the rewarded interstitial has no unit id and fails; the chain moves on to the rewarded
    // video, which is shown and, once the user closes it, grants its reward to the caller.
    @Test
    fun failsOverAndGrantsTheReward() {
        val ad = IERewardedAd()
        ad.load(activity, "ai:;ad:video", listener)
        idle()
        assertEquals(listOf("loaded"), events)

        assertTrue(ad.show())
        idle()
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf("loaded", "rewarded 1", "closed"), events)
    }

    // The rewarded interstitial is shown over the Activity it was loaded with, and its reward is 10.
    @Test
    fun skipsAnEntryWithoutColonAndShowsTheRewardedInterstitial() {
        val ad = IERewardedAd()
        ad.load(activity, "ai;ai:interstitial", listener)
        idle()
        assertTrue(ad.show())
        idle()
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf("loaded", "rewarded 10", "closed"), events)
    }

    @Test
    fun reportsMinusOneWhenEveryEntryFails() {
        IERewardedAd().load(activity, "ad:;ai:", listener)
        idle()
        assertEquals(listOf("failed -1"), events)
    }
}
