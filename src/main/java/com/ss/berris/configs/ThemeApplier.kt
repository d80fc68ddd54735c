/*
 * Writes each setting that a theme JSON carries into InternalConfigs, with the wallpaper going to
 * AppPreferences and the plugin slots to PluginSlotStore. For most settings it then posts an
 * EventBus event, right after the write, so subscribers that read the configs back already see the
 * new value. The String overload parses the text and hands the JSONObject to the main apply, and
 * the other applyTheme names only forward to these two. Keys are handled in a fixed order, and a
 * ThemeAppliedEvent carrying the whole JSON ends every call that gets to the end.
 */
package com.ss.berris.configs

import android.content.Context
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.arison.event.ConsoleStyleChangeEvent
import com.ss.arison.events.DockChangedEvent
import com.ss.arison.events.InputMethodChangedEvent
import com.ss.arison.events.ShowPluginsEvent
import com.ss.arison.events.TextColorChangedEvent
import com.ss.arison.events.TextSizeChangedEvent
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.arison.events.TypefaceChangedEvent
import com.ss.arison.events.WallpaperEvent
import com.ss.arison.plugins.PluginSlotStore
import com.ss.berris.configs.events.DisplaySymbolsChangedEvent
import com.ss.berris.configs.events.KeyboardBackgroundChangedEvent
import com.ss.berris.configs.events.KeyboardButtonColorChangedEvent
import com.ss.berris.configs.events.KeyboardLayoutChangedEvent
import com.ss.berris.configs.events.KeyboardStyleChangedEvent
import com.ss.berris.configs.events.KeyboardTextColorChangedEvent
import com.ss.berris.impl.AppPreferences
import com.ss.common.Logger
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Applies a theme's config JSON (the keys the settings screen writes in buildConfigJson) to
 * InternalConfigs and AppPreferences, and posts each change so the home redraws. Keys the JSON
 * does not have are left as they are. preview is the theme's preview image; it is not a setting.
 */
object ThemeApplier {

    /**
     * Theme keys mapped to the text colour slot each one sets; mapOf keeps this order, so the
     * seven colours are written and announced in it, each with its own event.
     */
    private val colors = mapOf(
        "colorBase" to ColorType.BASE, "colorApp" to ColorType.APP, "colorContact" to ColorType.CONTACT,
        "colorPipe" to ColorType.PIPE, "colorTheme" to ColorType.THEME,
        "consoleBarColor" to ColorType.TERMINAL_BAR, "consoleBackgroundColor" to ColorType.TERMINAL_BACKGROUND
    )

