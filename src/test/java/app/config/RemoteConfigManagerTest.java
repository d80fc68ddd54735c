/*
 * Checks how RemoteConfigManager resolves values: with nothing fetched, each getter returns the
 * bundled default, whether reached by a static field, a companion getter or a suffixed lookup. The
 * second test writes straight into the values map of the shared FirebaseRemoteConfig instance to
 * show the order of suffixed lookups: the key with "_hacksystem" appended, then the plain key,
 * then the caller's default.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    // J10: the values the app reads at start come from the bundled defaults.
    @Test
    public void readsTheDefaultsUnderEveryKeyForm() {
        Context context = RuntimeEnvironment.getApplication();
        RemoteConfigManager remote = new RemoteConfigManager();

        assertTrue(remote.getBoolean(RemoteConfigManager.showQuitDialogKey));
        assertTrue(remote.getSuffixedBoolean(context, RemoteConfigManager.loginForConfigKey, false));
        assertEquals(5, remote.getSuffixedInt(context, RemoteConfigManager.REMOVE_AD_PERIOD_HOUR_KEY, 1));
        assertEquals(2, remote.getLongConfig(RemoteConfigManager.Companion.getCampaignLimitKey()));
        assertTrue(remote.getBoolean(RemoteConfigManager.getAdEnabledAppOpen2Key()));
        assertEquals("", remote.getStringConfig(RemoteConfigManager.homeBannerAd));
        // The campaign config key and homeBannerAd name the same key, so both read the same empty
        // default.
        assertEquals(RemoteConfigManager.Companion.getCampaignConfigKey(), RemoteConfigManager.homeBannerAd);
    }

    @Test
    public void theSuffixedKeyWinsThenThePlainKeyThenTheDefault() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RemoteConfigManager remote = new RemoteConfigManager();
        // The values map is fetched and filled only after preloadConfig runs, and the later
        // lookups read that same instance.
        remote.preloadConfig();
        Map<String, String> values = values();
        values.put("gap", "3");
        values.put("gap_hacksystem", "8");
        // A suffixed value that does not parse as a number is not used: with no plain "bad" key,
        // the lookup below falls back to the default 1.
        values.put("bad_hacksystem", "x");

        // "gap_hacksystem" holds 8 and "gap" holds 3, so the suffixed 8 wins.
        assertEquals(8, remote.getSuffixedInt(context, "gap", 1));
        assertEquals(1, remote.getSuffixedInt(context, "bad", 1));
        assertEquals(7, remote.getSuffixedInt(context, "missing", 7));
        // With the suffixed entry gone, the same lookup falls through to the plain "gap" value of
        // 3.
        values.remove("gap_hacksystem");
        assertEquals(3, remote.getSuffixedInt(context, "gap", 1));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> values() throws Exception {
        // Reflection exposes the private values map of the shared instance, and entries put into
        // it change what the manager returns.
        Field field = FirebaseRemoteConfig.class.getDeclaredField("values");
        field.setAccessible(true);
        return (Map<String, String>) field.get(FirebaseRemoteConfig.getInstance());
    }
}
