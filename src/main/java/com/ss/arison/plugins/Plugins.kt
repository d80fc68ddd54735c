package com.ss.arison.plugins

import android.content.Context
import com.future.launcher.hacksystem.R

/** A plugin is a home-screen widget, named by its widget id (the start-up items store these ids). */
class PluginInfo(val id: Int, val name: String = "Widget $id")

class PluginResolver {
    companion object {
        private val icons = intArrayOf(
            R.drawable.plugin_icon_0, R.drawable.plugin_icon_1, R.drawable.plugin_icon_2,
            R.drawable.plugin_icon_3, R.drawable.plugin_icon_4, R.drawable.plugin_icon_5
        )

        /** The widget ids the settings offer, 0 to 5. */
        @JvmStatic
        fun all(): List<PluginInfo> = icons.indices.map { PluginInfo(it) }

        @JvmStatic
        fun getIconRes(id: Int): Int = icons[if (id in icons.indices) id else 0]
    }
}

/** The plugin held by each of the two home slots; -1 when none was chosen. */
class PluginSlotStore(context: Context) {
    private val prefs = context.getSharedPreferences("plugin_slots", Context.MODE_PRIVATE)

    fun getSlotId(slot: Int): Int = prefs.getInt("slot$slot", -1)

    fun get(slot: Int): Int = getSlotId(slot)

    fun set(slot: Int, id: Int) = prefs.edit().putInt("slot$slot", id).apply()
}
