/*
 * Logs stats events under the "stats" event name; logEvent is another name for record.
 */
package com.ss.berris.configs

import android.content.Context
import com.ss.berris.analytics.Analytics

object StatsConfig {

    fun record(context: Context, event: String) = Analytics.logEvent(context, "stats", event)

    fun logEvent(context: Context, event: String) = record(context, event)
}
