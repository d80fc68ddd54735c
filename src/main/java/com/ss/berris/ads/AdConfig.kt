package com.ss.berris.ads

import android.content.Context
import app.config.RemoteConfigManager
import com.future.launcher.hacksystem.R

/**
 * The ad types (slots) of the app, with their unit ids, switches and intervals from remote config.
 * Reached as Kotlin statics, `AdConfig.instance`, `AdConfig.Companion` and `AdConfig.resolver`.
 * Interstitial and feed ids are "key:id;key:id" lists; the app-open ids a plain ";" list.
 */
class AdConfig {
    companion object {
        @JvmField
        val instance = this

        @JvmField
        val resolver = this

        val resumeType = 1
        val exitType = 2
        val premiumType = 3
        val bannerType = 4
        val previewReturnType = 5
        val themeChangeType = 6
        private val applyThemeType = 7
        private val windowType = 8
        private val appOpenType = 9

        val feedAdType1 = 1
        val feedLayout = feedAdType1

        private val keys = RemoteConfigManager.Companion

        private fun idKey(type: Int): String = when (type) {
            premiumType -> keys.adIdGoPremium2Key
            bannerType -> keys.adIdExitBanner2Key
            windowType -> keys.adIdWindow2Key
            appOpenType -> keys.adIdAppOpen2Key
            else -> keys.adIdOnResume2Key
        }

        private fun defaultId(type: Int): Int = when (type) {
            premiumType -> R.string.ad_id_go_premium
            bannerType -> R.string.ad_id_exit_banner
            windowType -> R.string.ad_id_window
            appOpenType -> R.string.ad_id_app_open
            else -> R.string.ad_id_on_resume
        }

        private fun enabledKey(type: Int): String? = when (type) {
            resumeType -> keys.adEnabledOnResumeKey
            exitType -> keys.adEnabledExitInterstitialKey
            premiumType -> keys.adEnabledGoPremiumV2Key
            bannerType -> keys.adEnabledExitBanner2Key
            previewReturnType -> keys.adEnabledResumeArisPageKey
            themeChangeType -> keys.adEnabledConfigThemeKey
            applyThemeType -> keys.adEnabledApplyThemeKey
            windowType -> keys.windowAdEnabled2Key
            else -> null
        }

        private fun gapKey(type: Int): String? = when (type) {
            resumeType -> keys.adGapOnResumeKey
            exitType -> keys.adGapExitInterstitialKey
            premiumType -> keys.adGapGoPremiumKey
            previewReturnType -> keys.adGapArisOnResumeKey
            applyThemeType -> keys.adGapApplyThemeKey
            windowType -> keys.adGapWindow2Key
            else -> null
        }

        /** The remote id list of the type, or the bundled default when remote config has none. */
        @JvmStatic
        fun getUnitId(context: Context, type: Int): String =
            RemoteConfigManager().getStringConfig(idKey(type)).ifEmpty { context.getString(defaultId(type)) }

        @JvmStatic
        fun adId(context: Context, type: Int): String = getUnitId(context, type)

        @JvmStatic
        fun getAdId(context: Context, type: Int): String = getUnitId(context, type)

        @JvmStatic
        fun getAdIdString(context: Context, placement: Int): String = getUnitId(context, placement)

        /** The app-open slot. */
        @JvmStatic
        fun getPlacement(): Int = appOpenType

        /** The slot of the interstitial that unlocks a theme for free. */
        @JvmStatic
        fun getSlotId(): Int = applyThemeType

        /** The slot of the launcher's feed ad window. */
        @JvmStatic
        fun currentSpace(): Int = windowType

        @JvmStatic
        fun getInterstitialType(): Int = resumeType

        @JvmStatic
        fun isEnabled(type: Int): Boolean = enabledKey(type)?.let { RemoteConfigManager().getBoolean(it) } ?: false

        /** Minutes that must pass between two ads of the type. */
        @JvmStatic
        fun getInterval(type: Int): Int = gapKey(type)?.let { RemoteConfigManager().getLongConfig(it) } ?: 0

        @JvmStatic
        fun intervalMinutes(type: Int): Int = getInterval(type)
    }
}
