package com.ss.berris.market

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.future.launcher.hacksystem.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ss.berris.configs.ConfigurationsFragment
import com.ss.berris.impl.AppPreferences
import com.ss.berris.store.ApplyForFreeDialog
import com.ss.berris.store.EarnPointsDialog
import com.ss.berris.store.StoreFragment
import com.ss.berris.terminal.TerminalActivity
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.UploadThemeActivity
import indi.shinado.piping.config.InternalConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CampaignHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val configs = InternalConfigs(app)
    /**
     * A plain Activity hosts the helper. startedBy reads the intents this activity starts.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    // The remote config stand-in serves its defaults only; tests put their values here.
    @Suppress("UNCHECKED_CAST")
    private val remote = FirebaseRemoteConfig::class.java.getDeclaredField("values")
        .apply { isAccessible = true }.get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>

    @After
    fun clearRemote() = listOf("campaign_store", "campaign_exit", "apply_theme_strategy").forEach { remote.remove(it) }

    /**
     * Advances the clock by 2 seconds as well as running queued tasks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Each call removes the intent it returns, so a second call returns null unless another
     * activity was started.
     */
    private fun startedBy(a: Activity) = shadowOf(a).nextStartedActivity

    // J22: the store shows the campaign of "campaign_store" as a banner; its CTA opens the theme
    // upload screen, and the campaign is not offered again.
    @Test
    fun storeBannerCtaOpensItsLink() {
        remote["campaign_store"] = """[{"id":"up","title":"Share yours","cta":"Upload","url":"terminal://upload","maxTries":3}]"""
        val store = Robolectric.buildActivity(TerminalActivity::class.java,
            Intent(app, TerminalActivity::class.java).putExtra("name", "2")).setup().get()
        idle()
        assertEquals(View.VISIBLE, store.findViewById<View>(R.id.campaign_group).visibility)
        assertEquals("Share yours", store.findViewById<TextView>(R.id.campaign_title).text.toString())

        store.findViewById<View>(R.id.campaign_cta).performClick()
        val upload = startedBy(store)
        assertEquals(UploadThemeActivity::class.java.name, upload.component!!.className)
        // After the upload screen has been set up from the CTA's intent, selection on the same key
        // returns false, and the campaign is not offered again.
        Robolectric.buildActivity(UploadThemeActivity::class.java, upload).setup()
        assertFalse(CampaignHelper(activity).selectAndDisplayCampaign("campaign_store", {}, {}))
    }

    // An interstitial campaign's dialog:// CTAs open the store or the settings, or show the
    // title and content when no type is given.
    @Test
    fun interstitialCampaignCtaLinks() {
        var n = 0
        fun clickCta(url: String): Activity {
            // Each call uses a new id (c0, c1, c2) with maxTries 1, so the displays from earlier
            // calls do not exclude the new campaign.
            remote["campaign_exit"] = """[{"id":"c${n++}","cta":"Go","url":"$url","maxTries":1}]"""
            assertTrue(CampaignHelper(activity).tryShowCampaign("campaign_exit", "quit"))
            // The interstitial screen is built from the intent that tryShowCampaign started, and
            // its CTA is then clicked.
            val screen = Robolectric.buildActivity(InterstitialCampaignActivity::class.java, startedBy(activity)).setup().get()
            screen.findViewById<View>(R.id.campaign_cta).performClick()
            idle()
            return screen
        }
        // The store and settings targets both start an activity whose "name" extra is the
        // fragment's class name.
        assertEquals(StoreFragment::class.java.name, startedBy(clickCta("dialog://?type=theme_store")).getStringExtra("name"))
        assertEquals(ConfigurationsFragment::class.java.name, startedBy(clickCta("dialog://?type=configuration")).getStringExtra("name"))
        clickCta("dialog://?title=Hello&content=World")
        // With no type, the title and content are shown in an AlertDialog, with the content as its
        // message.
        val shown = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("World", shown.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    // The selection: a campaign is eligible once its interval has passed and while its count is
    // at most maxTries; the fewest displays wins. HIGH priority shows on odd trigger counts only.
    @Test
    fun selectionRules() {
        remote["campaign_exit"] = """[{"id":"wait","interval":60,"maxTries":9},{"id":"over","maxTries":0},
            {"id":"at","maxTries":2},{"id":"more","maxTries":9}]"""
        // Seeded as counts, the values 0 to 3 decide the pick. 'over' exceeds its maxTries of 0,
        // 'at' sits at its limit of 2 and stays eligible, and 'at' beats 'more' by 2 against 3,
        // while 'wait' is held back by its interval.
        configs.updateCampaignLastDisplayTime("wait", 0)
        configs.updateCampaignLastDisplayTime("over", 1)
        configs.updateCampaignLastDisplayTime("at", 2)
        configs.updateCampaignLastDisplayTime("more", 3)
        val helper = CampaignHelper(activity)
        var picked: String? = null
        helper.selectAndDisplayCampaign("campaign_exit", { picked = it.id }, { picked = null })
        assertEquals("at", picked)
        // 61 minutes ago is past an interval of 60 read as minutes. 'wait' then wins with the
        // fewest displays.
        configs.updateCampaignLastDisplayTimeLong("wait", System.currentTimeMillis() - 61 * 60000L)
        helper.selectAndDisplayCampaign("campaign_exit", { picked = it.id }, { picked = null })
        assertEquals("wait", picked)

        remote["campaign_exit"] = """[{"id":"high","priority":1,"maxTries":9}]"""
        var skipped = 0
        // Priority 1 shows on the first, odd trigger. The second, even trigger starts nothing and
        // calls the skip callback once. The first intent was already removed by startedBy, so
        // assertNull sees only the second trigger.
        helper.tryShowCampaign("campaign_exit", "quit") { skipped++ }
        assertEquals(InterstitialCampaignActivity::class.java.name, startedBy(activity).component!!.className)
        helper.tryShowCampaign("campaign_exit", "quit") { skipped++ }
        assertNull(startedBy(activity))
        assertEquals(1, skipped)
    }

    // J22: a campaign dialog with an aris:// banner lists the local themes; a theme picked there
    // and not paid for by the ad is not applied (slip 2); with 50 points it applies directly.
    @Test
    fun campaignDialogThemeListAppliesOnlyWhenUnlocked() {
        remote["apply_theme_strategy"] = "2"
        // The saved theme's configs set initText to "applied", so a successful apply shows up in
        // configs.initText.
        Theme2().apply {
            packageName = "com.ss.aris"; configs = """{"initText":"applied"}"""; lastUpdateTime = 1000; sId = 7
        }.save()
        val dialog = CampaignDialog(activity, "home", Campaign("card", title = "Themes", banner = "aris://themes"))
        assertTrue(dialog.showCampaign())
        idle()
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The taps land in the centre of the first row.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        fun tapTheme() {
            // Fresh uptime timestamps give the events current times.
            val t = SystemClock.uptimeMillis()
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
            idle()
        }
        tapTheme()

        // With no points, a tap first offers EarnPointsDialog. Cancelling it leads to
        // ApplyForFreeDialog, and cancelling that leaves the theme unapplied and the campaign
        // dialog still open.
        val earn = ShadowDialog.getLatestDialog()
        assertTrue(earn is EarnPointsDialog)
        earn.findViewById<View>(R.id.btn_cancel).performClick()
        idle()
        val free = ShadowDialog.getLatestDialog()
        assertTrue(free is ApplyForFreeDialog)
        free.findViewById<View>(R.id.btn_cancel).performClick()
        idle()
        assertFalse(configs.initText == "applied")
        assertTrue(dialog.isShowing)

        // With 50 points the same tap applies the theme with no dialog in between.
        AppPreferences(app).points = 50
        tapTheme()
        assertEquals("applied", configs.initText)
    }
}
