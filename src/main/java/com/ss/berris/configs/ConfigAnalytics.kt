/*
 * Logs settings events under the "config" event name, with the given text as value.
 */
package com.ss.berris.configs

import android.content.Context
import com.ss.berris.analytics.Analytics

object ConfigAnalytics {

    fun log(context: Context, event: String) = Analytics.logEvent(context, "config", event)
}
