package com.bravonex.another.ptsd.alarm

import android.content.Context
import com.ss.berris.stats.Analytics

/**
 * Logs each step of the re-engagement alarm ("start", "receive") with where it came from.
 */
object AlarmTracker {
    fun track(context: Context, action: String, from: String) {
        Analytics.logEventValue(context, "alarm", action, from)
    }
}
