package com.ss.berris.stats;

/** The same events as com.ss.berris.analytics.Analytics. */
public class Analytics extends com.ss.berris.analytics.Analytics {
}
