package com.ss.berris.ads

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ss.berris.impl.AppPreferences
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdAvailabilityTest {

    private val context = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences(context)
    private val minute = 60000L

    // The remote config stand-in serves its defaults only; the interval is put in its values here.
    @Suppress("UNCHECKED_CAST")
    private fun remoteValues() = FirebaseRemoteConfig::class.java.getDeclaredField("values")
        .apply { isAccessible = true }.get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>

    @After
    fun clearInterval() {
        remoteValues().remove("adGapOnResume")
    }

    @Test
    fun premiumUsersGetNoAd() {
        assertTrue(AdAvailability.isAvailable(prefs, AdConfig.resumeType))
        prefs.setPremiumCode("CODE")
        assertFalse(AdAvailability.isAvailable(prefs, AdConfig.resumeType))
    }

    @Test
    fun waitsTheIntervalAfterTheLastAd() {
        remoteValues()["adGapOnResume"] = "30"
        prefs.setLastAdDisplayTime(AdConfig.resumeType, System.currentTimeMillis() - 10 * minute)
        assertFalse(AdAvailability.isAvailable(prefs, AdConfig.resumeType))
        prefs.setLastAdDisplayTime(AdConfig.resumeType, System.currentTimeMillis() - 31 * minute)
        assertTrue(AdAvailability.isAvailable(prefs, AdConfig.resumeType))
    }
}
