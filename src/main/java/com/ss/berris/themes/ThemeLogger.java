/*
 * Sends theme-loading messages to analytics as keyed events under the tag "loadTheme", with each
 * message stored under the key "f".
 */
package com.ss.berris.themes;

import android.content.Context;

import com.ss.berris.analytics.Analytics;

public final class ThemeLogger {
  public static void log(Context context, String msg) {
    Analytics.logKeyedEvent(context, TAG, "f", msg);
  }

  private static final String TAG = ("loadTheme");
  public static final ThemeLogger INSTANCE;
  static {
    INSTANCE = new ThemeLogger();
  }

  private ThemeLogger() {
  }
}
