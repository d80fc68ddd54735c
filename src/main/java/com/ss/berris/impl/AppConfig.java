package com.ss.berris.impl;

/** Test mode belongs to other builds: off here. */
public final class AppConfig {

    private AppConfig() {
    }

    public static boolean isTestMode() { return false; }
}
