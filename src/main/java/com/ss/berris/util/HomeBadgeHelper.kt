package com.ss.berris.util

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Leads the user to the system's choice of home app, where this launcher can be made the home. */
class HomeBadgeHelper(private val context: Context) {
    fun show() {
        context.startActivity(Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
