/*
 * Sends store analytics under one "stores2" category. logEvent records a plain message through the
 * shared INSTANCE, while the static logClick records a "click" event carrying a value.
 */
package com.ss.berris.store;

import android.content.Context;

import com.ss.berris.stats.Analytics;

public final class StoreLogger {
    public static final StoreLogger INSTANCE = new StoreLogger();

    private StoreLogger() {}

    public final void logEvent(Context context, String msg) {
        Analytics.logEvent(context, "stores2", msg);
    }

    public static void logClick(Context context, String value) {
        Analytics.logEventValue(context, "stores2", "click", value);
    }
}
