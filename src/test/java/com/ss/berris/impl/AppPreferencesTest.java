/*
 * Checks that AppPreferences reads values back under the same keys it writes them to. The first
 * test uses two separate instances, so the value must pass through storage rather than a field.
 */
package com.ss.berris.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void lockedIsWrittenWhereIsUnlockedReads() {
        new AppPreferences(RuntimeEnvironment.getApplication()).setLocked(true);
        // setLocked(true) on one instance must make isUnlocked() true on another, so both calls
        // share one stored key.
        assertTrue(new AppPreferences(RuntimeEnvironment.getApplication()).isUnlocked());
    }

    @Test
    public void theLastAdTimeIsReadUnderTheKeyItWasWritten() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setLastAdDisplayTime(2, 1234L);
        assertEquals(1234L, prefs.getLastShownTime(2));
        // Type 3 was never written, so it reads the default of 0.
        assertEquals(0L, prefs.getLastShownTime(3));
    }
}
