package com.ss.berris

import android.view.View

/** The view shown while the wallpaper loads. */
interface ILoadingViewProvider {
    fun getLoadingView(): View
}
