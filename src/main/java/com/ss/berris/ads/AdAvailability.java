/*
 * Decides whether an ad of a given type may be shown now. It never allows one in the pro build.
 * Otherwise it allows one only when the user is not premium, the type is enabled in AdConfig, and
 * at least the type's interval in minutes has passed since the last recorded showing. Callers
 * reach the same check through a static method taking AppPreferences or through the companion with
 * a Context.
 */
package com.ss.berris.ads;

import android.content.Context;

import com.ss.berris.impl.AppPreferences;
import com.ss.berris.impl.AppVersionProvider;
import com.ss.common.Logger;

import app.config.RemoteConfigManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AdAvailability {
    public static final Companion companion = new Companion(null);
    // The callers' other forms: AdAvailability.isAvailable(prefs, type), AdAvailability.Companion.isAvailable(context, type).
    public static final Companion Companion = companion;

    public static boolean isAvailable(AppPreferences bPref, int adType) {
        return companion.isAdAvailable(bPref, adType);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isAvailable(Context context, int adType) {
            return isAdAvailable(new AppPreferences(context), adType);
        }

        public final boolean isAdAvailable(AppPreferences bPref, int adType) {
            boolean available = false;
            if (AppVersionProvider.isPro()) {
                return false;
            }
            RemoteConfigManager remoteConfig = new RemoteConfigManager();
            long lastTime = bPref.getLastShownTime(adType);
            // No record yet for the interstitial: count the configured minutes as already elapsed
            if (lastTime == 0 && adType == AdConfig.instance.getInterstitialType()) {
                // Example: a freeze value of 5 minutes gives lastTime = now - 300000 ms, so
                // elapsedMinutes is 5 and the interstitial passes only if its interval is at most
                // 5.
                lastTime = System.currentTimeMillis() - (remoteConfig.getLongConfig(RemoteConfigManager.Companion.getResumeAdFreezeMinuteKey()) * 60000L);
            }
            // Integer division rounds down, so 119999 ms counts as 1 minute. For another type with
            // no record, lastTime stays 0, and the elapsed minutes since the epoch easily exceed
            // any interval.
            long elapsedMinutes = (System.currentTimeMillis() - lastTime) / 60000;
            int interval = AdConfig.instance.getInterval(adType);
            boolean isPremium = bPref.isPremium();
            boolean isEnabled = AdConfig.instance.isEnabled(adType);
            if (!isPremium && isEnabled && elapsedMinutes >= interval) {
                available = true;
            }
            Logger.d("Interstitial", "ad available: isPremium[" + isPremium + "], type[" + adType + "], enabled[" + isEnabled + "], length[" + elapsedMinutes + "], interval[" + interval + "] -> " + available);
            return available;
        }
    }
}
