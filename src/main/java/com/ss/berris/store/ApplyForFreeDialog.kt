/*
 * Shows a dialog that unlocks a theme, keyboard or plugin slot for free in exchange for watching
 * an interstitial ad. The constructor picks a layout from `from` and wires the cancel and earn
 * buttons. Tapping earn, or passing startAfterShown to showDialog, loads an ad through AdManager.
 * When the ad loads it is shown, and closing it after display calls onApplied. onApplied sets
 * status to APPLIED and dismisses the dialog. The dismiss listener that showDialog installs then
 * passes status to the caller, so a cancel reports NONE.
 */
package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import billing.AnalyticsTracker

import com.future.launcher.hacksystem.R
import com.ss.berris.ads.AdConfig
import com.ss.berris.impl.AppPreferences
import com.ss.berris.analytics.AdAnalytics
import com.ss.arison.plugins.PluginResolver
import com.ss.arison.plugins.PluginSlotStore
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.common.ads.AdController
import com.ss.common.ads.AdManager

import app.config.RemoteConfigManager

import indi.shinado.piping.bridge.IConfigBridge

/**
 * `from` selects the layout, the slot logic and the analytics event names, and `preview` is the
 * image source loaded into the preview view or the locked plugin view.
 */
class ApplyForFreeDialog(val activity: Activity, val from: String, private val preview: String) :
        Dialog(activity, indi.shinado.piping.pipes.R.style.MGDialog) {

    /**
     * Stays NONE unless onApplied runs, and the dismiss listener reports whatever value it holds
     * at that moment.
     */
    private var status: IConfigBridge.Status = IConfigBridge.Status.NONE

    /**
     * Replaced on every startApplying so the load callback can show it and dismiss can destroy it.
     */
    private var interstitialAd: AdController? = null

    init {

        // Any `from` containing "plugin", such as "plugin1" or "plugin2", gets the plugin layout,
        // and every other value gets the theme layout.
        if (from.contains("plugin")) {
            setContentView(R.layout.dialog_unlock_free_4_plugins_v3)
            setupPlugins()

        } else {
            setContentView(R.layout.dialog_free_unlock_theme)
            if ("applyKeyboard" == from) {
                findViewById<TextView>(R.id.apply_free_message).setText(R.string.free_unlock_keyboard)
            }
            WrapImageLoader.getInstance().displayImage(preview, findViewById<ImageView>(R.id.theme_preview))

        }

        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_earn_points).setOnClickListener {
            startApplying()
        }
        // Back presses and outside touches can't close the dialog, so it ends through the cancel
        // button or onApplied.
        setCancelable(false)
    }

    private fun setupPlugins() {
        val appPreferences = AppPreferences(activity)

        val packageName = activity.packageName
        val wallpaper = appPreferences.getWallpaper(packageName)
        val pluginStore = PluginSlotStore(activity)

        val wallpaperIv: ImageView = findViewById(R.id.wallpaper)
        // the wallpaper is either a color value or an image uri
        try {
            // A numeric string such as "-16777216" becomes a color drawable, and text that can't
            // be parsed throws, which falls through to the image loader.
            val color = Integer.parseInt(wallpaper)
            wallpaperIv.setImageDrawable(ColorDrawable(color))
        } catch (e: Exception) {
            WrapImageLoader.getInstance().displayImage(wallpaper, wallpaperIv)
        }

        val slot: Int
        val unlock: ImageView
        val locked: ImageView
        // For "plugin1", slot 2's icon goes into plugin2 and the preview into plugin1, and any
        // other value mirrors this with slot 1.
        if ("plugin1" == from || "unlock1" == from) {
            slot = 2
            unlock = findViewById(R.id.plugin2)
            locked = findViewById(R.id.plugin1)
        } else {
            slot = 1
            unlock = findViewById(R.id.plugin1)
            locked = findViewById(R.id.plugin2)
        }

        val lockedPlugin = resolveSlotId(slot, pluginStore.getSlotId(slot))
        unlock.setImageResource(PluginResolver.getIconRes(lockedPlugin))
        WrapImageLoader.getInstance().displayImage(preview, locked)
    }

    private fun resolveSlotId(slot: Int, saved: Int): Int {
        var id = saved
        // -1 means no id was saved, so the per-slot default comes from integer resources, and any
        // slot other than 1 uses slot 2's default.
        if (id == -1) {
            val default = if (slot == 1) R.integer.slot1_default_id else R.integer.slot2_default_id
            id = context.getResources().getInteger(default)
        }
        return id
    }

    @Suppress("DEPRECATION")
    private fun startApplying() {
        val btnCtv = findViewById<TextView>(R.id.button_ctv)
        btnCtv.setText(R.string.applying)
        val btnEarn = findViewById<View>(R.id.btn_earn_points)
        // Disabling the button and showing progress blocks repeat taps while the ad loads, and
        // resetApplyButton undoes all three changes.
        btnEarn.isEnabled = false
        val progressView = findViewById<View>(R.id.progress_earn_point)
        progressView.visibility = View.VISIBLE

        logEvent("loadInterstitialAd")

        val slotID = AdConfig.getSlotId()
        val recorder = AdAnalytics(context)
        val id = AdConfig.getAdId(context, slotID)
        val controller = AdManager.obtainController()
        interstitialAd = controller
        // With no controller there is nothing to load, so the button is restored and a failure
        // toast is shown at once.
        if (controller != null) {
            controller.load(activity, id)
            recorder.markRequested(slotID)
            logEvent("loading ad....")
            controller.setLoadListener(InterstitialAdLoadCallback(recorder, slotID))
        } else {
            resetApplyButton()
            Toast.makeText(context, R.string.failed, Toast.LENGTH_LONG).show()
        }
    }

    inner class InterstitialAdLoadCallback(private val recorder: AdAnalytics, private val slotID: Int) : AdController.LoadListener {
        override fun loaded(ad: AdController) {
            logEvent("ad loaded")
            resetApplyButton()

            AnalyticsTracker.logEvent(context, "loadInterstitialSucceed")
            recorder.markLoaded(slotID)
            recorder.markReady(slotID)
            // Shows the ad through the field rather than the `ad` parameter, and the nested
            // listener decides whether the reward is granted.
            interstitialAd!!.show(InterstitialAdEventListener())
        }

        override fun error(msg: String) {
            logEvent("ad error")
            AnalyticsTracker.logEvent(context, "loadInterstitialError")
            recorder.markError(slotID, msg)
            // remote config decides whether a failed ad load still unlocks
            if (RemoteConfigManager().getBoolean(RemoteConfigManager.unlockAdNotLoadedKey)) {
                // The dialog then closes with APPLIED even though no ad was shown.
                onApplied()
            } else {
                resetApplyButton()
                Toast.makeText(context, R.string.failed, Toast.LENGTH_LONG).show()
            }
        }

        inner class InterstitialAdEventListener : AdController.ShowListener {
            // set once the ad has been displayed; the reward is granted when it is closed
            private var CLICKED = false

            override fun shown(ad: AdController) {
                logEvent("adClicked")
                recorder.markClicked(slotID)
            }

            override fun closed() {
                logEvent("adClosed")
                // The reward is granted only if displayed ran before closed, and clearing the flag
                // stops a second close from applying twice.
                if (CLICKED) {
                    CLICKED = false
                    AnalyticsTracker.logEvent(activity, "f_${from}_getRewards")
                    onApplied()
                }
            }

            override fun displayed(ad: AdController) {
                logEvent("adShow")
                AnalyticsTracker.logEvent(context, "interstitialShow")
                CLICKED = true
                recorder.markShown(slotID)
            }
        }

    }

    private fun onApplied() {
        status = IConfigBridge.Status.APPLIED
        dismiss()
    }

    private fun resetApplyButton() {
        val btnCtv = findViewById<TextView>(R.id.button_ctv)
        // The `?.` calls let this run even when a view lookup returns null.
        btnCtv?.setText(R.string.apply)
        val btnEarn = findViewById<View>(R.id.btn_earn_points)
        btnEarn?.isEnabled = true
        val progressView = findViewById<View>(R.id.progress_earn_point)
        progressView?.visibility = View.GONE
    }

    override fun dismiss() {
        super.dismiss()
        // The ad is destroyed after super.dismiss, so the dismiss listener has already been
        // triggered by then.
        interstitialAd?.destroy()
    }

    fun logEvent(msg: String) {
        Logger.d("ApplyForFreeDialog", msg)
    }

    /**
     * When startAfterShown is true, loading starts without a tap. The event name joins `from` and
     * the status's string form, for example "f_plugin1_4free_" plus APPLIED.
     */
    fun showDialog(startAfterShown: Boolean = false, then: (IConfigBridge.Status) -> Unit) {
        AnalyticsTracker.logEvent(activity, "f_${from}_4free_show")
        show()
        if (startAfterShown) startApplying()
        setOnDismissListener {
            AnalyticsTracker.logEvent(activity, "f_${from}_4free_$status")
            then.invoke(status)
        }
    }

}
