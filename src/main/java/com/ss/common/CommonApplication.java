/*
 * The process-wide Application subclass. It installs multidex while the base context is attached
 * and stores itself in a static field for getInstance. On create it preloads remote config and,
 * only when a remote flag is true, schedules an alarm. Any failure in that config step is printed
 * and ignored.
 */
package com.ss.common;

import android.content.Context;

import app.config.RemoteConfigManager;

public class CommonApplication extends androidx.multidex.MultiDexApplication {

    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static CommonApplication mInstance;
    /**
     * Starts false and is only read here, through isInitiated.
     */
    protected boolean initiated = false;

    public static CommonApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called right after the base context is attached so that classes in later dex files can
        // be loaded from then on.
        androidx.multidex.MultiDex.install(this);
    }

    public boolean isInitiated() {
        return initiated;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the config work, so the instance is stored even when that work throws.
        mInstance = this;

        try{
            RemoteConfigManager remote = new RemoteConfigManager();
            remote.preloadConfig();
            if (remote.getBoolean(RemoteConfigManager.Companion.getAlarmEnabledOnInitKey())) {
                // "init" is passed along with the application context to the default-delay
                // schedule.
                com.bravonex.another.ptsd.alarm.AlarmScheduler.Companion.scheduleWithDefaultDelay(this, "init");
            }
        }catch (Exception e){
            // Any exception from config or scheduling is caught so that startup goes on.
            e.printStackTrace();
        }
    }
}
