/*
 * Each method logs one event named after the ad space, with the step as its value. For example,
 * space 8 gives "feed_ad_8". An error folds its message into the value after "error_".
 */
package com.ss.arison.tutorial

import android.content.Context
import com.ss.berris.analytics.Analytics

/** Records the feed ad's steps per ad space, as analytics events. */
class AdTracker(private val context: Context) {
    fun recordRequest(space: Int) = Analytics.logEvent(context, "feed_ad_$space", "request")
    fun recordLoadStart(space: Int) = Analytics.logEvent(context, "feed_ad_$space", "load")
    fun recordLoaded(space: Int) = Analytics.logEvent(context, "feed_ad_$space", "loaded")
    fun recordLoadError(space: Int, message: String) = Analytics.logEvent(context, "feed_ad_$space", "error_$message")
    fun recordDisplay(space: Int) = Analytics.logEvent(context, "feed_ad_$space", "display")
}
