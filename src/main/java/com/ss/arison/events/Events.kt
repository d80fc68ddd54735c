package com.ss.arison.events

import com.ss.aris.open.console.functionality.ITextureAris.ColorType

// The settings' change events. Posters and subscribers share these classes; the names used in
// com.ss.arison.event and com.ss.arison.o are aliases of them.

/** A wallpaper: a drawable:// id, a file:// path, a URL or a colour int as text. */
class WallpaperEvent(val value: String)

class WidgetChangedEvent(val widgetId: Int) {
    val value get() = widgetId
}

/** value: the terminal font's asset path. */
class TypefaceChangedEvent(val value: String)

class InputMethodChangedEvent(val inputMethod: Int)

class TextColorChangedEvent(val type: ColorType, val color: Int)

class TextSizeChangedEvent(val textSize: Int)

/** theme: the applied theme's config JSON. */
class ThemeAppliedEvent(val theme: String)

class AutoInputChangedEvent(val value: String)

class AutoInputEnabledEvent(val enabled: Boolean)

class DockChangedEvent(val isDockEnabled: Boolean, val isSideFolderEnabled: Boolean)

class ShowPluginsEvent(val show: Boolean)

class UserNameChangedEvent(val name: String)
