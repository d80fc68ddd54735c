/*
 * Checks, on Robolectric's application, how InternalConfigs keeps its stored flags and lists:
 * first-time keys that are used up or cleared, a semicolon-joined list of start-up ids,
 * per-campaign display counters, a saved theme whose change is reported, and a reset that leaves
 * first-time keys alone. Each test relies on Robolectric giving it a fresh application, so every
 * key starts unset.
 */
package indi.shinado.piping.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternalConfigsTest {

    /**
     * A field, so each test builds its own instance on that test's application.
     */
    private final InternalConfigs configs = new InternalConfigs(RuntimeEnvironment.getApplication());

    @Test
    public void firstTimeUsingAnswersTrueOnceWhileFirstTimeWithOnlyReads() {
        assertTrue(configs.isFirstTimeUsing("check_default_theme"));
        // isFirstTimeUsing marks the key as it answers, so a second call with the same key gives
        // false.
        assertFalse(configs.isFirstTimeUsing("check_default_theme"));

        assertTrue(configs.isFirstTimeWith("slide_up_hint"));
        // isFirstTimeWith only reads, so it keeps answering true until clearFirstTimeWith is
        // called for that key.
        assertTrue(configs.isFirstTimeWith("slide_up_hint"));
        configs.clearFirstTimeWith("slide_up_hint");
        assertFalse(configs.isFirstTimeWith("slide_up_hint"));
    }

    @Test
    public void startUpItemsAreAddedOnceAndRemoved() {
        configs.addStartUpItems(3);
        configs.addStartUpItems(7);
        // Adding 3 a second time changes nothing: each id is kept once, in the order first added,
        // and followed by a semicolon, so removing 3 from "3;7;" leaves "7;".
        configs.addStartUpItems(3);
        assertEquals("3;7;", configs.getStartUpItems());
        configs.removeStartUpItems(3);
        assertEquals("7;", configs.getStartUpItems());
    }

    @Test
    public void campaignCountersCountResetAndStop() {
        configs.updateCampaignLastDisplayTime("go_premium_after_ads");
        configs.updateCampaignLastDisplayTime("go_premium_after_ads");
        assertEquals(2, configs.getCampaignDisplayTimes("go_premium_after_ads"));
        assertTrue(configs.getCampaignLastDisplayTime("go_premium_after_ads", 0L) > 0);

        // Passing 0 as the second argument sets the display count back to 0.
        configs.updateCampaignLastDisplayTime("go_premium_after_ads", 0);
        assertEquals(0, configs.getCampaignDisplayTimes("go_premium_after_ads"));

        configs.doNotShowCampaign("c1");
        // The test only requires doNotShowCampaign to push the count to 100 or more.
        assertTrue(configs.getCampaignDisplayTimes("c1") >= 100);
    }

    @Test
    public void restoreKeepsTheSnapshotAndReportsTheChangeOnce() {
        assertFalse(configs.hasConfigChanged());
        configs.restoreTheme("{\"textSize\":9}");

        // A second instance reads the change flag as set, while the instance that restored the
        // theme answers false; the snapshot string comes back exactly as given.
        assertTrue(new InternalConfigs(RuntimeEnvironment.getApplication()).hasConfigChanged());
        assertFalse(configs.hasConfigChanged());
        assertEquals("{\"textSize\":9}", configs.getRestoredTheme());
    }

    @Test
    public void resetClearsTheSettingsButNotTheFirstTimeKeys() {
        configs.setConsoleStyle(3);
        configs.clearFirstTimeWith("slide_up_hint");
        configs.reset();
        assertEquals(0, configs.getConsoleStyle());
        // reset does not put the cleared first-time key back, so slide_up_hint still reads as not
        // first time.
        assertFalse(configs.isFirstTimeWith("slide_up_hint"));
    }
}
