/*
 * Drives the app's activities from line-based commands inside one Robolectric test. main passes
 * its arguments on through a system property, runs Session with JUnit and exits 0 only on success.
 * Session keeps a stack of activity controllers whose top is the screen in front. After each
 * command, settle idles the main looper, pushing activities the app starts and popping those that
 * finish. Commands act on the front activity's newest showing dialog when there is one, otherwise
 * on the activity.
 */
package app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: boots the app under Robolectric (its host here), starts one activity and acts
 * on the screen in front with the commands read from standard input, one a line (see README).
 * Not a test: surefire does not run it.
 */
public final class Start {
    /**
     * Used when there are no arguments, or when the first contains '=' and so is an extra, not a
     * class name.
     */
    static final String DEFAULT_ACTIVITY = "com.ss.berris.home.HomeActivity";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the session runs in Robolectric's own class loader: hand the arguments over as a property
        System.setProperty("start.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /** The last start that no activity of the app answers (a gallery pick, a browser...). */
        private Intent outside;

        @Test
        public void run() throws Exception {
            String all = System.getProperty("start.args", "");
            String[] args = all.isEmpty() ? new String[0] : all.split("\n");
            // With arguments a.B and k=v, activity a.B starts with string extra k set to v; with
            // k=v alone, the default activity gets that extra.
            String name = args.length > 0 && !args[0].contains("=") ? args[0] : DEFAULT_ACTIVITY;
            Intent intent = new Intent();
            for (String a : args) {
                int eq = a.indexOf('=');
                // An argument starting with '=' is dropped, and every extra is stored as a String.
                if (eq > 0) intent.putExtra(a.substring(0, eq), a.substring(eq + 1));
            }
            open(Class.forName(name).asSubclass(Activity.class), intent);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // Reading stops at end of input or when the last activity has finished, since every
            // command needs a screen in front.
            for (String line; (line = in.readLine()) != null && !stack.isEmpty(); ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                // The command is the text before the first space and the rest, inner spaces kept,
                // is its argument: 'taptext Sign in' has the argument 'Sign in'.
                int sp = line.indexOf(' ');
                String cmd = sp < 0 ? line : line.substring(0, sp);
                String arg = sp < 0 ? "" : line.substring(sp + 1);
                try {
                    act(cmd, arg);
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
                settle();
                System.out.flush();
            }
        }

        private void open(Class<? extends Activity> cls, Intent intent) {
            intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            settle();
        }

        private Activity front() {
            return stack.peek().get();
        }

        /** Runs what is due on the main looper, then follows started and finished activities. */
        private void settle() {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            while (!stack.isEmpty()) {
                // getNextStartedActivity removes the intent it returns, so each start is handled
                // once. The loop ends when none remain and the front is not finishing.
                Intent next = shadowOf(front()).getNextStartedActivity();
                if (next != null) {
                    Class<? extends Activity> cls = appActivity(next);
                    if (cls != null) {
                        stack.peek().pause().stop();
                        stack.push(Robolectric.buildActivity(cls, next).setup());
                    } else {
                        System.out.println("started " + next);
                        // A start outside the app is only printed, and kept so that pick can
                        // answer it.
                        outside = next;
                    }
                    continue;
                }
                if (front().isFinishing()) {
                    // A finishing front is destroyed and the one below is restarted and resumed.
                    // That may start or finish further activities, hence the loop.
                    stack.pop().pause().stop().destroy();
                    if (!stack.isEmpty()) stack.peek().restart().start().resume();
                    continue;
                }
                break;
            }
            if (!stack.isEmpty()) shadowOf(android.os.Looper.getMainLooper()).idle();
        }

        /** The app's activity an intent starts, or null for one that no activity here answers. */
        private static Class<? extends Activity> appActivity(Intent intent) {
            // An intent without a component, such as an implicit view or pick action, counts as
            // outside the app.
            if (intent.getComponent() == null) return null;
            try {
                return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        /** The latest dialog still showing that belongs to the activity in front. */
        private Dialog dialog() {
            // Dialogs are searched newest first. One counts only if its context unwraps to the
            // front activity, so dialogs of covered activities are ignored.
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                if (d.isShowing() && owner(d.getContext()) == front()) return d;
            }
            return null;
        }

        private static Context owner(Context c) {
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            return c;
        }

        /** The window in front: the dialog's, or else the activity's. */
        private Window.Callback inFront() {
            Dialog d = dialog();
            // Dialog and Activity both implement Window.Callback, so keys and touches use the same
            // dispatch entry either way.
            return d != null ? d : front();
        }

        private View root() {
            Dialog d = dialog();
            return d != null ? d.getWindow().getDecorView() : front().getWindow().getDecorView();
        }

        private void act(String cmd, String arg) throws Exception {
            switch (cmd) {
                case "screen": print(root()); break;
                case "shot": shot(arg); break;
                // click and longclick call the view's handlers directly, even off screen. tap,
                // taptext and press send touch events through the window instead.
                case "click": byId(arg).performClick(); break;
                case "longclick": byId(arg).performLongClick(); break;
                // clicktext clicks the nearest clickable ancestor of the first visible TextView
                // whose text equals arg exactly.
                case "clicktext": clickable(byText(root(), arg)).performClick(); break;
                case "tap": tap(byId(arg), 0); break;
                case "taptext": tap(byText(root(), arg), 0); break;
                // press holds the touch 100 ms past the long-press timeout, so the view's pending
                // long-press check runs before the touch goes up.
                case "press": tap(byId(arg), ViewConfiguration.getLongPressTimeout() + 100); break;
                case "scroll": scroll(byId(arg)); break;
                case "type":
                    // The virtual keyboard map yields key events for each character, with modifier
                    // keys where a character needs them.
                    for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(arg.toCharArray())) key(e);
                    break;
                // The name is upper-cased into a key code name: 'key enter' sends KEYCODE_ENTER
                // down and up.
                case "key": press(KeyEvent.keyCodeFromString("KEYCODE_" + arg.toUpperCase())); break;
                case "back": press(KeyEvent.KEYCODE_BACK); break;
                // wait advances the main looper's clock by arg milliseconds, running every task
                // due in that time.
                case "wait": shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg))); break;
                case "activity": System.out.println(front().getClass().getName()); break;
                case "allow": allow(); break;
                // pick answers the last outside start with RESULT_OK and a file URI for arg as its
                // data, as a picker app would.
                case "pick": shadowOf(front()).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg)))); break;
                default: System.out.println("unknown command: " + cmd);
            }
        }

        /** The user allows the permissions the screen in front asked for last. */
        private void allow() {
            ShadowActivity.PermissionsRequest asked = shadowOf(front()).getLastRequestedPermission();
            if (asked == null) throw new IllegalStateException("no permission asked");
            shadowOf(front().getApplication()).grantPermissions(asked.requestedPermissions);
            // Granting at the application makes later permission checks pass. A new int array
            // holds zeros, which equal PERMISSION_GRANTED, one per permission.
            int[] granted = new int[asked.requestedPermissions.length];
            front().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }

        private void press(int code) {
            key(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            key(new KeyEvent(KeyEvent.ACTION_UP, code));
        }

        private void key(KeyEvent e) {
            inFront().dispatchKeyEvent(e);
        }

        /**
         * A finger's tap: a touch down at the centre of the view's part on the screen, held for the given
         * milliseconds, then up, dispatched to the window in front.
         */
        private void tap(View v, long holdMs) {
            if (v == null) throw new IllegalArgumentException("no such text");
            Rect shown = new Rect();
            // getGlobalVisibleRect is false when no part of the view is on screen. Otherwise the
            // centre of its visible part is used, so a half-scrolled view still gets the touch
            // inside.
            if (!v.getGlobalVisibleRect(shown)) throw new IllegalArgumentException("not on the screen");
            float x = shown.exactCenterX(), y = shown.exactCenterY();
            long down = SystemClock.uptimeMillis();
            inFront().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // Advancing the clock during the hold lets callbacks posted at touch down, such as the
            // long-press check, run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
            inFront().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            // a list clicks its row once the pressed state has shown
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        }

        /** Scrolls a list or scroll view down by part of its height. */
        private void scroll(View v) {
            // Scrolls by two thirds of the height: a view 900 pixels high moves 600 pixels down.
            v.scrollBy(0, v.getHeight() * 2 / 3);
        }

        private View byId(String name) {
            // getIdentifier gives 0 for a name with no id resource in the app's package, and only
            // the window in front is searched.
            int id = front().getResources().getIdentifier(name, "id", front().getPackageName());
            View v = id == 0 ? null : root().findViewById(id);
            if (v == null) throw new IllegalArgumentException("no view " + name);
            return v;
        }

        private static View byText(View v, String text) {
            // Searches depth-first in child order, skipping views that are not visible along with
            // their subtrees; the first match wins.
            if (v.getVisibility() != View.VISIBLE) return null;
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View found = byText(g.getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private static View clickable(View v) {
            if (v == null) throw new IllegalArgumentException("no such text");
            // Walks up from the text view itself to the first clickable view; when none is
            // clickable, the text view is clicked.
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.isClickable()) return p;
            }
            return v;
        }

        private static void print(View v) {
            // Prints visible non-empty TextViews depth-first as 'id: text', with '-' for views
            // without an id, skipping hidden subtrees.
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                String id = v.getId() == View.NO_ID ? "-" : idName(v);
                System.out.println(id + ": " + ((TextView) v).getText());
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
            }
        }

        private static String idName(View v) {
            try {
                // An id with no resource entry, such as a generated one, makes this throw and is
                // printed as its number.
                return v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                return String.valueOf(v.getId());
            }
        }

        private void shot(String file) throws Exception {
            View v = root();
            // The size is at least 1 by 1 because createBitmap rejects a zero size, as for a
            // window not yet laid out.
            Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream(file)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file);
        }
    }
}
