/*
 * Gives the app one shared reader for Firebase Remote Config values, plus the parameter names it
 * reads. The first lookup obtains the library instance lazily. That first call sets a one-hour
 * minimum fetch interval, installs the bundled XML defaults and starts a fetch-and-activate, but
 * nothing waits for those steps, so early reads can return defaults or values activated earlier.
 * Lookups read either a plain key or, through the suffixed variants, key_suffix before the plain
 * key. Other classes reach the manager and the private key names through the nested Companion,
 * whose getInstance creates the single manager on first use and keeps it in a static field.
 */
package app.config;

import android.content.Context;

import com.future.launcher.hacksystem.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ss.berris.impl.AppVersionProvider;

/**
 * Remote config keys and typed lookups backed by Firebase Remote Config.
 */
public final class RemoteConfigManager {
    /**
     * The manager returned by Companion.getInstance. It is null until that method first runs, and
     * every later call returns the object stored here.
     */
    private static RemoteConfigManager instance;
    /**
     * Null until initConfig first runs. Once it holds a non-null instance, it is never reassigned,
     * which is why later initConfig calls skip the setup steps and just return it.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Private, as most keys here are, so other classes can get this name only through
     * Companion.getHasReceivedRemoteConfigKey.
     */
    private static final String hasReceivedRemoteConfigKey = "has_received_remote_config";

    /**
     * Public keys such as this one are compile-time constants, so Java copies their text into each
     * class that reads the field directly. Changing a value here means recompiling those classes
     * too, or they keep the old string.
     */
    public static final String showQuitDialogKey = "show_quit_dialog";

    public static final String isConfigAvailableKey = "is_config_available";

    private static final String pushApplyNowKey = "push_apply_now";

    public static final String checkThemesTimeMinKey = "check_themes_time_min";

    public static final String applyThemeStrategyKey = "apply_theme_strategy";
    /**
     * The public alias homeBannerAd and Companion.getCampaignConfigKey both give this same string,
     * so all three name one parameter.
     */
    private static final String campaignConfigKey = "campaign_config";
    private static final String campaignAppDrawerKey = "campaign_app_drawer";
    public static final String campaignExitKey = "campaign_exit";
    public static final String campaignStoreKey = "campaign_store";
    private static final String campaignRewardFailedKey = "campaign_reward_failed";
    private static final String campaignVipFailed2Key = "campaign_vip_failed2";
    private static final String campaignLandscapeEntered2Key = "campaign_landscape_entered2";
    private static final String bRewardFailedCpKey = "b_reward_failed_cp";
    /**
     * Key values mix snake_case and camelCase. The library matches each string exactly against the
     * fetched parameters and the defaults resource, so the spelling must be kept character for
     * character.
     */
    private static final String useVideoForRewardOnlyKey = "useVideoForRewardOnly";

    /**
     * Companion.getADMOB_WITH_TIMEOUT_TIME returns this key as well as getAdmobTimeoutMsKey, so
     * both getters name the same parameter.
     */
    private static final String admobTimeoutMsKey = "admobTimeoutMS";

    private static final String alwaysDisplayAdOnEarningPtsKey = "always_display_ad_on_earning_pts";

    private static final String shouldDisplayAdNotEarningPtsKey = "should_display_ad_not_earning_pts";

    private static final String enableApplyThemeFreeKey =  "enable_apply_theme_free";

    /**
     * Companion.getCampaignLimitKey also returns this key, so a caller asking for the campaign
     * limit reads apply_theme_free_max.
     */
    private static final String applyThemeFreeMaxKey =  "apply_theme_free_max";

    private static final String notificationAdTypeKey =  "notification_ad_type";

    private static final String serverWallpaperPrefixKey =  "server_wallpaper_prefix";

    private static final String freeTrailMinKey = "free_trail_min";

    private static final String displayCountDownKey =  "displayCountDown";

    /**
     * Companion.getADMOB_WITH_TIMEOUT returns this key too, alongside getAdmobManualTimeoutKey.
     */
    private static final String admobManualTimeoutKey =  "admobManualTimeout";

    private static final String tutorialDefaultHomeKey =  "tutorial_default_home";

    private static final String shouldDisplayAdOnResumeKey =  "shouldDisplayAdOnResume";

    public static final String alwaysReloadInterstitialAdKey =  "always_reload_interstitial_ad";

    private static final String clickWidgetToChangeKey =  "click_widget_to_change";

    private static final String displaySetDefaultHomeDialogKey =  "displaySetDefaultHomeDialog";

    private static final String minsToWatchRewardVideoKey =  "minsToWatchRewardVideo";

    private static final String shouldClearNewThemeHintKey =  "shouldClearNewThemeHint";

