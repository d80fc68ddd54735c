/*
 * An immutable bundle of console appearance settings: wallpaper reference, start-up text, five
 * colors, typeface asset name, and two free-form strings. Callers either pass every value, or use
 * the Kotlin-style default-arguments constructor. There, a bitmask picks which arguments are
 * replaced by built-in defaults before the full constructor stores them. The getters only return
 * the stored fields.
 */
package com.ss.aris;

import android.graphics.Color;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConsoleTheme {
    private final String wallpaper;
    private final String initText;
    private final int textColor;
    private final int barColor;
    private final int boundaryColor;
    private final int titleColor;
    private final int accentColor;
    private final String typeface;
    private final String items;
    private final String extras;

    /**
     * Each null check throws before any field is assigned, so a theme never holds a null string.
     */
    public ConsoleTheme(String wallpaper, String initText, int textColor, int barColor, int boundaryColor, int titleColor, int accentColor, String typeface, String items, String extras) {
        Intrinsics.checkParameterIsNotNull(wallpaper, "wallpaper");
        Intrinsics.checkParameterIsNotNull(initText, "initText");
        Intrinsics.checkParameterIsNotNull(typeface, "typeface");
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(extras, "extras");
        this.wallpaper = wallpaper;
        this.initText = initText;
        this.textColor = textColor;
        this.barColor = barColor;
        this.boundaryColor = boundaryColor;
        this.titleColor = titleColor;
        this.accentColor = accentColor;
        this.typeface = typeface;
        this.items = items;
        this.extras = extras;
    }

    /**
     * Uses mask 0x3FF, binary 1111111111, which sets all ten bits. Every argument is replaced by
     * its default, so the null placeholders never reach the null checks.
     */
    public ConsoleTheme() {
        this(null, null, 0, 0, 0, 0, 0, null, null, null, 0x3FF, null);
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with its default.
    public ConsoleTheme(String wallpaper, String initText, int textColor, int barColor, int boundaryColor, int titleColor, int accentColor, String typeface, String items, String extras, int mask, DefaultConstructorMarker marker) {
        // Bit i of mask maps to the i-th parameter, from wallpaper (bit 0, value 1) to extras (bit
        // 9, value 0x200). For example, mask 0x0C (8 + 4) defaults only textColor and barColor and
        // keeps every other passed value. Bar, boundary, title and accent share one default int.
        // The default init text is a multi-line string joined with newlines. It still contains a
        // literal "$v", which is not substituted here.
        this((mask & 1) != 0 ? "drawable://2131231430" : wallpaper,
                (mask & 2) != 0
                ? "wsp_stp_auth_build.bui\nAccount:******\nPassword:***************\nAccess granted</font>\nLoading configurations...\nLoading variables...\nLoading system config...\nInitializing Protocol Aris...\nInitialization completed.\nAris Console version $v"
                : initText,
                (mask & 4) != 0 ? Color.parseColor("#AAFFFFFF") : textColor,
                (mask & 8) != 0 ? -7405620 : barColor,
                (mask & 0x10) != 0 ? -7405620 : boundaryColor,
                (mask & 0x20) != 0 ? -7405620 : titleColor,
                (mask & 0x40) != 0 ? -7405620 : accentColor,
                (mask & 0x80) != 0 ? "ubuntu.ttf" : typeface,
                (mask & 0x100) != 0 ? "" : items,
                (mask & 0x200) != 0 ? "" : extras);
    }

    public final int getBoundaryColor() {
        return this.boundaryColor;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final int getTitleColor() {
        return this.titleColor;
    }

    public final int getAccentColor() {
        return this.accentColor;
    }

    public final int getBarColor() {
        return this.barColor;
    }

    public final String getExtras() {
        return this.extras;
    }

    public final String getInitText() {
        return this.initText;
    }

    public final String getItems() {
        return this.items;
    }

    public final String getTypeface() {
        return this.typeface;
    }

    public final String getWallpaper() {
        return this.wallpaper;
    }
}
