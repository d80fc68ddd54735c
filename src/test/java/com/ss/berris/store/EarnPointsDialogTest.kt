package com.ss.berris.store

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.future.launcher.hacksystem.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ss.berris.terminal.TerminalActivity
import com.ss.berris.themes.Theme2
import indi.shinado.piping.config.InternalConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EarnPointsDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    private val configs = InternalConfigs(app)
    private lateinit var store: TerminalActivity

    // The remote config stand-in serves its defaults only; tests put their values here.
    @Suppress("UNCHECKED_CAST")
    private val remote = FirebaseRemoteConfig::class.java.getDeclaredField("values")
        .apply { isAccessible = true }.get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>
    private val keys = listOf("apply_theme_strategy", "adIdOnResume2", "unlock_ad_not_loaded")

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

    @Before
    fun setUp() {
        // strategy 2 sends a theme that the points don't pay for to the earn-points dialog
        remote["apply_theme_strategy"] = "2"
        remote["adIdOnResume2"] = "ad:free"
        Theme2().apply {
            packageName = "com.ss.aris"; configs = """{"initText":"applied"}"""; lastUpdateTime = 1000; sId = 7
        }.save()
    }

    @After
    fun clearRemote() = keys.forEach { remote.remove(it) }

    // Opens the store as TerminalActivity shows it and taps the theme in the theme list.
    private fun pickTheme(): Dialog {
        store = Robolectric.buildActivity(TerminalActivity::class.java,
            Intent(app, TerminalActivity::class.java).putExtra("name", "2")).setup().get()
        idle()
        val list = store.findViewById<RecyclerView>(R.id.app_theme_rv)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun applied() = configs.initText == "applied"

    // The interstitial (or rewarded video) stand-in is a dialog the user closes.
    private fun closeAd() {
        ShadowDialog.getLatestDialog().dismiss()
        idle()
    }

    // J21: a theme the points don't pay for opens the earn-points dialog; the rewarded ad is
    // watched to its reward, "apply" then applies the theme and closes the store.
    @Test
    fun rewardedAdAppliesTheTheme() {
        val dialog = pickTheme()
        assertTrue(dialog is EarnPointsDialog)
        dialog.click(R.id.btn_earn_points)
        closeAd()
        assertFalse(applied())

        dialog.click(R.id.btn_earn_points)
        assertTrue(applied())
        assertTrue(store.isFinishing)
    }

    // J21: cancelling the earn-points dialog offers the apply-for-free dialog; its interstitial
    // shown and then closed applies the theme and counts one free apply.
    @Test
    fun cancelOffersApplyForFreeByInterstitial() {
        pickTheme().click(R.id.btn_cancel)
        val free = ShadowDialog.getLatestDialog()
        assertTrue(free is ApplyForFreeDialog)
        free.click(R.id.btn_earn_points)
        assertFalse(applied())
        closeAd()
        assertTrue(applied())
        assertEquals(1, configs.getCampaignDisplayTimes("apply_4_free"))
    }

    // Once the free applies reach apply_theme_free_max (2), the store goes straight to the free
    // dialog; an interstitial that fails to load unlocks only with unlock_ad_not_loaded.
    @Test
    fun freeApplyLimitAndFailedInterstitial() {
        configs.updateCampaignLastDisplayTime("apply_4_free", 2)
        remote["adIdOnResume2"] = "ad:"
        val free = pickTheme()
        assertTrue(free is ApplyForFreeDialog)

        free.click(R.id.btn_earn_points)
        assertEquals(app.getString(R.string.failed), ShadowToast.getTextOfLatestToast())
        assertTrue(free.isShowing)
        assertFalse(applied())

        remote["unlock_ad_not_loaded"] = "true"
        free.click(R.id.btn_earn_points)
        assertFalse(free.isShowing)
        assertTrue(applied())
    }
}