    /**
     * Only keys present in json are touched. A key whose value has the wrong type makes getInt or
     * getBoolean throw, which leaves out the rest of this call while keeping the settings already
     * written.
     */
    fun apply(context: Context, json: JSONObject, preview: String) {
        val configs = InternalConfigs(context)
        val bus = EventBus.getDefault()
        // preview is used only here, in the log line, and changes no setting.
        Logger.d("ThemeApplier", "apply ${json.length()} keys, preview: $preview")

        json.str("wallpaper")?.let {
            // Stored under this app's package name, the same key BaseHome reads with
            // getWallpaper(packageName) when it shows the wallpaper.
            AppPreferences(context).setWallpaper(context.packageName, it)
            bus.post(WallpaperEvent(it))
        }
        // initText, consoleOutput, executingString, startUpItems and the plugin slots are stored
        // without posting an event, so they show only where the code reads them again.
        json.str("initText")?.let { configs.initText = it }
        json.str("consoleOutput")?.let { configs.setConsoleOutput(it) }
        json.str("executingString")?.let { configs.setExecutingString(it) }
        // getInt also accepts a number written as a string, so "14" and 14 both set size 14.
        json.int("textSize")?.let {
            configs.setTextSize(it)
            bus.post(TextSizeChangedEvent(it))
        }
        // For example, {"colorApp": -1} sets only ColorType.APP to -1 and posts one
        // TextColorChangedEvent; the other six colours keep their stored values.
        colors.forEach { (key, type) ->
            json.int(key)?.let {
                configs.setTextColor(type, it)
                bus.post(TextColorChangedEvent(type, it))
            }
        }
        json.int("keyboardLayout")?.let {
            configs.setKeyboardLayout(it)
            bus.post(KeyboardLayoutChangedEvent(it))
        }
        json.int("keyboardButtonColor")?.let {
            configs.setKeyboardButtonColor(it)
            bus.post(KeyboardButtonColorChangedEvent(it))
        }
        json.int("keyboardBackground")?.let {
            configs.setKeyboardBackground(it)
            bus.post(KeyboardBackgroundChangedEvent(it))
        }
        json.int("keyboardTextColor")?.let {
            configs.setKeyboardTextColor(it)
            bus.post(KeyboardTextColorChangedEvent(it))
        }
        // The key is "InputMethod" with a capital I, unlike the keys around it.
        json.int("InputMethod")?.let {
            configs.setInputMethod(it)
            bus.post(InputMethodChangedEvent(it))
        }
        json.int("keyboardStyle")?.let {
            configs.setKeyboardStyle(it)
            bus.post(KeyboardStyleChangedEvent(it))
        }
        json.bool("displaySymbols")?.let {
            configs.setDisplaySymbols(it)
            bus.post(DisplaySymbolsChangedEvent(it))
        }
        // Dock and side folder share one event, so they are read together and the event is posted
        // at most once.
        val dock = json.bool("isDockEnabled")
        val side = json.bool("isSideFolderEnabled")
        if (dock != null || side != null) {
            dock?.let { configs.setDockEnabled(it) }
            side?.let { configs.setSideFolderEnabled(it) }
            // Both values are read back from configs, so a key missing from the JSON reports the
            // stored value. {"isDockEnabled": false} posts (false, the stored side-folder flag).
            bus.post(DockChangedEvent(configs.isDockEnabled(), configs.isSideFolderEnabled()))
        }
        json.bool("showPlugins")?.let {
            configs.setShowPlugins(it)
            bus.post(ShowPluginsEvent(it))
        }
        json.int("consoleStyle")?.let {
            configs.setConsoleStyle(it)
            // This event carries no value, so subscribers must read the new style from the
            // configs.
            bus.post(ConsoleStyleChangeEvent())
        }
        json.str("terminalTypeface")?.let {
            configs.setTerminalTypeface(it)
            bus.post(TypefaceChangedEvent(it))
        }
        json.str("startUpItems")?.let { configs.startUpItems = it }
        // Checks "p_slot1" and "p_slot2" only; each slot that is present is written through a new
        // PluginSlotStore.
        for (slot in 1..2) json.int("p_slot$slot")?.let { PluginSlotStore(context).set(slot, it) }

        // Posted even when no key matched, so "{}" still announces an applied theme.
        bus.post(ThemeAppliedEvent(json.toString()))
    }

    /** A theme config as JSON text; text that is not JSON changes nothing. */
    fun apply(context: Context, configs: String, preview: String) {
        // Only parsing is guarded; exceptions thrown by the JSONObject overload at the end pass on
        // to the caller.
        val json = try {
            JSONObject(configs)
        } catch (e: Exception) {
            Logger.d("ThemeApplier", "not a theme config: $configs")
            // Text that is not JSON writes nothing and posts no event, not even ThemeAppliedEvent.
            return
        }
        apply(context, json, preview)
    }

    fun applyTheme(context: Context, configs: String, preview: String) = apply(context, configs, preview)

    fun applyThemeString(context: Context, configs: String, preview: String) = apply(context, configs, preview)

    fun applyTheme(context: Context, json: JSONObject, preview: String) = apply(context, json, preview)

    fun applyThemeJson(context: Context, json: JSONObject, preview: String) = apply(context, json, preview)

    /** unlocked: the theme is the build's unlocked.json; it applies the same way. */
    fun applyTheme(context: Context, json: JSONObject, preview: String, unlocked: Boolean) =
        apply(context, json, preview)

    /**
     * has() guards each read, so a missing key gives null and the setting is skipped. A present
     * key that can't be converted throws instead of giving null.
     */
    private fun JSONObject.str(key: String) = if (has(key)) getString(key) else null
    private fun JSONObject.int(key: String) = if (has(key)) getInt(key) else null
    private fun JSONObject.bool(key: String) = if (has(key)) getBoolean(key) else null
}
