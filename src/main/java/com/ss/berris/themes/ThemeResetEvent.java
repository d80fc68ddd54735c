package com.ss.berris.themes;

/** Posted when the theme goes back to the app's own. */
public final class ThemeResetEvent {
}
