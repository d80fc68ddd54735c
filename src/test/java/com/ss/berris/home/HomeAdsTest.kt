package com.ss.berris.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.future.launcher.hacksystem.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ss.berris.ads.AdConfig
import com.ss.berris.flags.FlagPair
import galvinex.com.news.ads.nativead.NativeAdActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeAdsTest {

    private val looper = shadowOf(Looper.getMainLooper())

    private fun idle(seconds: Long) = looper.idleFor(Duration.ofSeconds(seconds))

    // The remote config stand-in serves its defaults only; a switch is put in its values here.
    @Suppress("UNCHECKED_CAST")
    private fun remoteValues() = FirebaseRemoteConfig::class.java.getDeclaredField("values")
        .apply { isAccessible = true }.get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>

    @After
    fun clearSwitch() {
        remoteValues().remove("goPremiumAfterResumeAd")
    }

    private fun dialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)

    // J12: back on the home after the interstitial has loaded, the resume ad is shown (the native
    // interstitial first in the failover list, full screen) and its display time starts the interval.
    @Test
    fun resumeShowsTheInterstitial() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        idle(5)
        shadowOf(home).clearNextStartedActivities()
        controller.pause().resume()
        idle(1)
        assertEquals(NativeAdActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.preferences.getLastShownTime(AdConfig.resumeType) > 0)
    }

    // J14: the feed ad shows in an overlay on resume; premium closes it; closing it offers premium
    // once, then the remove-ad prompt: after a no the next resume shows the ad again, and a yes keeps
    // the next resume free of it.
    @Test
    fun feedAdOverlayThenPremiumOfferThenRemoveAdPrompt() {
        remoteValues()["goPremiumAfterResumeAd"] = "true"
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle(2)
        val overlays = controller.get().findViewById<ViewGroup>(R.id.new_window_place_holder)
        assertNotNull(overlays.findViewById(R.id.feed_item_title))
        EventBus.getDefault().post(FlagPair(true, false))
        assertEquals(0, overlays.childCount)

        controller.pause().resume()
        idle(1)
        overlays.findViewById<View>(R.id.overlay_close).performClick()
        assertEquals(0, overlays.childCount)
        assertNotNull(dialogButton(R.id.btn_buy_premium))
        dialogButton(R.id.btn_cancel).performClick()

        controller.pause().resume()
        idle(1)
        overlays.findViewById<View>(R.id.overlay_close).performClick()
        dialogButton(R.id.btn_negative).performClick()
        controller.pause().resume()
        idle(1)
        overlays.findViewById<View>(R.id.overlay_close).performClick()
        dialogButton(R.id.btn_positive).performClick()
        controller.pause().resume()
        idle(1)
        assertEquals(0, overlays.childCount)
    }
}
