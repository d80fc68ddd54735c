/*
 * Picks one eligible promotional campaign for a remote key and shows it, either as an interstitial
 * screen or as a banner inflated into a parent view. It also fills a horizontal theme picker whose
 * taps pass through unlock checks before a theme is applied. selectAndDisplayCampaign is the
 * shared filter for both campaign paths: it reads each campaign's last display time and display
 * count from InternalConfigs, and the banner path writes the display time back when it shows.
 * Campaign clicks dispatch on the URL scheme. Theme taps are routed by VIP status, theme count,
 * the all-unlocked flag and a remote strategy value to a direct apply, a purchase check or a
 * points dialog.
 */
package com.ss.berris.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingHelper
import billing.FreeMethodDialog
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.future.launcher.hacksystem.R
import com.ss.berris.PurchaseFlow
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ConfigurationsFragment
import com.ss.berris.impl.AppPreferences
import com.ss.berris.impl.AppVersionProvider
import com.ss.berris.store.EarnPointsDialog
import com.ss.berris.store.StoreFragment
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeActions
import com.ss.berris.themes.ThemeJson
import com.ss.berris.themes.UploadThemeActivity
import com.ss.berris.util.openUrl
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import app.config.RemoteConfigManager
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs

/**
 * When preferences is null, a new AppPreferences is built for the activity. extras is forwarded to
 * the upload screen and the configuration screen.
 */
class CampaignHelper(val context: Activity, preferences: AppPreferences? = null, private val extras: Bundle? = null) {
    val configs : InternalConfigs = InternalConfigs(context)
    val impl : AppPreferences = preferences ?: AppPreferences(context)

    /**
     * Logs a trigger event and then chooses by priority whether to open the interstitial. then
     * runs only when nothing was displayed; because openInterstitial as shown returns true, only
     * the skipped high-priority case reaches then.
     */
    private fun displayCampaign(campaign: Campaign, from: String, then: () -> Unit) {
        log("displayCampaign")

        trackEvent(context, campaign.id, from, "trigger")
        val displayed : Boolean
        if (campaign.priority == Campaign.PRIORITY_TOP) {
            log("top priority")
            displayed = openInterstitial(campaign, from)
            if(!displayed) log("campaign not displayed")
        } else if (campaign.priority == Campaign.PRIORITY_HIGH) {
            log("high priority")
            val times = impl.getTriggerCount(from)
            // High priority shows only on odd trigger counts: a count of 3 opens the interstitial,
            // while a count of 4 skips it and falls through to then.
            if(times % 2 == 0) {
                log("not to display campaign")
                displayed = false
            }else {
                displayed = openInterstitial(campaign, from)
                if(!displayed) log("campaign not displayed")
            }
        } else {
            log("no priority")
            displayed = openInterstitial(campaign, from)
            if(!displayed) log("campaign not displayed")
        }


        if(!displayed) {
            then()
        }
    }

    /**
     * Starts the interstitial activity and reports success without checking the result.
     */
    private fun openInterstitial(campaign: Campaign, from: String) : Boolean {
        InterstitialCampaignActivity.start(context, from, campaign)
        return true
    }

    /**
     * The context parameter shadows the class property inside this method. On selection, the
     * method records a show event and the display time, fills a large or medium layout with HTML
     * text, adds it to parent and then calls then. failed runs when no campaign qualifies.
     */
    fun showBanner(context: Activity, remoteKey: String, parent: ViewGroup, large: Boolean, from: String, then: () -> Unit = {}, failed: () -> Unit = {}) {
        selectAndDisplayCampaign(remoteKey, { campaign ->
            trackEvent(context, campaign.id, from, "show")
            configs.updateCampaignLastDisplayTime(campaign.id)
            val view = LayoutInflater.from(context).inflate(if (large) R.layout.layout_campaign_banner_large else R.layout.layout_campaign_banner_medium, parent, false)
            loadImage(context, campaign.banner, view.findViewById(R.id.campaign_banner))
            view.findViewById<TextView>(R.id.campaign_title).text = Html.fromHtml(campaign.title)
            view.findViewById<TextView>(R.id.campaign_content).text = Html.fromHtml(campaign.content)
            view.findViewById<TextView>(R.id.campaign_cta).text = Html.fromHtml(campaign.cta)

            view.findViewById<View>(R.id.campaign_cta).setOnClickListener {
                trackEvent(context, campaign.id, from, "click")
                // A non-persistent campaign is marked not to be shown again after its first click.
                if(!campaign.persistent) {
                    configs.doNotShowCampaign(campaign.id)
                }
                if (campaign.url.startsWith("dialog://")) {
                    handleCampaignUrl(context, campaign, extras)
                } else if(campaign.url.startsWith("terminal://")) {
                    val key = campaign.url.replace("terminal://", "")
                    when(key) {
                        "upload" -> context.startActivity(Intent(context, UploadThemeActivity::class.java).putExtras(extras ?: Bundle()))
                    }
                } else {
                    context.openUrl(campaign.url)
                }
            }

            parent.addView(view)

            then()
        }, failed)
    }

