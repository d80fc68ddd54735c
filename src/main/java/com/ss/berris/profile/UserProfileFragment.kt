/*
 * Shows the user's profile screen with a share card, sign-out, usage stats, an installed-theme
 * list and a row of badges whose icons switch between colored and gray versions. onViewCreated
 * wires the buttons, creates a BillingManager attached to the host activity, fills the stats and
 * binds badge taps. Each badge tap opens a dialog whose button runs an action specific to that
 * badge, such as opening the store or starting a purchase check. onThemesLoaded rebuilds the theme
 * list and repaints the collector badges from the theme count. onPause and onResume forward to
 * billingManager, so they depend on onViewCreated having set it.
 */
package com.ss.berris.profile

import android.app.Dialog
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import billing.BillingHelper
import billing.BillingManager
import billing.FreeMethodDialog
import com.future.launcher.hacksystem.R
import com.ss.aris.open.pipes.ExecutionStatistics
import com.ss.berris.PurchaseFlow.PurchaseStatus
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AppVersionProvider
import com.ss.berris.store.StoreFragment
import com.ss.berris.util.HomeBadgeHelper
import com.ss.berris.util.ToastHelper
import com.ss.common.ui.share.ShareDialog
import app.share.card.ShareCardHelper
import links.StoreLinks
import app.config.RemoteConfigManager
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import org.greenrobot.eventbus.EventBus

class UserProfileFragment : BaseFragment() {

