/*
 * Sends billing events to analytics, all under one shared "billing" category.
 */
package billing

import android.content.Context
import com.ss.berris.analytics.Analytics

class AnalyticsTracker {
    companion object {
        fun logEvent(context: Context, event: String) = Analytics.logEvent(context, "billing", event)
    }
}
