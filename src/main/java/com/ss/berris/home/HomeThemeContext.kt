package com.ss.berris.home

import android.content.Context
import android.view.ContextThemeWrapper

/** The home's context in a dialog style, for the dialogs a home opens. */
class HomeThemeContext(base: Context, theme: Int) : ContextThemeWrapper(base, theme)
