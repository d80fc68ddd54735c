/*
 * Runs the terminal home screen under Robolectric. It checks what the screen shows after startup,
 * how typed keys and Enter drive the pipe search and run the first result, and how the screen
 * reacts to settings events posted on the default EventBus. TerminalHome supplies an
 * A3isTerminalHome console to BaseHome. start() builds the activity and advances the main looper
 * by 3 seconds so delayed startup work completes. type() and enter() send key events through
 * Activity.dispatchKeyEvent, as real input would. Results are read back from views,
 * InternalConfigs and AppPreferences.
 */
package com.ss.berris.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.future.launcher.hacksystem.R;
import com.ss.aris.open.console.functionality.ITextureAris.ColorType;
import com.ss.arison.event.ConsoleStyleChangeEvent;
import com.ss.arison.events.TextColorChangedEvent;
import com.ss.arison.events.TextSizeChangedEvent;
import com.ss.arison.events.WallpaperEvent;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.berris.impl.AppPreferences;
import com.ss.berris.news.WebviewActivity;
import com.ss.terminal.A3isTerminalHome;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import indi.shinado.piping.config.InternalConfigs;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The home activity without its ad layer (AdActivity waits for CampaignHelper). */
    public static class TerminalHome extends BaseHome {
        @Override
        public AdvanceConsole createLauncher() {
            return new A3isTerminalHome();
        }
    }


    private static TerminalHome start() {
        TerminalHome home = Robolectric.buildActivity(TerminalHome.class).setup().get();
        // idleFor advances the looper clock as well as running tasks, so work posted with delays
        // of up to 3 s also runs.
        idle(3000);
        return home;
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, String s) {
        // The virtual keyboard map turns each character into its down and up events, adding
        // modifier keys where the character needs them.
        for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(s.toCharArray())) a.dispatchKeyEvent(e);
    }

    private static void enter(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The short idle lets the work posted by executing the input finish before the caller
        // checks the result.
        idle(100);
    }

    @Test
    public void startsAnimatedWithTheStartupConfig() {
        TerminalHome home = start();
        assertTrue(text(home, R.id.displayText).contains("Initialization completed."));
        // An alpha of 1 on these views means their startup fade has finished within the 3 s idle.
        assertEquals(1f, home.findViewById(R.id.result_div_tv1).getAlpha(), 0f);
        assertEquals(1f, home.findViewById(R.id.bar).getAlpha(), 0f);
        // The startup config writes the base text colour and the wallpaper into stored settings,
        // and these two assertions read them back.
        assertEquals(0xAAFFFFFF, new InternalConfigs(home).getTextColor(ColorType.BASE, 0));
        assertEquals("drawable://2131231430", new AppPreferences(home).getWallpaper(home.getPackageName()));
    }

    @Test
    public void typedTextShowsPipesAndEnterRunsTheFirst() {
        TerminalHome home = start();
        type(home, "brow");
        // The input display adds underscores around the typed text, so they are stripped before
        // comparing.
        assertEquals("brow", text(home, R.id.inputDisplay).replace("_", ""));
        ViewGroup results = home.findViewById(R.id.results);
        assertEquals("browser", ((TextView) results.getChildAt(0)).getText().toString());
        enter(home);
        // getNextStartedActivity removes the intent it returns. Running the first result both
        // starts the web view and echoes "> browser" to the display.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(text(home, R.id.displayText).contains("> browser"));
    }

    @Test
    public void consoleStyleChangeRebuildsTheTab() {
        TerminalHome home = start();
        type(home, "apps");
        enter(home);
        // Running "apps" opens exactly one tab.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.tabs)).getChildCount());
        // Each new style is stored before the event is posted. Style 3 builds a bar background,
        // and style 2 leaves no title bar after a 100 ms idle.
        new InternalConfigs(home).setConsoleStyle(3);
        EventBus.getDefault().post(new ConsoleStyleChangeEvent());
        assertNotNull(home.findViewById(R.id.bar_background));
        new InternalConfigs(home).setConsoleStyle(2);
        EventBus.getDefault().post(new ConsoleStyleChangeEvent());
        idle(100);
        assertNull(home.findViewById(R.id.titlebar));
        // After the rebuild, typing still reaches the input, and "apps" now opens into the
        // new-window placeholder.
        type(home, "apps");
        assertEquals("apps", text(home, R.id.inputDisplay).replace("_", ""));
        enter(home);
        assertTrue(((ViewGroup) home.findViewById(R.id.new_window_place_holder)).getChildCount() > 0);
    }

    @Test
    public void restylesFromTheSettingsEvents() {
        TerminalHome home = start();
        // The stored colour and the posted event carry the same value, and the display is expected
        // to follow both.
        new InternalConfigs(home).setTextColor(ColorType.BASE, 0xFFFF0000);
        EventBus.getDefault().post(new TextColorChangedEvent(ColorType.BASE, 0xFFFF0000));
        EventBus.getDefault().post(new TextSizeChangedEvent(20));
        TextView display = home.findViewById(R.id.displayText);
        assertEquals(0xFFFF0000, display.getCurrentTextColor());
        // getTextSize returns pixels. Dividing by scaledDensity turns it back into the 20 sp that
        // was posted.
        assertEquals(20f, display.getTextSize() / display.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void startUpWidgetsOpenInTabs() {
        // The start-up items are stored before start() so the home reads them while it starts.
        // They produce one tab labelled "widget".
        new InternalConfigs(org.robolectric.RuntimeEnvironment.getApplication()).setStartUpItems("0;");
        TerminalHome home = start();
        ViewGroup tabs = home.findViewById(R.id.tabs);
        assertEquals(1, tabs.getChildCount());
        assertEquals("widget", ((TextView) tabs.getChildAt(0).findViewById(R.id.titlebar_label)).getText().toString());
    }

    @Test
    public void showsAWallpaperColour() {
        TerminalHome home = start();
        // The home is registered on the bus here explicitly. Parsed as a signed 32-bit int,
        // "-65536" equals 0xFFFF0000, the colour that the window background must then have.
        EventBus.getDefault().register(home);
        EventBus.getDefault().post(new WallpaperEvent("-65536"));
        assertEquals(0xFFFF0000, ((ColorDrawable) home.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void emptyRemoteLocaleListLeavesTheKeyboardAlone() {
        TerminalHome home = start();
        // The -1 default is returned, so no input method was stored during startup.
        assertEquals(-1, new InternalConfigs(home).getInputMethod(-1));
    }

    @Test
    public void widgetPipeWithoutAWidgetSaysSo() {
        TerminalHome home = start();
        // The exe part is URL-encoded: %3F and %3D are "?" and "=". The pipe therefore runs with
        // "?widgetId=9", and the display echoes that text back in its message.
        home.getLauncherPlugin().getPipeManager().getPipeByScript("pipe://id=58/exe=%3FwidgetId%3D9").startExecution();
        assertTrue(text(home, R.id.displayText).contains("no widget for ?widgetId=9"));
    }
}
