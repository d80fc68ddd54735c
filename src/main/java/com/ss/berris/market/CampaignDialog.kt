/*
 * Shows a campaign card dialog: construction fills the title, content, banner or theme list, and
 * wires the action and cancel buttons. showCampaign displays it, stores the display time and
 * registers with the default EventBus, and dismiss unregisters it. Each step is tracked through
 * logEvent.
 */
package com.ss.berris.market

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.future.launcher.hacksystem.R
import com.ss.berris.u.ToastHelper
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CampaignDialog(context: Activity, private val from: String, val campaign: Campaign, val bundle: Bundle? = null) :
		Dialog(context, indi.shinado.piping.pipes.R.style.MGDialog) {

	val activity: Activity = context
	val configs: InternalConfigs = InternalConfigs(activity)

	/**
	 * Invoked by onUserLoggedIn with the logged-in user; starts as a no-op.
	 */
	private var userLoginCallback: (UserInfo) -> Unit = {}

	init {
		setContentView(R.layout.dialog_campaign_card)
		findViewById<TextView>(R.id.promotion_title).text = campaign.title
		findViewById<TextView>(R.id.promotion_content).text = campaign.content

		// an "aris://" banner is shown as a theme list instead of an image
		if(campaign.banner.startsWith("aris://")){
			findViewById<View>(R.id.promotion_banner).visibility = View.GONE
			val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
			recyclerView.visibility = View.VISIBLE
			val helper = CampaignHelper(activity, null, bundle)
			helper.setupThemeList(recyclerView, "campaign", false){
				dismiss()
			}
		}else {
			CampaignHelper.loadImage(activity, campaign.banner, findViewById<ImageView>(R.id.promotion_banner))
		}
		findViewById<TextView>(R.id.promotion_cta).apply {
			text = campaign.cta
			setOnClickListener {
				logEvent("click")
				configs.doNotShowCampaign(campaign.id)
				if(campaign.url.startsWith("dialog://")){
					CampaignHelper.handleCampaignUrl(activity, campaign, bundle)
				}else{
					ToastHelper.openUrl(activity, campaign.url)
				}
				dismiss()
			}
		}

		findViewById<View>(R.id.btn_cancel).setOnClickListener{
			logEvent("dismiss")
			dismiss()
		}
	}

	override fun dismiss() {
		super.dismiss()
		// Reached from the cancel button, the action button and the theme list callback alike, so
		// unregistering happens here once for all paths.
		EventBus.getDefault().unregister(this)
	}

	fun showCampaign() : Boolean{
		// If show() throws, the display time is not stored and nothing is registered; "error" is
		// logged and false returned.
		return try{
			show()

			logEvent("show")
			configs.updateCampaignLastDisplayTime(campaign.id)
			EventBus.getDefault().register(this)
			true
		}catch (e: Exception){
			e.printStackTrace()
			logEvent("error")
			false
		}
	}

	/**
	 * Delivered only while registered, that is between a successful showCampaign and dismiss;
	 * events with a null user are ignored.
	 */
	@Subscribe
	fun onUserLoggedIn(event: UserLoginEvent) {
		event.user?.let { userLoginCallback(it) }
	}

	private fun logEvent(event: String){
		CampaignHelper.trackEvent(activity, campaign.id, from, event)
	}
}
