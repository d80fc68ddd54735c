package com.ss.berris

/** The home that shows interstitials; told when the user went to a screen of the given pipe id. */
interface AdHost {
    fun onPreviewEvent(pipeId: Int)
}