    /**
     * Returns true whenever a campaign was selected, even if displayCampaign then skips it. then
     * serves both as the skip continuation and as the failure callback.
     */
    fun tryShowCampaign(remoteKey: String, from: String, then: () -> Unit = {}) : Boolean {
        return selectAndDisplayCampaign(remoteKey, {
            displayCampaign(it, from, then)
        }, then)
    }

    fun selectAndDisplayCampaign(remoteKey: String, display: (Campaign) -> Unit, failed: () -> Unit) : Boolean{
        val campaigns = Campaign.getCampaigns(context, remoteKey)

        log("$remoteKey -> size: ${campaigns.size}")

        var targetCampaign: Campaign? = null
        // This value is the starting cap, so a campaign already displayed 100 or more times is
        // never chosen.
        var leastDisplayTimes = 100

        for(it in campaigns) {
            val lastDisplay = configs.getCampaignLastDisplayTime(it.id)
            // Whole minutes since the last display, using integer division. For example, 150000 ms
            // gives 2, so a campaign with interval 5 is skipped.
            val passedMin = (System.currentTimeMillis() - lastDisplay) / (60 * 1000)
            val times = configs.getCampaignDisplayTimes(it.id)
            log("trigger: $passedMin, ${it.interval} -> $times, ${it.maxTries}")
            // Because the check is strictly greater than, a campaign whose count equals maxTries
            // still qualifies.
            if(passedMin < it.interval || times > it.maxTries) {
                log("not ready to display. try next")
            }else {
                // Because the comparison is strict, ties go to the campaign that comes first in
                // the list.
                if(times < leastDisplayTimes) {
                    targetCampaign = it
                    leastDisplayTimes = times
                }
            }
        }

        return if(targetCampaign == null) {
            log("no campaign")
            failed()
            false
        }else {
            display(targetCampaign)
            true
        }
    }

