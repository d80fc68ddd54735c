/*
 * Static methods that write app events as debug lines under one tag. The context and activity
 * arguments are used only for the class name in the pause and resume lines. The four-argument
 * forms all format their output as "event: key=value".
 */
package com.ss.berris.analytics;

import android.app.Activity;
import android.content.Context;

import com.ss.common.Logger;

/**
 * App events. No analytics service runs here, so they go to the log under "Analytics".
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void log(Context context, String event) {
        Logger.d(TAG, event);
    }

    public static void logEvent(Context context, String event) {
        Logger.d(TAG, event);
    }

    public static void logEvent(Context context, String event, String value) {
        // For example, ("config", "theme") logs "config: theme".
        Logger.d(TAG, event + ": " + value);
    }

    public static void logEvent(Context context, String event, String key, String value) {
        Logger.d(TAG, event + ": " + key + "=" + value);
    }

    public static void logEventValue(Context context, String event, String key, String value) {
        // Writes the same line as the four-argument logEvent.
        logEvent(context, event, key, value);
    }

    public static void logKeyedEvent(Context context, String event, String key, String value) {
        logEvent(context, event, key, value);
    }

    public static void onPause(Activity activity) {
        // Logs "pause " followed by the activity's simple class name.
        Logger.d(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        Logger.d(TAG, "resume " + activity.getClass().getSimpleName());
    }
}