    private static final String numberToLuckyDrawKey =  "number_to_lucky_draw";

    public static final String toManyAdsCurrenciesKey =  "to_many_ads_currencies";

    public static final String keyboardAsDfLangsKey =  "keyboard_as_df_langs";

    /**
     * This key can be read three ways: through this public field, through the outer static
     * getDisplayEarnPointsDialogKey and through the Companion getter of the same name.
     */
    public static final String displayEarnPointsDialogKey =  "displayEarnPointsDialog";

    private static final String tutorialBlogListKey =  "tutorial_blog_list";

    private static final String alwaysUseSystemNotificationKey =  "always_use_system_notification";

    private static final String alwaysUnlockMemoryWidgetKey = "always_unlock_memory_widget";

    public static final String loginForConfigKey =  "login_for_config";

    private static final String goldToPremiumKey =  "goldToPremium";

    private static final String loginRequiredGoVipKey =  "loginRequiredGoVIP";

    private static final String removeAdEnabledKey =  "remove_ad_enabled";

    private static final String proConfigurableKey =  "pro_configurable";

    private static final String removeAdEnabledMaxKey =  "remove_ad_enabled_max";

    /**
     * The hour count DEFAULT_REMOVE_AD_PERIOD_HOUR (5) is declared beside this key's alias, but no
     * lookup in this class applies it. A caller wanting it as a fallback has to pass it in, for
     * example as getSuffixedInt's defaultValue.
     */
    private static final String removeAdPeriodHourKey =  "remove_ad_period_hour";

    private static final String appOpenLoadOn1stKey =  "appOpenLoadOn1st";

    public static final String forceDisplayWhenNotReadyKey =  "forceDisplayWhenNotReady";

    private static final String adEnabledOnResumeKey =  "adEnabledOnResume";

    private static final String adGapOnResumeKey =  "adGapOnResume";

    private static final String adGapArisOnResumeKey =  "adGapArisOnResume";

    private static final String adGapExitInterstitialKey =  "adGapExitInterstitial";

    private static final String goPremiumAfterResumeAdKey =  "goPremiumAfterResumeAd";

    public static final String goPremiumAfterArisPageAdKey =  "goPremiumAfterArisPageAd";

    private static final String goPremiumAfterResumeAdMaxKey =  "goPremiumAfterResumeAdMax";

    /**
     * Private, yet exposed both by the outer static getAdEnabledAppOpen2Key and by the Companion
     * getter.
     */
    private static final String adEnabledAppOpen2Key =  "adEnabledAppOpen2";

    private static final String adIdAppOpen2Key =  "adIdAppOpen2";

    private static final String adEnabledResumeArisPageKey =  "adEnabledResumeArisPage";

    public static final String goPremiumAfterAdsGapKey =  "go_premium_after_ads_gap";

    private static final String rewardAsFreeMethodKey =  "reward_as_free_method";

    private static final String showFreeMethodMax3Key =  "show_free_method_max3";

    private static final String widgetFreeMethodMaxKey =  "widget_free_method_max";

    private static final String goPremiumOnWidgetMethodKey =  "goPremiumOnWidgetMethod";

    private static final String shareNameCardRequiredKey =  "share_name_card_required";

    public static final String shareNameCardProfileMustSetKey =  "share_name_card_profile_must_set";

    private static final String profileNotRequiredUseDefaultKey =  "profile_not_required_use_default";

    private static final String hourToDisplayUnlockKey =  "hour_to_display_unlock";

    public static final String gpaaOffsetKey =  "gpaa_offset";

    private static final String adEnabledExitBanner2Key =  "adEnabledExitBanner2";

    private static final String adIdExitBanner2Key =  "adIdExitBanner2";

    private static final String interstitialOnResumeKey =  "interstitial_on_resume";

    private static final String windowAdEnabledKey =  "window_ad_enabled";

    private static final String adEnabledExitInterstitialKey =  "adEnabledExitInterstitial";

    private static final String adIdWallpaperFeedKey =  "adIdWallpaperFeed";

    public static final String unlockAdNotLoadedKey =  "unlock_ad_not_loaded";

    private static final String unlockPluginPremium1stKey =  "unlock_plugin_premium_1st";

    private static final String setHomeToUnlockPlugin1stKey =  "set_home_to_unlock_plugin_1st";

    private static final String adIdOnResume2Key = "adIdOnResume2";

    private static final String adIdWindowKey = "adIdWindow";

    private static final String adIdWindow2Key = "adIdWindow2";

    private static final String adEnabledConfigThemeKey =  "adEnabledConfigTheme";

    private static final String showTiredOfVideosKey = "showTiredOfVideos";