    /**
     * Shows the recycler as a horizontal list of this app's stored themes. It wires spacing and
     * tap handling, and then is called after a tap leads to an apply or reset.
     */
    fun setupThemeList(recyclerView: RecyclerView, from: String, reverse: Boolean, then: () -> Unit) {
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Themes for the app's default package come newest first. reverse flips them to oldest
        // first.
        val themes = Select().from(Theme2::class.java).where("packageName = ?", ThemeJson.getDefaultPackage(context.packageName)).orderBy("lastUpdateTime DESC").execute<Theme2>()
        if(reverse) themes.reverse()

        recyclerView.adapter = ThemeListAdapter(themes, R.layout.item_theme_fixed_height, themes)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // The 4dp spacing is split 2dp per side, so adjacent items end up 4dp apart with 2dp
            // at the list edges.
            private val spacing = DisplayUtil.dip2px(context,  4f).toFloat()
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = (spacing / 2).toInt()
                outRect.right = (spacing / 2).toInt()
            }

        })

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                val theme = adapter.getItem(position) as Theme2

                // When resetTheme returns true, all unlock checks are skipped and only then is
                // invoked.
                if(ThemeActions.resetTheme(context, theme)) {
                    then()
                    return
                }

                val isVip = impl.isVip
                val count = impl.themeCount
                // VIP users, or users with a theme count of 50 or more, apply the theme without
                // any purchase check.
                if (isVip || count >= 50) {
                    applyTheme(theme, then)
                } else {
                    if(AppVersionProvider.isAllUnlocked()) {
                        checkThemeAccess(theme, then)
                    } else {
                        // Any strategy value other than 0 or 1 goes straight to the points dialog
                        // for the preview.
                        val strategy = RemoteConfigManager().getLongConfig(RemoteConfigManager.applyThemeStrategyKey)
                        // 0 always checks the purchase status, 1 only while themeCount is not positive
                        when(strategy) {
                            0 -> {
                                checkThemeAccess(theme, then)
                            }
                            1 -> {
                                if (count <= 0) {
                                    checkThemeAccess(theme, then)
                                } else {
                                    purchaseThemePreview(theme, from, then)
                                }
                            }
                            else -> {
                                purchaseThemePreview(theme, from, then)
                            }
                        }
                    }

                }
            }
        })
    }

    /**
     * Clears the new-themes setting before applying, then continues with then.
     */
    private fun applyTheme(theme: Theme2, then: () -> Unit) {
        configs.setHasNewThemes("")
        ThemeActions.applyTheme(context, theme)
        then()
    }

    /**
     * The theme is applied, and then is called, only when the dialog reports APPLIED; any other
     * status leaves the theme unchanged.
     */
    private fun purchaseThemePreview(theme: Theme2, from: String, then: () -> Unit) {
        EarnPointsDialog(context, from, theme.preview)
            .setCallbackAndShow {
                if (it == IConfigBridge.Status.APPLIED) applyTheme(theme, then)
            }
    }

    /**
     * A single purchase, VIP or earned points applies the theme. Otherwise the free-method dialog
     * is shown unless everything is unlocked, and then is not called in that branch.
     */
    private fun checkThemeAccess(theme: Theme2, then: () -> Unit) {
        BillingHelper.checkPurchaseStatus(context, "applyTheme") { status ->
            when (status) {
                PurchaseFlow.PurchaseStatus.PURCHASED_SINGLE,
                PurchaseFlow.PurchaseStatus.PURCHASED_VIP,
                PurchaseFlow.PurchaseStatus.EARN_POINTS -> applyTheme(theme, then)
                else -> {
                    if(!AppVersionProvider.isAllUnlocked()) {
                        FreeMethodDialog(context, "applyTheme", FreeMethodDialog.freeMethod).show()
                    }
                }
            }
        }
    }

    class ThemeListAdapter(list: MutableList<Theme2>?, layoutResId: Int, data: MutableList<Theme2>?) :
        BaseQuickAdapter<Theme2, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: Theme2) {
            // Only the preview image is bound, with a placeholder while it loads.
            WrapImageLoader.getInstance().displayImage(item.previewImage, R.drawable.theme_placeholder, helper.getView(R.id.screenshot))
        }
    }

    companion object {

        private fun log(msg: String) = Logger.d("CampaignHelper", msg)

        fun loadImage(context: Context, url: String, imageView: ImageView) {
            if(url.startsWith("drawable://")) {
                imageView.setImageResource(context.resources.getIdentifier(url.replace("drawable://", ""), "drawable", context.packageName))
            } else {
                WrapImageLoader.getInstance().displayImage(url, imageView)
            }
        }

        fun trackEvent(context: Context, id: String, from: String, msg: String) {
            // Events are logged under the name campaign_f with a label joining from and id, so
            // from "home" with id "c1" gives "home_c1".
            Analytics.logEvent(context, "campaign_f", "${from}_$id", msg)
            log("from: $from, id: $id -> $msg")
        }

        fun handleCampaignUrl(context: Activity, campaign: Campaign, extras: Bundle? = null) {
            val url = campaign.url
            val uri = Uri.parse(url)
            val type = uri.getQueryParameter("type")
            val title = uri.getQueryParameter("title")
            val msg = uri.getQueryParameter("content")
            Logger.d("Campaign", "dialog: $url, $type, $title, $msg")
            if (type == null) {
                if(title.isNullOrBlank() || msg.isNullOrBlank()) return
                AlertDialog.Builder(context, indi.shinado.piping.pipes.R.style.Base_Theme_AppCompat_Dialog)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
            } else {
                when (type) {
                    "go_premium" -> {
                        BillingHelper.showGoPremium(context, "campaign")
                    }
                    "configuration" -> {
                        // Falls back to an empty bundle when no extras were supplied.
                        val bundle = extras ?: Bundle()
                        ConfigurationsFragment.LAUNCHER.launch(context, bundle)
                    }
                    "theme_store" -> {
                        StoreFragment.factory.open(context, null)
                    }
                }
            }
        }
    }
}
