package com.ss.common.ui

import android.app.Activity
import com.future.launcher.hacksystem.R

/** An activity's style (not a theme's config: that is com.ss.berris.configs.ThemeApplier). */
object ThemeApplier {

    @JvmStatic
    fun applyTheme(activity: Activity) = activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
}
