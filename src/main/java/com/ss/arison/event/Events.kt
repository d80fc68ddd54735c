package com.ss.arison.event

typealias WallpaperEvent = com.ss.arison.events.WallpaperEvent
typealias WidgetChangedEvent = com.ss.arison.events.WidgetChangedEvent
typealias TerminalFontChangeEvent = com.ss.arison.events.TypefaceChangedEvent
typealias ColorChangeEvent = com.ss.arison.events.TextColorChangedEvent
typealias InputMethodChangeEvent = com.ss.arison.events.InputMethodChangedEvent

/** The console style changed: the home rebuilds its tab. */
class ConsoleStyleChangeEvent
