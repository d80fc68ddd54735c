package com.ss.berris.impl;

import android.app.ActivityThread;
import android.content.Context;

/**
 * This build's version and flavour. The pro, ad-free, all-unlocked, test and debug flags
 * describe other builds: they are false here.
 */
public final class AppVersionProvider {

    private AppVersionProvider() {
    }

    public static int getVersionCode() {
        Context context = ActivityThread.currentApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The last part of the package name, e.g. "hacksystem": remote keys may carry it. */
    public static String getConfigSuffix(Context context) {
        String pkg = context.getPackageName();
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    public static boolean isPro() { return false; }
    public static boolean isProVersion() { return false; }
    public static boolean isAdFree() { return false; }
    public static boolean isAllUnlocked() { return false; }
    public static boolean isDebugVersion() { return false; }
    public static boolean isTestVersion() { return false; }
}
