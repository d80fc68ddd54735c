/*
 * Feeds ThemeApplier.apply a config in JSON form and checks that the values land in
 * InternalConfigs and AppPreferences. It also checks which events are posted and in what order.
 * The subscribers store the wallpaper and typeface values, the colour event itself and an
 * "applied" marker in one list, so positions in the list give the order of posting. Text that is
 * not JSON must leave the settings untouched.
 */
package com.ss.berris.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.ss.aris.open.console.functionality.ITextureAris.ColorType;
import com.ss.arison.events.TextColorChangedEvent;
import com.ss.arison.events.ThemeAppliedEvent;
import com.ss.arison.events.TypefaceChangedEvent;
import com.ss.arison.events.WallpaperEvent;
import com.ss.berris.impl.AppPreferences;

import indi.shinado.piping.config.InternalConfigs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplierTest {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onColor(TextColorChangedEvent e) { events.add(e); }

    @Subscribe
    public void onFont(TypefaceChangedEvent e) { events.add(e.getValue()); }

    @Subscribe
    public void onWallpaper(WallpaperEvent e) { events.add(e.getValue()); }

    @Subscribe
    public void onApplied(ThemeAppliedEvent e) { events.add("applied"); }

    @Test
    public void aConfigJsonBecomesSettingsAndEvents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The test is registered only around apply. EventBus delivers on the posting thread by
        // default, so the list is complete when apply returns.
        EventBus.getDefault().register(this);
        ThemeApplier.INSTANCE.apply(context, new JSONObject()
                .put("wallpaper", "-16777216").put("initText", "hello").put("textSize", 12)
                .put("colorPipe", 0xFF00FF00).put("InputMethod", 1).put("isDockEnabled", false)
                .put("terminalTypeface", "digital.ttf").put("startUpItems", "3;7;").toString(), "");
        EventBus.getDefault().unregister(this);

        InternalConfigs configs = new InternalConfigs(context);
        assertEquals("hello", configs.getInitText());
        // The argument 9 is the fallback, so reading 12 shows the stored value.
        assertEquals(12, configs.getTextSize(9));
        assertEquals(0xFF00FF00, configs.getTextColor(ColorType.PIPE, 0));
        assertEquals(1, configs.getInputMethod(0));
        assertFalse(configs.isDockEnabled());
        assertEquals("digital.ttf", configs.getTerminalTypeface("ubuntu.ttf"));
        assertEquals("3;7;", configs.getStartUpItems());
        // The wallpaper is stored per package, here under this app's package name.
        assertEquals("-16777216", new AppPreferences(context).getWallpaper(context.getPackageName()));

        // Events come in this order: wallpaper, the PIPE colour from colorPipe, typeface, and last
        // the applied marker. The other keys in the JSON post nothing here.
        assertEquals("-16777216", events.get(0));
        assertEquals(ColorType.PIPE, ((TextColorChangedEvent) events.get(1)).getType());
        assertEquals("digital.ttf", events.get(2));
        assertEquals("applied", events.get(3));
    }

    @Test
    public void textThatIsNotJsonChangesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // "0" is not a JSON object, so apply stores nothing and the init text stays empty.
        ThemeApplier.INSTANCE.apply(context, "0", "");
        assertEquals("", new InternalConfigs(context).getInitText());
    }
}
