/*
 * Checks AdAvailability.isAvailable against stored preferences: a stored premium code blocks every
 * ad, and a resume ad is blocked until the configured gap has passed since the last one was shown.
 */
package com.ss.berris.ads

import com.ss.berris.impl.AppPreferences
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
    /**
     * AdConfig.getInterval is in minutes, and this converts it to milliseconds for display times.
     */
    private val minute = 60000L

    @Test
    fun premiumUsersGetNoAd() {
        assertTrue(AdAvailability.isAvailable(prefs, AdConfig.resumeType))
        prefs.setPremiumCode("CODE")
        assertFalse(AdAvailability.isAvailable(prefs, AdConfig.resumeType))
    }

    // J12 on the app's own defaults: the first resume ad after a start shows, the next waits the resume gap.
    @Test
    fun waitsTheResumeGapAfterTheLastAd() {
        assertTrue(AdAvailability.isAvailable(prefs, AdConfig.resumeType))
        // A display time of now falls inside the resume gap, so the next check refuses.
        prefs.setLastAdDisplayTime(AdConfig.resumeType, System.currentTimeMillis())
        assertFalse(AdAvailability.isAvailable(prefs, AdConfig.resumeType))
        // Moving the last display back by the whole gap makes the elapsed time at least the
        // interval when isAvailable reads the clock, so the ad is allowed again.
        prefs.setLastAdDisplayTime(AdConfig.resumeType, System.currentTimeMillis() - AdConfig.getInterval(AdConfig.resumeType) * minute)
        assertTrue(AdAvailability.isAvailable(prefs, AdConfig.resumeType))
    }
}
