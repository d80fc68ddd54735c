/*
 * Short names in this package for the shared change events.
 */
package com.ss.arison.o

typealias WallpaperEvent = com.ss.arison.events.WallpaperEvent
typealias WidgetChangeEvent = com.ss.arison.events.WidgetChangedEvent
typealias TerminalFontEvent = com.ss.arison.events.TypefaceChangedEvent