    /**
     * Assigned only in onViewCreated. Any use before that, including checkPurchase, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingManager: BillingManager

    override fun bindUser(user: UserInfo) {
    }

    /**
     * A non-null count repaints only the two collector badges. A null count repaints only home,
     * premium, vip and share. For example, onThemesLoaded with three themes passes 3, so only the
     * collector icons change. The base result is returned unchanged.
     */
    override fun updateBadges(count: Int?): Int {
        // The base class computes the unlocked count first, and that count is what this method
        // returns.
        val unlockedBadges = super.updateBadges(count)
        if (count != null) {
            requireView().findViewById<ImageView>(R.id.badge_collector_1).apply {
                // isUnlocked turns each unlock check into a choice between the colored drawable
                // and its gray variant.
                setImageResource(if (isUnlocked(collector1Unlocked())) R.drawable.badge_collector_1 else R.drawable.badge_collector_1_gray)
            }
            requireView().findViewById<ImageView>(R.id.badge_collector_2).apply {
                setImageResource(if (isUnlocked(collector2Unlocked())) R.drawable.badge_collector_2 else R.drawable.badge_collector_2_gray)
            }
        } else {
            requireView().findViewById<ImageView>(R.id.badge_home).apply {
                setImageResource(if (isUnlocked(homeUnlocked())) R.drawable.badge_home else R.drawable.badge_home_gray)
            }
            requireView().findViewById<ImageView>(R.id.badge_premium).apply {
                setImageResource(if (isUnlocked(premiumUnlocked())) R.drawable.badge_premium else R.drawable.badge_premium_gray)
            }
            requireView().findViewById<ImageView>(R.id.badge_vip).apply {
                setImageResource(if (isUnlocked(vipUnlocked())) R.drawable.badge_vip else R.drawable.badge_vip_gray)
            }
            requireView().findViewById<ImageView>(R.id.badge_share).apply {
                setImageResource(if (isUnlocked(shareUnlocked())) R.drawable.badge_share else R.drawable.badge_share_gray)
            }
        }
        return unlockedBadges
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_user_profile, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.btn_more).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btn_share).setOnClickListener {
            // Missing user fields become empty strings. The callback receives the rendered card
            // bitmap, which is handed to shareImage with empty text.
            ShareCardHelper.share(requireContext(),
                    currentUser()?.nickName ?: "",
                    currentUser()?.profilePic ?: "",
                    points(),
                    currentUser()?.invitationCode ?: ""
            ) {
                shareImage("", it)
            }
        }

        requireView().findViewById<TextView>(R.id.btn_sign_out).setOnClickListener {
            // Signing out, then posting a null login event, lets subscribers react to the
            // logged-out state before this screen's activity is closed.
            UserManager(requireContext()).signOut()
            EventBus.getDefault().post(UserLoginEvent(null))
            activity?.finish()
        }

        // A new manager is created every time the view is created. It must exist before onResume
        // and onPause run, which the fragment lifecycle guarantees after onViewCreated.
        billingManager = BillingManager(requireContext())
        billingManager.attach(activity)

        requireView().findViewById<TextView>(R.id.btn_more_themes).setOnClickListener {
            // The store is opened for this app's own package name.
            StoreFragment.factory.openStore(requireContext(), requireContext().packageName)
        }

        setupStats()
        setupBadges()
    }

    /**
     * The customization value counts the entries returned by installedThemes(). The launch and
     * category values come from the ExecutionStatistics instance for this context.
     */
    private fun setupStats() {
        requireView().findViewById<TextView>(R.id.value_customization_tv).apply {
            text = installedThemes().size.toString()
        }
        ExecutionStatistics.getInstance(requireContext()).also { stats ->
            requireView().findViewById<TextView>(R.id.value_launches_tv).apply {
                text = stats.launches().toString()
            }
            requireView().findViewById<TextView>(R.id.value_launch_cat_tv).apply {
                text = stats.category().toString()
            }
        }
    }

    /**
     * Each badge is bound to its own icon, description and action. The premium and vip actions
     * start a purchase check only when the user does not already hold that status.
     */
    private fun setupBadges() {
        requireView().findViewById<ImageView>(R.id.badge_home).apply {
            bindBadgeClick(this, R.drawable.badge_home, R.string.badge_desc_home) {
                HomeBadgeHelper(requireContext()).show()
            }
        }
        requireView().findViewById<ImageView>(R.id.badge_premium).apply {
            bindBadgeClick(this, R.drawable.badge_premium, R.string.badge_desc_premium) {
                if(!userState().isPremium()) {
                    checkPurchase()
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.badge_vip).apply {
            bindBadgeClick(this, R.drawable.badge_vip, R.string.badge_desc_vip) {
                if(!userState().isVip()) {
                    checkPurchase()
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.badge_collector_1).apply {
            bindBadgeClick(this, R.drawable.badge_collector_1, R.string.badge_desc_collector_1) {
                StoreFragment.factory.openStore(requireContext(), requireContext().packageName)
            }
        }
        requireView().findViewById<ImageView>(R.id.badge_collector_2).apply {
            bindBadgeClick(this, R.drawable.badge_collector_2, R.string.badge_desc_collector_2) {
                StoreFragment.factory.openStore(requireContext(), requireContext().packageName)
            }
        }
        requireView().findViewById<ImageView>(R.id.badge_share).apply {
            bindBadgeClick(this, R.drawable.badge_share, R.string.badge_desc_share) {
            }
        }
    }

    /**
     * A tap logs a "show" event and opens the dialog. Pressing the dialog button logs a "click"
     * event and then runs the action. Each badge view must carry a String tag, because both log
     * calls cast view.tag to String.
     */
    private fun bindBadgeClick(view: View, resIcon: Int, resContent: Int, action: () -> Unit) {
        view.setOnClickListener {
            Analytics.logEvent(requireContext(), "Badge", "show", view.tag as String)
            showBadgeDialog(resIcon, resContent) {
                Analytics.logEvent(requireContext(), "Badge", "click", view.tag as String)
                action()
            }
        }
    }

    /**
     * Opens a share dialog that displays the given bitmap with the given text.
     */
    private fun shareImage(text: String, bitmap: Bitmap) {
        ShareDialog(requireContext(), text).apply {
            setBitmap(bitmap)
            setListener(object : ShareDialog.ShareListener {
                override fun share(platform: String) {

                }
            })
            show()
        }
    }

    /**
     * Each call builds a fresh dialog in the MGDialog style, filled with the given icon and
     * description.
     */
    private fun showBadgeDialog(resIcon: Int, resDescription: Int, action: () -> Unit) {
        Dialog(requireContext(), indi.shinado.piping.pipes.R.style.MGDialog).apply {
            setContentView(R.layout.dialog_badge)
            findViewById<TextView>(R.id.badge_text).setText(resDescription)
            findViewById<ImageView>(R.id.badge_icon).setImageResource(resIcon)
            // The button's listener dismisses the dialog before running the action.
            findViewById<View>(R.id.badge_button).setOnClickListener(DialogDismissListener(this, action))
            show()
        }
    }

    override fun onPause() {
        super.onPause()
        billingManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        billingManager.onResume()
        // Themes are reloaded each time the screen resumes, so the list and badges reflect themes
        // installed or removed while the screen was away.
        refreshThemes()
    }

    /**
     * Repaints the collector badges with the number of themes, then rebuilds the installed-themes
     * list with one row per ResolveInfo. Each row shows the theme's label and icon in white text.
     */
    override fun onThemesLoaded(resolves: List<ResolveInfo>) {
        super.onThemesLoaded(resolves)
        updateBadges(resolves.size)

        val pm = requireContext().packageManager
        requireView().findViewById<LinearLayout>(R.id.installed_themes_group).apply {
            // The group is cleared first, so repeated loads replace the rows instead of adding to
            // them.
            removeAllViews()
        }
        val inflater = LayoutInflater.from(requireContext())
        val map: HashMap<String, ResolveInfo> = HashMap()
        resolves.forEach { resInfo ->
            val key = resInfo.activityInfo.packageName
            map[key] = resInfo
            // Inflating with attachToRoot false only borrows the group's layout params. The row is
            // added to the group explicitly at the end of this block.
            inflater.inflate(R.layout.item_installed_aris_theme, requireView().findViewById<LinearLayout>(R.id.installed_themes_group), false).apply {
                val itemView = this
                findViewById<TextView>(R.id.app_name).apply {
                    text = resInfo.activityInfo.loadLabel(pm)
                    val drawable = resInfo.activityInfo.loadIcon(pm)
                    setTextColor(Color.WHITE)
                    itemView.findViewById<ImageView>(R.id.app_icon).setImageDrawable(drawable)
                }

                setOnClickListener {
                    // Tapping a row shows a toast with the store link built for that theme's
                    // package.
                    ToastHelper.show(requireContext(), StoreLinks.builder.build(requireContext(), key))
                }
                requireView().findViewById<LinearLayout>(R.id.installed_themes_group).addView(this)
            }
        }
    }

    /**
     * Closes the dialog before running the action, so any screen or dialog the action opens is not
     * left behind the badge dialog.
     */
    private class DialogDismissListener(private val dialog: Dialog, private val action: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
            action()
        }
    }

    /**
     * Requires an attached activity, because activity!! throws once the fragment is detached. When
     * the resulting status is none of single purchase, VIP purchase or earn points, the
     * free-method dialog is offered. This happens only if the remote flag is on and the app is not
     * the pro version.
     */
    fun checkPurchase() {
        val billingHelper = BillingHelper(activity!!, billingManager, "config")
        billingHelper.setOnStatus { purchaseStatus ->
            // nothing bought: offer the free way when the remote flag allows it
            if (purchaseStatus != PurchaseStatus.PURCHASED_SINGLE
                    && purchaseStatus != PurchaseStatus.PURCHASED_VIP
                    && purchaseStatus != PurchaseStatus.EARN_POINTS
                    && RemoteConfigManager().getBoolean(RemoteConfigManager.getDisplayEarnPointsDialogKey())
                    && !AppVersionProvider.isProVersion()) {
                FreeMethodDialog(activity!!, "config", FreeMethodDialog.maxCount()).show()
            }
        }
        // The status callback is registered before show, so it is already in place when the
        // billing flow reports a result.
        billingHelper.show()
    }
}
