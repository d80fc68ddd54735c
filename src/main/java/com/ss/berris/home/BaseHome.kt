package com.ss.berris.home

import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import billing.BillingHelper
import billing.BillingManager
import com.future.launcher.hacksystem.R
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.arison.events.WallpaperEvent
import com.ss.berris.IDialog
import com.ss.berris.PurchaseFlow
import com.ss.berris.RemoveAdHost
import com.ss.berris.configs.WallpaperPicker
import com.ss.berris.impl.AppPreferences
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.Subscribe

/**
 * The home activity's base: it creates its launcher (launcherPlugin) and hands it the lifecycle,
 * the keys and back (onQuit when the launcher has nothing to close), and shows the stored
 * wallpaper: a drawable id, a file or a colour.
 */
abstract class BaseHome : WallpaperPicker(), IDialog, PurchaseFlow, RemoveAdHost {
    lateinit var configurations: InternalConfigs
    lateinit var preferences: AppPreferences
    lateinit var adSettings: AdSettings
    var launcherPlugin: AdvanceConsole? = null
    private val keysDown = HashSet<Int>()

    abstract fun createLauncher(): AdvanceConsole

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configurations = InternalConfigs(this)
        preferences = AppPreferences(this)
        adSettings = AdSettings(this)
        launcherPlugin = createLauncher().also {
            it.attach(this)
            it.onCreate(savedInstanceState)
        }
        showWallpaper(preferences.getWallpaper(packageName))
    }

    override fun onResume() {
        super.onResume()
        launcherPlugin?.onResume()
    }

    override fun onPause() {
        super.onPause()
        launcherPlugin?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        launcherPlugin?.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        launcherPlugin?.resetConsoleViews()
    }

    /** Typed keys go to the launcher's console; what it does not take goes on as usual. */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && launcherPlugin?.onKeyDown(event.keyCode, event) == true) {
            keysDown.add(event.keyCode)
            return true
        }
        if (event.action == KeyEvent.ACTION_UP && keysDown.remove(event.keyCode)) return true
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        if (launcherPlugin?.onBackPressed() != true) onQuit()
    }

    open fun onQuit() {}

    /** The premium offer; then gets what the user owns afterwards. */
    override fun goPremium(showDialog: Boolean, from: String, then: (PurchaseFlow.PurchaseStatus) -> Unit) {
        BillingHelper.startPurchase(this, from, then)
    }

    /** Premium users (bought, or by a redeemed code) see no ads. */
    override fun isAdBlocked(): Boolean =
            preferences.isPremium() || BillingManager(this).queryStatus() != PurchaseFlow.PurchaseStatus.NOT_PURCHASED

    override fun createDialog(): Dialog = Dialog(this, R.style.MGDialog)

    override fun requestRemoveAdConfirm(then: (Boolean) -> Unit) {
        val dialog = createDialog()
        dialog.setContentView(R.layout.dialog_remove_ad)
        dialog.findViewById<View>(R.id.btn_positive).setOnClickListener {
            dialog.dismiss()
            then(true)
        }
        dialog.findViewById<View>(R.id.btn_negative).setOnClickListener {
            dialog.dismiss()
            then(false)
        }
        // back answers no, as the negative button does
        dialog.setOnCancelListener { then(false) }
        dialog.show()
    }

    @Subscribe
    fun onWallpaperEvent(event: WallpaperEvent) {
        showWallpaper(event.value)
    }

    /** "drawable://id", "file://path" or a colour int, as the picker and the themes store them. */
    fun showWallpaper(wallpaper: String?) {
        launcherPlugin?.loadingWallpaperView()?.visibility = View.GONE
        if (wallpaper.isNullOrEmpty()) return
        val drawable: Drawable? = try {
            when {
                wallpaper.startsWith("drawable://") ->
                    ContextCompat.getDrawable(this, wallpaper.removePrefix("drawable://").toInt())
                wallpaper.startsWith("file://") ->
                    BitmapFactory.decodeFile(wallpaper.removePrefix("file://"))?.let { BitmapDrawable(resources, it) }
                else -> ColorDrawable(wallpaper.toInt())
            }
        } catch (e: Exception) {
            logDebug("wallpaper $wallpaper: $e")
            null
        }
        drawable?.let { window.setBackgroundDrawable(it) }
    }
}
