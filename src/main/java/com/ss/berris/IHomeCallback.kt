package com.ss.berris

/** What the home's config screen (HomeConfigActivity) changes in the home that opened it. */
interface IHomeCallback {
    fun setAlignLeft(left: Boolean)
    fun setEnterMode(enter: Boolean)
}