    private static final String showTiredOfVideosIntervalKey = "showTiredOfVideosInterval";

    private static final String usePopupNewThemeKey = "use_popup_new_theme";

    private static final String wordsInShareLocationKey =  "words_in_share_location";

    private static final String showRateUsMax2Key =  "show_rate_us_max2";

    private static final String showSetHomeMax2Key = "show_set_home_max2";

    private static final String windowAdEnabled2Key =  "window_ad_enabled2";

    private static final String itAdHasBaseEcpmKey =  "itAdHasBaseEcpm";

    private static final String adGapGoPremiumKey =  "adGapGoPremium";

    private static final String adGapWindowKey =  "ad_gap_window";

    private static final String adEnabledGoPremiumV2Key =  "adEnabledGoPremium_v2";

    private static final String adIdGoPremium2Key =  "adIdGoPremium2";

    private static final String adGapWindow2Key =  "ad_gap_window2";

    private static final String adWindowMaxVisibleKey =  "ad_window_max_visible";

    private static final String adWindowMaxVisible2Key =  "ad_window_max_visible2";

    private static final String displayOriginalPriceKey =  "displayOriginalPrice";

    private static final String displayLastMinuteDiscountKey =  "displayLastMinuteDiscount";

    private static final String displayPushHomeSetKey =  "displayPushHomeSet";

    /**
     * Some alarm keys are public and others private. The private ones, such as
     * alarm_enabled_on_init, are reachable only through their Companion getters.
     */
    public static final String alarmEnabledKey =  "alarm_enabled";

    private static final String alarmEnabledOnInitKey =  "alarm_enabled_on_init";

    public static final String alarmGapInHoursKey =  "alarm_gap_in_hours";

    public static final String alarmIgnoreOnHomeSetKey =  "alarm_ignore_on_home_set";

    private static final String alarmSetOnSplashKey =  "alarm_set_on_splash";

    private static final String adGapWindowReloadKey =  "ad_gap_window_reload";

    private static final String adGapWindowReload2Key =  "ad_gap_window_reload2";

    private static final String adGapApplyThemeKey =  "adGapApplyTheme";

    private static final String adGapAppDrawerKey =  "adGapAppDrawer";

    private static final String adIdAppDrawerKey =  "adIdAppDrawer";

    private static final String adEnabledAppDrawer2Key =  "adEnabledAppDrawer2";

    private static final String notificationReplyEnabledKey =  "notification_reply_enabled";

    private static final String adEnabledApplyThemeKey =  "adEnabledApplyTheme";

    private static final String alarmThemeIdsKey =  "alarm_theme_ids";

    private static final String alarmBannerMappingKey =  "alarm_banner_mapping";

    private static final String resumeAdFreezeMinuteKey =  "resumeAdFreezeMinute";

    private static final String locationShowSendBtnKey =  "locationShowSendBtn";

    private static final String maxDisplayDrawerKey =  "maxDisplayDrawer";

    private static final String pipeColorsKey =  "pipe_colors";

    private static final String themeKeyboardLocked2Key =  "theme_keyboard_locked2";

    private static final String pushDefaultIconKey = "push_default_icon";

    private static final String adIdRewardedVideo2Key =  "adIdRewardedVideo2";

    private static final String adIdRewardInterstitial2Key =  "adIdRewardInterstitial2";

    public static final String rewardedNotEnabledKey =  "rewarded_not_enabled";

    private static final String enableLoadRewardOnStartKey =  "enableLoadRewardOnStart";

    private static final String interstitialGoPremiumKey =  "interstitial_go_premium";

    private static final String interstitialOnResumeProKey =  "interstitial_on_resume_pro";

    private static final String showPTutorialOnStartKey =  "show_p_tutorial_on_start";

    private static final String memoryWidgetBlingKey =  "memory_widget_bling";

    private static final String memoryCleanIntervalKey =  "memory_clean_interval";

    private static final String countToLockWidgetKey =  "count_to_lock_widget";

    private static final String countToR4pKey =  "count_to_r4p";

    /**
     * This class only supplies key names and attaches no type to them. The caller picks
     * getBoolean, getInt, getStringConfig or a suffixed lookup to match how the parameter is
     * stored, and a mismatch gives the library's fallback value or the caller's default.
     */
    private static final String testKey =  "test";

    private static final String showBootLogKey =  "showBootLog";

    public static final String wppAppPkgNameKey = "wppAppPkgName";

    /**
     * Plain numeric constants offered through Companion.getOneValue and getFiveValue. fiveValue
     * also supplies DEFAULT_REMOVE_AD_PERIOD_HOUR.
     */
    private static final int oneValue = 1;
    private static final int fiveValue = 5;
    /**
     * The only Companion object, since its constructor is private. It is created during class
     * initialisation, before any of its getters can be called.
     */
    public static final Companion Companion = new Companion();

