package com.ss.berris.stats

import android.content.Context

/** The same ad events under the package its other callers import. */
class AdAnalytics(context: Context) : com.ss.berris.analytics.AdAnalytics(context)
