/*
 * Exercises UbuntuHomeActivity in Robolectric through its dock, its window host, its terminal
 * window and its swipe view. start builds the activity, optionally marks the slide-up hint as
 * seen, sets a premium code, then advances the main looper two seconds. The child count of the
 * container that windows returns tells how many windows are open. drag replays a down, a move and
 * an up to make a vertical swipe. First-run state is kept in InternalConfigs and carries over
 * between activities within a test, which the tutorial test relies on when it builds a second
 * home.
 */
package com.ss.ubuntu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.future.launcher.hacksystem.R;
import com.ss.arison.events.TypefaceChangedEvent;
import com.ss.berris.configs.HomeConfigActivity;
import com.ss.berris.terminal.TerminalActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import indi.shinado.piping.config.InternalConfigs;

@RunWith(RobolectricTestRunner.class)
public class UbuntuHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private UbuntuHomeActivity start(boolean firstRun) {
        // Clearing the slide_up_hint first-time flag starts the home past its tutorial, with the
        // terminal window already open.
        if (!firstRun) new InternalConfigs(app).clearFirstTimeWith("slide_up_hint");
        new com.ss.berris.impl.AppPreferences(app).setPremiumCode("TEST"); // a premium user: no feed ad window
        UbuntuHomeActivity home = Robolectric.buildActivity(UbuntuHomeActivity.class).setup().get();
        // Two seconds of looper time rather than a plain idle, so work the activity posts with a
        // delay during start-up has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
    }

    private static ViewGroup windows(UbuntuHomeActivity home) {
        return home.findViewById(R.id.new_window_place_holder);
    }

    /**
     * The move at the midpoint gives the view a drag between the down and the up; all three events
     * share one down time, are 10 ms apart and sit at x = 50.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // J6: the dock's buttons and the pipe dock run their pipes; a pipe's window goes flush right at the desktop's top.
    @Test
    public void dockAndPipeDockRunTheirPipes() {
        UbuntuHomeActivity home = start(false);
        RecyclerView dock = home.findViewById(R.id.pipe_dock);
        // The pipe dock holds four entries; the one at position 0 is clicked at the end.
        assertEquals(4, dock.getAdapter().getItemCount());

        home.findViewById(R.id.btn_apps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two windows: the terminal open at start plus the one the apps button adds, which is why
        // the new window is child 1.
        assertEquals(2, windows(home).getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) windows(home).getChildAt(1).getLayoutParams();
        // Flush right means leftMargin equals the container width minus the window width; for
        // example, a 480 wide host and a 200 wide window give 280.
        assertEquals(windows(home).getWidth() - params.width, params.leftMargin);
        assertEquals(home.findViewById(R.id.desktop).getTop(), params.topMargin);

        dock.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A pipe dock entry starts TerminalActivity instead of adding a window to the host.
        assertEquals(TerminalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // J7: the terminal opens at start, typed text shows results, closing releases it; a font change then does not crash.
    @Test
    public void terminalWindowOpensTypesAndCloses() {
        UbuntuHomeActivity home = start(false);
        View indicator = home.findViewById(R.id.btn_terminal).findViewById(R.id.item_dock_indicator);
        assertEquals(1, windows(home).getChildCount());
        assertEquals(View.VISIBLE, indicator.getVisibility());

        // A down and an up of W type one character; the input shows it followed by the cursor,
        // giving w_, and results appear straight away.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_W));
        assertEquals("w_", ((TextView) home.findViewById(R.id.inputDisplay)).getText().toString());
        assertTrue(((ViewGroup) home.findViewById(R.id.results)).getChildCount() > 0);

        // Closing the window removes its view, hides the dock indicator and takes the input
        // display out of the hierarchy, so the lookup returns null.
        windows(home).getChildAt(0).findViewById(R.id.overlay_close).performClick();
        assertEquals(0, windows(home).getChildCount());
        assertEquals(View.GONE, indicator.getVisibility());
        assertNull(home.findViewById(R.id.inputDisplay));
        // Posting a font change after the terminal is closed checks that the released window does
        // not crash on it.
        EventBus.getDefault().post(new TypefaceChangedEvent("ubuntu.ttf"));

        // The terminal dock button opens the window again.
        home.findViewById(R.id.btn_terminal).performClick();
        assertEquals(1, windows(home).getChildCount());
    }

    // J8: the first run shows the slide-up hint and the set-default-home dialog; the first slide-up ends the hint for good.
    @Test
    public void tutorialShowsOnceUntilTheFirstSlideUp() {
        // On first run no window is open, and the dialog holding btn_positive is the
        // set-default-home prompt.
        UbuntuHomeActivity home = start(true);
        View hint = home.findViewById(R.id.slide_up_hint_view);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        assertEquals(0, windows(home).getChildCount());

        // A drag from y 400 to y 50 is an upward slide of 350 px.
        drag(home.findViewById(R.id.swipe_view), 400, 50);
        assertEquals(View.GONE, hint.getVisibility());

        // A fresh activity with no flag reset: the hint stays gone and the terminal window opens,
        // since the first slide-up stored that the tutorial is over.
        UbuntuHomeActivity again = Robolectric.buildActivity(UbuntuHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, again.findViewById(R.id.slide_up_hint_view).getVisibility());
        assertEquals(1, windows(again).getChildCount());
    }

    // J6 gestures: a slide-up is ignored when its switch is off; a long press opens the home's config.
    @Test
    public void slideUpNeedsItsSwitchAndLongPressOpensHomeConfig() {
        // The up swipe is switched off before start, so the same slide-up that ends the hint in
        // the tutorial test leaves it visible here.
        new InternalConfigs(app).setSwipeEnabled("up", false);
        UbuntuHomeActivity home = start(true);
        View swipe = home.findViewById(R.id.swipe_view);
        drag(swipe, 400, 50);
        assertEquals(View.VISIBLE, home.findViewById(R.id.slide_up_hint_view).getVisibility());

        // Only a down is sent, with no up, and then a second of looper time passes, so the pending
        // long press fires and starts HomeConfigActivity.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeConfigActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
