package galvinex.com.news.ads.ieagent

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import galvinex.com.news.R
import galvinex.com.news.ads.nativead.NativeAdActivity
import com.ss.common.ads.AdController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IEInterstitialAdsAgentTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var loaded: AdController? = null
    private var failed: String? = null
    private val listener = object : AdController.LoadListener {
        override fun onLoaded(ad: AdController) { loaded = ad }
        override fun onFailed(message: String) { failed = message }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun load(ids: String) = IEInterstitialAdsAgent().apply {
        load(activity, ids)
        loadAd(listener)
    }

    // "key:id;key:id" in order: the native interstitial without an id fails, the entry without a
    // colon is skipped, and the legacy interstitial loads and shows.
    @Test
    fun failsOverInOrderSkippingAnEntryWithoutColon() {
        val agent = load("adn:;bad;ad:resume")
        idle()
        assertTrue(loaded is AdmobInterstitialAd)
        assertEquals(AdController.resultShown, agent.show(null))
    }

    // The native interstitial is shown full screen by NativeAdActivity; closing it closes the ad.
    @Test
    fun showsTheNativeInterstitialFullScreen() {
        var closed = false
        val agent = load("adn:native")
        idle()
        assertEquals(AdController.resultShown, agent.show(object : AdController.ShowListener {
            override fun onClosed() { closed = true }
        }))

        val screen = Robolectric.buildActivity(NativeAdActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        assertEquals("Sample ad", screen.get().findViewById<TextView>(R.id.feed_item_title).text.toString())
        screen.get().findViewById<TextView>(R.id.btn_close).performClick()
        screen.pause().stop().destroy()
        assertTrue(closed)
    }

    // Once every entry failed, show reports "not ready", so a caller waiting on it goes on.
    @Test
    fun reportsNotReadyWhenEveryEntryFailed() {
        val agent = load("adn:;ad:")
        idle()
        assertEquals("1", failed)
        assertEquals(AdController.resultNotReady, agent.show(null))
    }

    // A loaded ad that was never shown serves the next agent with the same ids at once, until shown.
    @Test
    fun keepsALoadedUnshownAdForTheNextAgent() {
        load("ad:cached").also { idle() }.destroy()
        loaded = null

        val next = load("ad:cached")
        assertTrue(loaded is CachedInterstitialAd)
        assertEquals(AdController.resultShown, next.show(null))
        idle()
        assertNull(AdCache.getInstance().get("ad:cached"))
    }
}
