/*
 * Opens UserProfileFragment inside TerminalActivity, whose name extra here is the fragment's class
 * name. It checks the profile's stats, badges and installed-theme rows, the share and sign-out
 * buttons, and the premium badge's purchase flow. The test instance subscribes on the default
 * EventBus to collect UserLoginEvent posts. The after-hook unregisters it and resets
 * BillingManager to NOT_PURCHASED, so a status set in one test does not carry into the next.
 * Installed themes are faked with a ResolveInfo registered on the shadow package manager for
 * BaseFragment.THEME_ACTION before the fragment opens.
 */
package com.ss.berris.profile

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import billing.BillingManager
import com.future.launcher.hacksystem.R
import com.ss.berris.PurchaseFlow.PurchaseStatus
import com.ss.berris.impl.AppPreferences
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.ui.share.ShareDialog
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UserProfileFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val logins = mutableListOf<UserLoginEvent>()
    /**
     * open() sets this, and the sign-out check reads it. Reading it before open() throws.
     */
    private lateinit var activity: TerminalActivity

    @Subscribe
    fun onLogin(event: UserLoginEvent) {
        logins += event
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() {
        EventBus.getDefault().unregister(this)
        BillingManager.setStatusForTest(PurchaseStatus.NOT_PURCHASED)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // the profile as the fragment host shows a fragment named by its class
    private fun open(): View {
        val intent = Intent(app, TerminalActivity::class.java).putExtra("name", UserProfileFragment::class.java.name)
        activity = Robolectric.buildActivity(TerminalActivity::class.java, intent).setup().get()
        idle()
        // requireView throws if the fragment has no view yet.
        return activity.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView()
    }

    private fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        idle()
    }

    // a badge, then the button of the badge dialog
    private fun pressBadge(view: View, id: Int) {
        click(view, id)
        // The badge dialog's button is looked up through its window's decor view.
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.badge_button)
    }

    // J24: stats, collector badge and row of an installed theme (its click opens the theme's store
    // page), the share card, and sign out.
    @Test
    fun showsThemesSharesAndSignsOut() {
        // The user is stored before opening, so the profile is built for a signed-in account.
        UserManager(app).setUser(UserInfo("u1", "neo", "neo@example.com"))
        val theme = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "com.example.theme"
                name = "com.example.theme.Main"
                nonLocalizedLabel = "Matrix"
                applicationInfo = ApplicationInfo().apply { packageName = "com.example.theme" }
            }
        }
        // The theme is registered before open(), so the fragment's query for THEME_ACTION finds
        // it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(BaseFragment.THEME_ACTION), theme)
        val view = open()

        // With one installed theme, the customization value reads "1", the first collector badge
        // is in colour and the second is grey.
        assertEquals("1", view.findViewById<TextView>(R.id.value_customization_tv).text.toString())
        assertEquals(R.drawable.badge_collector_1, shadowOf(view.findViewById<ImageView>(R.id.badge_collector_1).drawable).createdFromResId)
        assertEquals(R.drawable.badge_collector_2_gray, shadowOf(view.findViewById<ImageView>(R.id.badge_collector_2).drawable).createdFromResId)
        val rows = view.findViewById<LinearLayout>(R.id.installed_themes_group)
        assertEquals(1, rows.childCount)
        assertEquals("Matrix", rows.getChildAt(0).findViewById<TextView>(R.id.app_name).text.toString())
        rows.getChildAt(0).performClick()
        // The row's click starts a VIEW intent, read here from the application, that points at the
        // theme's store page.
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.theme", store.dataString)

        click(view, R.id.btn_share)
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog)

        // Signing out posts one login event with a null user, clears the stored user and finishes
        // the activity.
        click(view, R.id.btn_sign_out)
        assertEquals(1, logins.size)
        assertNull(logins[0].user)
        assertNull(UserManager(app).user)
        assertTrue(activity.isFinishing)
    }

    // The premium badge offers the purchase only to a user without premium; nothing bought leads
    // to the free ways, anything owned does not.
    @Test
    fun premiumBadgeOffersThePurchaseOnlyWhenNeeded() {
        val view = open()
        pressBadge(view, R.id.badge_premium)
        val offer = ShadowDialog.getLatestDialog()
        // Without premium, cancelling the purchase offer leads to a dialog with an earn-points
        // button. It is dismissed so the next press starts from the profile.
        click(offer.window!!.decorView, R.id.btn_cancel)
        val free = ShadowDialog.getLatestDialog()
        assertTrue(free.findViewById<View>(R.id.btn_earn_points) != null)
        free.dismiss()

        // With a single purchase, the badge button does not open the offer, so the latest dialog
        // is still the badge dialog.
        BillingManager.setStatusForTest(PurchaseStatus.PURCHASED_SINGLE)
        pressBadge(view, R.id.badge_premium)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.badge_button) != null)

        BillingManager.setStatusForTest(PurchaseStatus.NOT_PURCHASED)
        // A stored premium code counts as owning premium, even with the billing status back at
        // NOT_PURCHASED.
        AppPreferences(app).setPremiumCode("CODE")
        pressBadge(view, R.id.badge_premium)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.badge_button) != null)
    }
}
