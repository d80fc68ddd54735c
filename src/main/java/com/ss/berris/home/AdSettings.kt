package com.ss.berris.home

import android.content.Context

/** The user's ad settings of the home. */
class AdSettings(context: Context) {
    private val prefs = context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE)

    fun isBannerHidden(): Boolean = prefs.getBoolean("banner_hidden", false)
}