    // The key names some callers use for the keys above.
    public static final String homeBannerAd = campaignConfigKey;
    /**
     * Each alias copies a constant string, so it is itself a compile-time constant and always
     * equals its source. For example, REMOVE_AD_PERIOD_HOUR_KEY is remove_ad_period_hour, and
     * NOTIFICATION_AD_TYPE_KEY is notification_ad_type.
     */
    public static final String NOTIFICATION_AD_TYPE_KEY = notificationAdTypeKey;
    public static final String GO_PREMIUM_AFTER_RESUME_AD_KEY = goPremiumAfterResumeAdKey;
    public static final String GO_PREMIUM_AFTER_RESUME_AD_MAX_KEY = goPremiumAfterResumeAdMaxKey;
    public static final String REMOVE_AD_ENABLED_KEY = removeAdEnabledKey;
    public static final String REMOVE_AD_ENABLED_MAX_KEY = removeAdEnabledMaxKey;
    public static final String REMOVE_AD_PERIOD_HOUR_KEY = removeAdPeriodHourKey;
    public static final String AD_WINDOW_MAX_VISIBLE_2_KEY = adWindowMaxVisible2Key;
    public static final String AD_GAP_WINDOW_RELOAD_2_KEY = adGapWindowReload2Key;
    /**
     * A number of hours, not a key name. It equals fiveValue, so it is 5.
     */
    public static final int DEFAULT_REMOVE_AD_PERIOD_HOUR = fiveValue;

    /**
     * Static shortcuts that return the same strings as the matching Companion getters, so callers
     * can skip Companion for these two keys. The second one exposes a key that is otherwise
     * private.
     */
    public static String getDisplayEarnPointsDialogKey() { return displayEarnPointsDialogKey; }
    public static String getAdEnabledAppOpen2Key() { return adEnabledAppOpen2Key; }

    /**
     * Returns the shared library instance and sets it up the first time. Each lookup calls this,
     * usually twice per read, but only a call that finds remoteConfig null does the setup, so
     * settings, defaults and the fetch are applied once per manager.
     */
    private final FirebaseRemoteConfig initConfig() {
        if (remoteConfig == null) {
            // FirebaseRemoteConfig.getInstance returns the instance for the default Firebase app,
            // so the steps below configure that shared object.
            remoteConfig = FirebaseRemoteConfig.getInstance();

            // With 3600 seconds, a fetch within an hour of the last successful one is served from
            // the library's cache instead of the network. This class sets the interval nowhere
            // else.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();

            if (remoteConfig != null) {
                remoteConfig.setConfigSettingsAsync(configSettings);
            }

            if (remoteConfig != null) {
                // Defaults come from the bundled XML resource. Until this asynchronous call
                // completes, a key with no activated value reads as the library's static default:
                // an empty string, false or 0.
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            }

            if (remoteConfig != null) {
                // The returned task is dropped, so nothing waits for it. Fetched values become
                // visible only after activation finishes; reads made before then see the defaults
                // or values activated on an earlier run.
                remoteConfig.fetchAndActivate();
            }
        }
        // May be returned before any of the three asynchronous steps above has finished.
        return remoteConfig;
    }

