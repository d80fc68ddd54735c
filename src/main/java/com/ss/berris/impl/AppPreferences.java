package com.ss.berris.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own state in SharedPreferences: wallpaper per package, points, VIP, premium code,
 * the unlock, ad display times and other counters.
 */
public class AppPreferences {

    private final SharedPreferences sp;

    public AppPreferences(Context context) {
        sp = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public String getWallpaper(String pkg) { return sp.getString("wallpaper_" + pkg, ""); }
    public void setWallpaper(String pkg, String value) { sp.edit().putString("wallpaper_" + pkg, value).apply(); }

    public int getPoints() { return sp.getInt("points", 0); }
    public void setPoints(int points) { sp.edit().putInt("points", points).apply(); }
    public boolean isPointsHidden() { return sp.getBoolean("pointsHidden", false); }
    public void setPointsHidden(boolean hidden) { sp.edit().putBoolean("pointsHidden", hidden).apply(); }
    public boolean isVip() { return sp.getBoolean("vip", false); }
    public void setVip(boolean vip) { sp.edit().putBoolean("vip", vip).apply(); }
    // the points balance, under the name the campaign theme list reads
    public int getThemeCount() { return getPoints(); }
    public void setThemeCount(int count) { setPoints(count); }

    public String getPremiumCode() { return sp.getString("premiumCode", ""); }
    public void setPremiumCode(String code) { sp.edit().putString("premiumCode", code).apply(); }
    public boolean isPremium() { return !getPremiumCode().isEmpty(); }

    // One stored value: the settings screen writes it as "locked" (true = unlocked) and reads
    // it as isUnlocked().
    public boolean getLocked() { return isUnlocked(); }
    public void setLocked(boolean unlocked) { sp.edit().putBoolean("unlocked", unlocked).apply(); }
    public boolean isUnlocked() { return sp.getBoolean("unlocked", false); }

    // One key per ad type, written by AdActivity and read by AdAvailability.
    public long getLastShownTime(int adType) { return sp.getLong("lastAdTime_" + adType, 0L); }
    public void setLastAdDisplayTime(int adType, long time) { sp.edit().putLong("lastAdTime_" + adType, time).apply(); }

    public boolean isAlarmDisabled() { return sp.getBoolean("alarmDisabled", false); }
    public void setAlarmDisabled(boolean disabled) { sp.edit().putBoolean("alarmDisabled", disabled).apply(); }

    public long getLastThemeLoadTime() { return sp.getLong("lastThemeLoadTime", 0L); }
    public void setLastThemeLoadTime(long time) { sp.edit().putLong("lastThemeLoadTime", time).apply(); }

    public String getThemePackage() { return sp.getString("themePackage", ""); }
    public void setThemePackage(String pkg) { sp.edit().putString("themePackage", pkg).apply(); }

    /** Counts one more trigger from this place and returns the new count. */
    public int getTriggerCount(String from) {
        int count = sp.getInt("trigger_" + from, 0) + 1;
        sp.edit().putInt("trigger_" + from, count).apply();
        return count;
    }
}
