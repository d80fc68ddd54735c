package com.ss.common;

import galvinex.com.news.ads.AdsInitializer;
import galvinex.com.news.ads.control.AppOpenAdManager;
import kotlin.Unit;

/**
 * The manifest's application. CommonApplication's start preloads the remote config; then the ads
 * SDK starts, and once it is ready the app is "initiated" and the app-open ads load.
 */
public class DefaultApplication extends CommonApplication {

    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        AdsInitializer.INSTANCE.initialize(this, () -> {
            initiated = true;
            appOpenAdManager = new AppOpenAdManager(this);
            appOpenAdManager.loadAd();
            return Unit.INSTANCE;
        });
    }

    public static DefaultApplication getInstance() {
        return (DefaultApplication) CommonApplication.getInstance();
    }
}
