package com.ss.aris

import android.graphics.Color

/**
 * The built-in keyboard's look, used as the default where the remote config names the locale.
 * The colours follow ConsoleTheme's defaults.
 */
class KeyboardTheme(
    val keyboardButtonColor: Int = -7405620,
    val keyboardBackground: Int = Color.BLACK,
    val keyboardTextColor: Int = -7405620,
    val inputMethod: Int = 0,
    val keyboardStyle: Int = 0,
    val displaySymbols: Boolean = true
)
