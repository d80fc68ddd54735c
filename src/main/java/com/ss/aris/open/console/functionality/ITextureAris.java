package com.ss.aris.open.console.functionality;

import android.graphics.Typeface;

/**
 * The console's look: a default colour per part and the typeface.
 */
public interface ITextureAris {

    int getDefaultTextColor(ColorType type);

    Typeface getTypeface();

    enum ColorType {
        BASE, THEME, PIPE, APP, CONTACT, TERMINAL_BAR, TERMINAL_BACKGROUND
    }
}