    // Looks up "key_suffix" first and falls back to the plain key.
    public final boolean getSuffixedBoolean(Context context, String key, boolean defaultValue) {
        // The suffix comes from AppVersionProvider for this context. With a suffix of, say, b and
        // the key show_quit_dialog, the first read is show_quit_dialog_b.
        String suffix = AppVersionProvider.getConfigSuffix(context);
        String value = initConfig() != null ? initConfig().getString(key + "_" + suffix) : "";
        // The empty string serves as the not-found marker, because the library returns it for a
        // key with no value. So a missing suffixed key and one deliberately set to an empty string
        // both fall through to the plain key.
        if (value == null) value = "";

        if (value.length() == 0) {
            value = initConfig() != null ? initConfig().getString(key) : "";
            if (value == null) value = "";
        }

        // Empty after both reads means neither key has a value, so the caller's default is used
        // rather than the library's false.
        if (value.length() == 0) {
            return defaultValue;
        } else {
            try {
                // parseBoolean gives true only for the text true, in any letter case. Any other
                // non-empty text, such as 1 or yes, gives false rather than defaultValue, and a
                // suffixed value of false overrides a plain value of true.
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    /**
     * Reads only the plain key, with no suffix lookup and no caller default, so a key with no
     * fetched or default value yields the library's false.
     */
    public final boolean getBoolean(String key) {
        return initConfig() != null ? initConfig().getBoolean(key) : false;
    }

    // Looks up "key_suffix" first and falls back to the plain key.
    public final int getSuffixedInt(Context context, String key, int defaultValue) {
        // Uses the same lookup order as getSuffixedBoolean: key_suffix, then the plain key, then
        // defaultValue once both read as empty.
        String suffix = AppVersionProvider.getConfigSuffix(context);
        String value = initConfig() != null ? initConfig().getString(key + "_" + suffix) : "";
        if (value == null) value = "";

        if (value.length() == 0) {
            value = initConfig() != null ? initConfig().getString(key) : "";
            if (value == null) value = "";
        }

        if (value.length() == 0) {
            return defaultValue;
        } else {
            try {
                // parseInt accepts only an optional sign followed by decimal digits. So 12 gives
                // 12, while 12.5, 1e3, text with spaces, or a number beyond the int range such as
                // 3000000000 throws and falls back to defaultValue.
                return Integer.parseInt(value);
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    /**
     * Delegates to getLongConfig, so it has the same behaviour for missing keys and for values too
     * large for an int.
     */
    public final int getInt(String key) {
        return getLongConfig(key);
    }

    public final int getLongConfig(String key) {
        // The library returns a long, and the cast keeps only its low 32 bits, so 4294967297 reads
        // as 1. A key with no value reads as 0, with no suffix lookup and no caller default.
        return initConfig() != null ? ((int) initConfig().getLong(key)) : 0;
    }

    public final String getStringConfig(String key) {
        // Reads the plain key only. With no fetched or default value, the library returns an empty
        // string.
        String value = initConfig() != null ? initConfig().getString(key) : "";

        // This method never returns null, so callers can test isEmpty without a null check.
        return value != null ? value : "";
    }

    /**
     * Calling this early starts the fetch sooner, so later reads are more likely to see activated
     * values. Calls after the first only return, because initConfig skips setup once remoteConfig
     * is set.
     */
    public final void preloadConfig() {
        initConfig();
    }

    /**
     * Provides the singleton accessor and getters for the key constants, including the private
     * ones. Apart from getInstance, each method returns a constant and reads or changes no state.
     */
    public static final class Companion {
        private Companion() {}

        /**
         * Creates the manager on the first call and returns the same object afterwards. Creating
         * it does not touch Firebase; that happens on the first lookup or on preloadConfig.
         */
        public final RemoteConfigManager getInstance() {
            if (instance == null) {
                instance = new RemoteConfigManager();
            }
            return instance;
        }

        /**
         * Gives callers outside this class the one way to read this private key.
         */
        public final String getHasReceivedRemoteConfigKey() {
            return hasReceivedRemoteConfigKey;
        }

        public final String getShowQuitDialogKey() {
            return showQuitDialogKey;
        }

        public final String getIsConfigAvailableKey() {
            return isConfigAvailableKey;
        }

        public final String getPushApplyNowKey() {
            return pushApplyNowKey;
        }

        public final String getCheckThemesTimeMinKey() {
            return checkThemesTimeMinKey;
        }

        public final String getApplyThemeStrategyKey() {
            return applyThemeStrategyKey;
        }

        public final String getCampaignConfigKey() {
            return campaignConfigKey;
        }

        public final String getCampaignAppDrawerKey() {
            return campaignAppDrawerKey;
        }

        /**
         * campaign_exit is also a public field, so this getter and
         * RemoteConfigManager.campaignExitKey give the same string.
         */
        public final String getCampaignExitKey() {
            return campaignExitKey;
        }

        public final String getCampaignStoreKey() {
            return campaignStoreKey;
        }

        public final String getCampaignRewardFailedKey() {
            return campaignRewardFailedKey;
        }

        public final String getCampaignVipFailed2Key() {
            return campaignVipFailed2Key;
        }

        public final String getCampaignLandscapeEntered2Key() {
            return campaignLandscapeEntered2Key;
        }

        public final String getBRewardFailedCpKey() {
            return bRewardFailedCpKey;
        }

        public final String getUseVideoForRewardOnlyKey() {
            return useVideoForRewardOnlyKey;
        }

        public final String getAdmobTimeoutMsKey() {
            return admobTimeoutMsKey;
        }

        public final String getAlwaysDisplayAdOnEarningPtsKey() {
            return alwaysDisplayAdOnEarningPtsKey;
        }

        public final String getShouldDisplayAdNotEarningPtsKey() {
            return shouldDisplayAdNotEarningPtsKey;
        }

        public final String getEnableApplyThemeFreeKey() {
            return enableApplyThemeFreeKey;
        }

        public final String getApplyThemeFreeMaxKey() {
            return applyThemeFreeMaxKey;
        }

        public final String getNotificationAdTypeKey() {
            return notificationAdTypeKey;
        }

        public final String getServerWallpaperPrefixKey() {
            return serverWallpaperPrefixKey;
        }

        /**
         * Returns free_trail_min spelled exactly so. The parameter stored remotely and in the
         * defaults resource must use that same spelling to be found.
         */
        public final String getFreeTrailMinKey() {
            return freeTrailMinKey;
        }

        public final String getDisplayCountDownKey() {
            return displayCountDownKey;
        }

        public final String getAdmobManualTimeoutKey() {
            return admobManualTimeoutKey;
        }

        public final String getTutorialDefaultHomeKey() {
            return tutorialDefaultHomeKey;
        }

        public final String getShouldDisplayAdOnResumeKey() {
            return shouldDisplayAdOnResumeKey;
        }

        public final String getAlwaysReloadInterstitialAdKey() {
            return alwaysReloadInterstitialAdKey;
        }

        public final String getClickWidgetToChangeKey() {
            return clickWidgetToChangeKey;
        }

        public final String getDisplaySetDefaultHomeDialogKey() {
            return displaySetDefaultHomeDialogKey;
        }

        public final String getMinsToWatchRewardVideoKey() {
            return minsToWatchRewardVideoKey;
        }

        public final String getShouldClearNewThemeHintKey() {
            return shouldClearNewThemeHintKey;
        }

        public final String getNumberToLuckyDrawKey() {
            return numberToLuckyDrawKey;
        }

        /**
         * Returns to_many_ads_currencies as spelled. The public field of the same name gives the
         * identical value.
         */
        public final String getToManyAdsCurrenciesKey() {
            return toManyAdsCurrenciesKey;
        }

        public final String getKeyboardAsDfLangsKey() {
            return keyboardAsDfLangsKey;
        }

        /**
         * The Companion route to displayEarnPointsDialogKey. The outer static getter and the
         * public field return the same string.
         */
        public final String getDisplayEarnPointsDialogKey() {
            return displayEarnPointsDialogKey;
        }

        public final String getTutorialBlogListKey() {
            return tutorialBlogListKey;
        }

        public final String getAlwaysUseSystemNotificationKey() {
            return alwaysUseSystemNotificationKey;
        }

        public final String getAlwaysUnlockMemoryWidgetKey() {
            return alwaysUnlockMemoryWidgetKey;
        }

        public final String getLoginForConfigKey() {
            return loginForConfigKey;
        }

        public final String getGoldToPremiumKey() {
            return goldToPremiumKey;
        }

        /**
         * Listed out of the field order, but like the others it only returns its private constant,
         * notification_reply_enabled.
         */
        public final String getNotificationReplyEnabledKey() {
            return notificationReplyEnabledKey;
        }

        public final String getLoginRequiredGoVipKey() {
            return loginRequiredGoVipKey;
        }

        public final String getRemoveAdEnabledKey() {
            return removeAdEnabledKey;
        }

        public final String getProConfigurableKey() {
            return proConfigurableKey;
        }

        public final String getRemoveAdEnabledMaxKey() {
            return removeAdEnabledMaxKey;
        }

        public final String getRemoveAdPeriodHourKey() {
            return removeAdPeriodHourKey;
        }

        public final String getAppOpenLoadOn1stKey() {
            return appOpenLoadOn1stKey;
        }

        public final String getForceDisplayWhenNotReadyKey() {
            return forceDisplayWhenNotReadyKey;
        }

        public final String getAdEnabledOnResumeKey() {
            return adEnabledOnResumeKey;
        }

        public final String getAdGapOnResumeKey() {
            return adGapOnResumeKey;
        }

        public final String getAdGapArisOnResumeKey() {
            return adGapArisOnResumeKey;
        }

        public final String getAdGapExitInterstitialKey() {
            return adGapExitInterstitialKey;
        }

        /**
         * Same string as the outer alias GO_PREMIUM_AFTER_RESUME_AD_KEY, so either can be passed
         * to a lookup.
         */
        public final String getGoPremiumAfterResumeAdKey() {
            return goPremiumAfterResumeAdKey;
        }

        public final String getGoPremiumAfterArisPageAdKey() {
            return goPremiumAfterArisPageAdKey;
        }

        /**
         * Same string as the outer alias GO_PREMIUM_AFTER_RESUME_AD_MAX_KEY.
         */
        public final String getGoPremiumAfterResumeAdMaxKey() {
            return goPremiumAfterResumeAdMaxKey;
        }

        /**
         * Returns the same value as the outer static getAdEnabledAppOpen2Key.
         */
        public final String getAdEnabledAppOpen2Key() {
            return adEnabledAppOpen2Key;
        }

        public final String getAdIdAppOpen2Key() {
            return adIdAppOpen2Key;
        }

        public final String getAdEnabledResumeArisPageKey() {
            return adEnabledResumeArisPageKey;
        }

        public final String getGoPremiumAfterAdsGapKey() {
            return goPremiumAfterAdsGapKey;
        }

        public final String getRewardAsFreeMethodKey() {
            return rewardAsFreeMethodKey;
        }

        public final String getShowFreeMethodMax3Key() {
            return showFreeMethodMax3Key;
        }

        public final String getWidgetFreeMethodMaxKey() {
            return widgetFreeMethodMaxKey;
        }

        public final String getGoPremiumOnWidgetMethodKey() {
            return goPremiumOnWidgetMethodKey;
        }

        public final String getShareNameCardRequiredKey() {
            return shareNameCardRequiredKey;
        }

        public final String getShareNameCardProfileMustSetKey() {
            return shareNameCardProfileMustSetKey;
        }

        public final String getProfileNotRequiredUseDefaultKey() {
            return profileNotRequiredUseDefaultKey;
        }

        public final String getHourToDisplayUnlockKey() {
            return hourToDisplayUnlockKey;
        }

        /**
         * gpaa_offset is a public key, so this getter and the field are interchangeable.
         */
        public final String getGpaaOffsetKey() {
            return gpaaOffsetKey;
        }

        public final String getAdEnabledExitBanner2Key() {
            return adEnabledExitBanner2Key;
        }

        public final String getAdIdExitBanner2Key() {
            return adIdExitBanner2Key;
        }

        public final String getInterstitialOnResumeKey() {
            return interstitialOnResumeKey;
        }

        public final String getWindowAdEnabledKey() {
            return windowAdEnabledKey;
        }

        public final String getAdEnabledExitInterstitialKey() {
            return adEnabledExitInterstitialKey;
        }

        public final String getAdIdWallpaperFeedKey() {
            return adIdWallpaperFeedKey;
        }

        public final String getUnlockAdNotLoadedKey() {
            return unlockAdNotLoadedKey;
        }

        public final String getUnlockPluginPremium1stKey() {
            return unlockPluginPremium1stKey;
        }

        public final String getSetHomeToUnlockPlugin1stKey() {
            return setHomeToUnlockPlugin1stKey;
        }

        public final String getAdIdOnResume2Key() {
            return adIdOnResume2Key;
        }

        public final String getAdIdWindowKey() {
            return adIdWindowKey;
        }

        public final String getAdIdWindow2Key() {
            return adIdWindow2Key;
        }

        public final String getAdEnabledConfigThemeKey() {
            return adEnabledConfigThemeKey;
        }

        public final String getShowTiredOfVideosKey() {
            return showTiredOfVideosKey;
        }

        public final String getShowTiredOfVideosIntervalKey() {
            return showTiredOfVideosIntervalKey;
        }

        public final String getUsePopupNewThemeKey() {
            return usePopupNewThemeKey;
        }

        public final String getWordsInShareLocationKey() {
            return wordsInShareLocationKey;
        }

        public final String getShowRateUsMax2Key() {
            return showRateUsMax2Key;
        }

        public final String getShowSetHomeMax2Key() {
            return showSetHomeMax2Key;
        }

        public final String getWindowAdEnabled2Key() {
            return windowAdEnabled2Key;
        }

        public final String getItAdHasBaseEcpmKey() {
            return itAdHasBaseEcpmKey;
        }

        public final String getAdGapGoPremiumKey() {
            return adGapGoPremiumKey;
        }

        public final String getAdEnabledGoPremiumV2Key() {
            return adEnabledGoPremiumV2Key;
        }

        public final String getAdIdGoPremium2Key() {
            return adIdGoPremium2Key;
        }

        public final String getAdGapWindowKey() {
            return adGapWindowKey;
        }

        public final String getAdGapWindow2Key() {
            return adGapWindow2Key;
        }

        public final String getAdGapWindowReloadKey() {
            return adGapWindowReloadKey;
        }

        /**
         * Same string as the outer alias AD_GAP_WINDOW_RELOAD_2_KEY.
         */
        public final String getAdGapWindowReload2Key() {
            return adGapWindowReload2Key;
        }

        public final String getAdWindowMaxVisibleKey() {
            return adWindowMaxVisibleKey;
        }

        /**
         * Same string as the outer alias AD_WINDOW_MAX_VISIBLE_2_KEY.
         */
        public final String getAdWindowMaxVisible2Key() {
            return adWindowMaxVisible2Key;
        }

        public final String getDisplayOriginalPriceKey() {
            return displayOriginalPriceKey;
        }

        public final String getDisplayLastMinuteDiscountKey() {
            return displayLastMinuteDiscountKey;
        }

        public final String getDisplayPushHomeSetKey() {
            return displayPushHomeSetKey;
        }

        public final String getAlarmEnabledKey() {
            return alarmEnabledKey;
        }

        public final String getAlarmEnabledOnInitKey() {
            return alarmEnabledOnInitKey;
        }

        /**
         * alarm_gap_in_hours is public. Reading it through a plain lookup such as getInt skips any
         * per-build override; getSuffixedInt checks the suffixed key first.
         */
        public final String getAlarmGapInHoursKey() {
            return alarmGapInHoursKey;
        }

        public final String getAlarmIgnoreOnHomeSetKey() {
            return alarmIgnoreOnHomeSetKey;
        }

        public final String getAlarmSetOnSplashKey() {
            return alarmSetOnSplashKey;
        }

        public final String getAlarmThemeIdsKey() {
            return alarmThemeIdsKey;
        }

        public final String getAlarmBannerMappingKey() {
            return alarmBannerMappingKey;
        }

        public final String getAdGapApplyThemeKey() {
            return adGapApplyThemeKey;
        }

        public final String getAdEnabledApplyThemeKey() {
            return adEnabledApplyThemeKey;
        }

        public final String getAdIdAppDrawerKey() {
            return adIdAppDrawerKey;
        }

        public final String getAdEnabledAppDrawer2Key() {
            return adEnabledAppDrawer2Key;
        }

        public final String getAdGapAppDrawerKey() {
            return adGapAppDrawerKey;
        }

        /**
         * Returns push_default_icon. Which lookup fits depends on how the parameter is stored,
         * since the key carries no type here.
         */
        public final String getPushDefaultIconKey() {
            return pushDefaultIconKey;
        }

        public final String getAdIdRewardedVideo2Key() {
            return adIdRewardedVideo2Key;
        }

        public final String getAdIdRewardInterstitial2Key() {
            return adIdRewardInterstitial2Key;
        }

        public final String getRewardedNotEnabledKey() {
            return rewardedNotEnabledKey;
        }

        public final String getEnableLoadRewardOnStartKey() {
            return enableLoadRewardOnStartKey;
        }

        public final String getInterstitialGoPremiumKey() {
            return interstitialGoPremiumKey;
        }

        public final String getInterstitialOnResumeProKey() {
            return interstitialOnResumeProKey;
        }

        public final String getResumeAdFreezeMinuteKey() {
            return resumeAdFreezeMinuteKey;
        }

        public final String getLocationShowSendBtnKey() {
            return locationShowSendBtnKey;
        }

        public final String getMaxDisplayDrawerKey() {
            return maxDisplayDrawerKey;
        }

        public final String getPipeColorsKey() {
            return pipeColorsKey;
        }

        public final String getThemeKeyboardLocked2Key() {
            return themeKeyboardLocked2Key;
        }

        public final String getShowPTutorialOnStartKey() {
            return showPTutorialOnStartKey;
        }

        public final String getMemoryWidgetBlingKey() {
            return memoryWidgetBlingKey;
        }

        public final String getMemoryCleanIntervalKey() {
            return memoryCleanIntervalKey;
        }

        public final String getCountToLockWidgetKey() {
            return countToLockWidgetKey;
        }

        public final String getCountToR4pKey() {
            return countToR4pKey;
        }

        /**
         * Returns the key named test, which is private and reachable only through this getter.
         */
        public final String getTestKey() {
            return testKey;
        }

        public final String getShowBootLogKey() {
            return showBootLogKey;
        }

        public final String getWppAppPkgNameKey() {
            return wppAppPkgNameKey;
        }

        /**
         * The name differs from the key returned: this gives apply_theme_free_max, the same string
         * as getApplyThemeFreeMaxKey.
         */
        public final String getCampaignLimitKey() {
            return applyThemeFreeMaxKey;
        }

        /**
         * Returns admobManualTimeout, the same string as getAdmobManualTimeoutKey.
         */
        public final String getADMOB_WITH_TIMEOUT() {
            return admobManualTimeoutKey;
        }

        /**
         * Returns admobTimeoutMS, the same string as getAdmobTimeoutMsKey.
         */
        public final String getADMOB_WITH_TIMEOUT_TIME() {
            return admobTimeoutMsKey;
        }

        /**
         * Returns the constant 1. Like getFiveValue, it reads no remote value.
         */
        public final int getOneValue() {
            return oneValue;
        }

        /**
         * Returns the constant 5, the same number behind DEFAULT_REMOVE_AD_PERIOD_HOUR.
         */
        public final int getFiveValue() {
            return fiveValue;
        }
    }
}
