/*
 * Every event goes through the private log helper. It writes the event name, slot type and
 * optional detail as one debug line under the "AdAnalytics" tag. Each public method only picks an
 * event name, so aliases of one event write identical lines. The constructor's context is not
 * kept.
 */
package com.ss.berris.analytics

import android.content.Context
import com.ss.common.Logger

/**
 * The ad events of one slot type, written to the log (no analytics service runs here). The callers'
 * spellings of one event (onLoad / logLoadStart / recordLoadStart ...) each write that event.
 */
open class AdAnalytics(context: Context) {

    private fun log(event: String, type: Int, detail: String = "") {
        // trimEnd drops the trailing space left when detail is empty, so a request for type 4 logs
        // "request: 4".
        Logger.d("AdAnalytics", "$event: $type $detail".trimEnd())
    }

    /**
     * Unlike the other methods, this logs a free event and value with no slot type.
     */
    fun logEvent(event: String, value: String) = Logger.d("AdAnalytics", "$event: $value")

    fun onBannerRequest(type: Int) = log("request", type)
    fun recordRequest(type: Int) = onBannerRequest(type)
    fun markRequested(type: Int) = onBannerRequest(type)

    fun onLoad(type: Int) = log("load", type)
    fun logLoadStart(type: Int) = onLoad(type)
    fun recordLoadStart(type: Int) = onLoad(type)

    fun onLoaded(type: Int) = log("loaded", type)
    fun logLoaded(type: Int) = onLoaded(type)
    fun markLoaded(type: Int) = onLoaded(type)

    /**
     * The error text becomes the detail, for example type 1 with "timeout" logs "load_failed: 1
     * timeout".
     */
    fun onLoadFailed(type: Int, error: String) = log("load_failed", type, error)
    fun logLoadFailed(type: Int, error: String) = onLoadFailed(type, error)
    fun logError(type: Int, error: String) = onLoadFailed(type, error)
    fun recordLoadError(type: Int, error: String) = onLoadFailed(type, error)
    fun markError(type: Int, error: String) = onLoadFailed(type, error)

    fun markReady(type: Int) = log("ready", type)

    fun onDisplay(type: Int) = log("display", type)
    fun logShow(type: Int) = onDisplay(type)
    fun recordDisplay(type: Int) = onDisplay(type)

    fun onShown(type: Int) = log("shown", type)
    fun logShown(type: Int) = onShown(type)
    fun markShown(type: Int) = onShown(type)

    fun onClicked(type: Int) = log("clicked", type)
    fun markClicked(type: Int) = onClicked(type)

    fun onShowFailed(type: Int) = log("show_failed", type)
    fun onForceDisplay(type: Int) = log("force_display", type)
    fun onForceDisplayScheduled(type: Int) = log("force_display_scheduled", type)
    fun onPausedDisplay(type: Int) = log("paused_display", type)
    fun onResumeDisplay(type: Int) = log("resume_display", type)
    fun onInstanceNull(type: Int) = log("instance_null", type)
    fun onNotAvailable(type: Int) = log("not_available", type)
}
