package com.ss.berris

/** A launcher told when a theme got applied. */
interface IPreview {
    fun onThemeApplied(theme: String)
}
