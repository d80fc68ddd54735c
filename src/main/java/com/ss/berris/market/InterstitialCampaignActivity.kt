/*
 * Shows one campaign full screen, using the Campaign and the "from" tag passed by start(). Showing
 * it records the display time and tracks a "show" event. The CTA tracks a "click", marks a
 * campaign that isn't persistent so it isn't shown again, and opens the campaign's URL, and both
 * buttons then close the screen.
 */
package com.ss.berris.market

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.future.launcher.hacksystem.R
import com.ss.berris.util.openUrl
import indi.shinado.piping.config.InternalConfigs

/** A campaign shown full screen; its CTA acts as a banner's does. */
class InterstitialCampaignActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interstitial_campaign)
        // The cast is not nullable, so starting this activity without the "campaign" extra that
        // start() always puts throws here.
        val campaign = intent.getSerializableExtra("campaign") as Campaign
        val from = intent.getStringExtra("from") ?: ""
        val configs = InternalConfigs(this)
        // Recorded as soon as the screen is created, before the user taps anything.
        configs.updateCampaignLastDisplayTime(campaign.id)
        CampaignHelper.trackEvent(this, campaign.id, from, "show")
        CampaignHelper.loadImage(this, campaign.banner, findViewById(R.id.campaign_banner))
        // title, content and cta are read as HTML, so tags in the remote config render as
        // formatting.
        findViewById<TextView>(R.id.campaign_title).text = Html.fromHtml(campaign.title)
        findViewById<TextView>(R.id.campaign_content).text = Html.fromHtml(campaign.content)
        findViewById<TextView>(R.id.campaign_cta).text = Html.fromHtml(campaign.cta)
        findViewById<View>(R.id.campaign_cta).setOnClickListener {
            CampaignHelper.trackEvent(this, campaign.id, from, "click")
            // Only a click marks the campaign; a persistent campaign stays eligible after one.
            if (!campaign.persistent) configs.doNotShowCampaign(campaign.id)
            if (campaign.url.startsWith("dialog://")) CampaignHelper.handleCampaignUrl(this, campaign)
            else openUrl(campaign.url)
            finish()
        }
        // Cancel closes the screen without tracking a click or marking the campaign.
        findViewById<View>(R.id.btn_cancel).setOnClickListener { finish() }
    }

    companion object {
        fun start(activity: Activity, from: String, campaign: Campaign) {
            activity.startActivity(Intent(activity, InterstitialCampaignActivity::class.java)
                .putExtra("from", from).putExtra("campaign", campaign))
        }
    }
}
