package lib.icons.packs

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.future.launcher.hacksystem.R
import indi.shinado.piping.addons.icons.IIconPack

/** Posted when the icon pack, or whether its icons take the theme colour, changes. */
class IconPackChangedEvent

/** The system's own app icons: no pack. */
class DefaultIconPack(context: Context?, override val packageName: String, val handler: Handler) : IIconPack {
    override val title: String = context?.getString(R.string.icon_pack_default) ?: ""
}

/** An icon pack installed as an app. */
class InstalledIconPack(override val packageName: String, override val title: String) : IIconPack

/** Finds the installed icon packs (apps answering the launchers' icon-theme intents). */
class IconPackLoader {
    interface OnLoadedListener {
        fun onLoaded()
    }

    private val packs = LinkedHashMap<String, IIconPack>()

    /** The listener is called on the main thread, after this call returns. */
    fun load(context: Context?, listener: OnLoadedListener) {
        val pm = context?.packageManager ?: return
        for (action in ACTIONS) {
            for (info in pm.queryIntentActivities(Intent(action), 0)) {
                val pkg = info.activityInfo.packageName
                if (!packs.containsKey(pkg)) packs[pkg] = InstalledIconPack(pkg, info.loadLabel(pm).toString())
            }
        }
        Handler(Looper.getMainLooper()).post { listener.onLoaded() }
    }

    fun loadedPacks(): Collection<IIconPack> = packs.values

    companion object {
        private val ACTIONS = arrayOf("org.adw.launcher.THEMES", "com.gau.go.launcherex.theme", "com.novalauncher.THEME")
    }
}
