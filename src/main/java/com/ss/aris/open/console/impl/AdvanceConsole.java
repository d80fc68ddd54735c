/*
 * Runs a launcher console inside a host activity. attach must come first. onCreate then makes the
 * configs, pipe manager and console helper, lets the subclass lay out its views, and connects
 * display, results and input through overridable provide methods. It then loads the pipes,
 * registers for restyle events, and finally fades the console in and prints the init text.
 * connectViews, reconnectViews and every restyling method share the view fields and skip any that
 * are null, so a subclass may leave any of them out. Colours come from saved configurations with
 * getDefaultTextColor as the fallback, and settings events reapply them or recreate the activity.
 */
package com.ss.aris.open.console.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.future.launcher.hacksystem.R;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;
import com.ss.aris.open.widget.ArisWidget;
import com.ss.arison.display.ConsoleDisplayView;
import com.ss.arison.pipes.ArisPipesLoader;
import com.ss.arison.result.horizontal.DefaultResultView;
import com.ss.arison.tutorial.AdTracker;
import com.ss.berris.ILoadingViewProvider;
import com.ss.berris.analytics.Analytics;
import com.ss.berris.themes.ThemeResetEvent;

import com.ss.arison.events.TextColorChangedEvent;
import com.ss.arison.events.TextSizeChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collection;

import app.config.RemoteConfigManager;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.config.RestartEvent;
import indi.shinado.piping.console.ConsoleHelper;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.PipeManager;
import indi.shinado.piping.view.InputView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The console a home is: it lives in the home activity ({@link #getThat()}), lays out its views,
 * wires display, input, results and keys to the pipe manager, and restyles them.
 * The view fields stay Java fields: the Ubuntu home sets them to null between terminals.
 */
public abstract class AdvanceConsole implements ITextureAris {
    private static final String TAG = "AdvanceConsole";

    /** Told when an overlay is closed (returns true to let it close) and when it gains focus. */
    public interface ViewEventCallback {
        boolean onViewClosed();

        void onFocusChange(boolean hasFocus);
    }

    /**
     * Set by attach; onCreate and the Activity-like helpers read it, so attach comes first.
     */
    private Activity that;
    private InternalConfigs configurations;
    private RemoteConfigManager remoteConfig;
    private AdTracker adTracker;
    protected PipeManager mPipeManager;
    protected ConsoleHelper mConsoleHelper;
    /**
     * Becomes true once both pipe loaders have been loaded in onCreate, before events are
     * registered.
     */
    private boolean systemReady = false;
    /** Text was typed into the display since it was last cleared. */
    private boolean typed = false;

    protected IDisplayView displayView;
    protected InputView inputView;
    protected IResultView resultView;
    protected IOHelper mIOHelper;
    protected TextView inputDisplay;
    protected TextView indicatorTv;
    protected TextView inputDisplayHint;

    /** Hands the console its activity; called by the home before onCreate. */
    public void attach(Activity activity) {
        this.that = activity;
    }

    public Activity getThat() {
        return that;
    }

    public InternalConfigs getConfigurations() {
        return configurations;
    }

    public RemoteConfigManager getRemoteConfig() {
        return remoteConfig;
    }

    public AdTracker getAdTracker() {
        return adTracker;
    }

    public PipeManager getPipeManager() {
        return mPipeManager;
    }

    public boolean isSystemReady() {
        return systemReady;
    }

    // ---- Activity-like

    public void setContentView(int layout) {
        that.setContentView(layout);
    }

    public <T extends View> T findViewById(int id) {
        return that.findViewById(id);
    }

    public String getString(int id) {
        return that.getString(id);
    }

    // ---- lifecycle

    public void onCreate(Bundle savedInstanceState) {
        // The order is fixed: the helpers need the activity, setupConfigurations runs before the
        // layout exists, and connectViews needs both the layout and mPipeManager.
        configurations = new InternalConfigs(that);
        remoteConfig = new RemoteConfigManager();
        adTracker = new AdTracker(that);
        mPipeManager = new PipeManager(this);
        mConsoleHelper = new ConsoleHelper(this);
        setupConfigurations();
        setContentView();
        connectViews();
        // The built-in pipes load first, then the subclass's loader, which is null unless
        // overridden.
        mPipeManager.load(new ArisPipesLoader());
        mPipeManager.load(providePipesLoader());
        systemReady = true;
        // Registered after the views are connected, so restyle events arrive only once there is
        // something to restyle; onDestroy unregisters.
        EventBus.getDefault().register(this);
        onInitCreate();
        ArisWidget widget = getWidget();
        // The widget is added before restyle, so it also gets the theme colour and typeface that
        // restyle applies.
        if (widget != null) addWidget(widget);
        restyle();
        // Runs only while configurations reports the "startup_config" key as first-time use.
        if (configurations.isFirstTimeUsing("startup_config")) {
            loadThemeFromAssets();
            applyInitialPipe();
            applyStartupConfig();
        }
        // goodToGo runs last, after the fade-in and the init text.
        startAnimated(() -> {
            goodToGo();
            return Unit.INSTANCE;
        });
    }

    private void connectViews() {
        // Each provide method can be overridden and may return null; the matching view is then
        // skipped everywhere below.
        displayView = provideDisplayView();
        resultView = provideResultView();
        mIOHelper = provideIOHelper();
        // Looked up before provideInputView, which builds the input from the first two of these
        // and returns null if either is missing.
        inputDisplay = findViewById(R.id.inputDisplay);
        indicatorTv = findViewById(R.id.indicator);
        inputDisplayHint = findViewById(R.id.inputDisplayHint);
        IInputView input = provideInputView();
        // Only an InputView is kept; any other IInputView leaves inputView null, and the IO wiring
        // below is skipped.
        if (input instanceof InputView) inputView = (InputView) input;
        View root = provideInputResultViewParent();
        if (displayView != null) displayView.connect(that, this, mPipeManager, root);
        if (resultView != null) resultView.setup(that, this, mConsoleHelper, root);
        // Keyboard IO is wired only when both an IO helper and an input view exist; the landscape
        // flag comes from resources.
        if (mIOHelper != null && inputView != null) {
            mIOHelper.connect(that, provideInputResultViewParent(), that.getResources().getBoolean(R.bool.landscape), inputView, mConsoleHelper);
            onInputMethodReady();
            configIOHelper();
            inputView.startTicking();
            // An empty indicator shows as "$", as setIndicator substitutes it.
            setIndicator("");
        }
    }

    /** The home laid out its console again (another tab style): the views move to the new layout. */
    public void reconnectViews() {
        // The old input stops ticking before it is replaced, so two inputs never tick at once.
        if (inputView != null) inputView.stopTicking();
        inputDisplay = findViewById(R.id.inputDisplay);
        indicatorTv = findViewById(R.id.indicator);
        inputDisplayHint = findViewById(R.id.inputDisplayHint);
        ViewGroup root = provideInputResultViewParent();
        if (displayView != null) displayView.connect(that, this, mPipeManager, root);
        IInputView input = provideInputView();
        // Unlike connectViews, a result that is not an InputView clears the field, so the old
        // input view is dropped.
        inputView = input instanceof InputView ? (InputView) input : null;
        if (mIOHelper != null && inputView != null) {
            mIOHelper.connect(that, root, that.getResources().getBoolean(R.bool.landscape), inputView, mConsoleHelper);
            // The new input takes over the text typed so far, held by the console helper.
            inputView.setInput(mConsoleHelper.getInput());
            inputView.startTicking();
            setIndicator("");
        }
        // The new views get the current size, colours and typeface.
        restyle();
    }

    private void restyle() {
        // The saved size, with defaultTextSize passed to configurations as the fallback.
        setTextSize(configurations.getTextSize(defaultTextSize()));
        setupTextColor();
        setupConsoleThemeColor();
        setupThemeColor(getThemeTextColor());
        // BASE and THEME were applied by the two calls above; each of these three goes through
        // setArisTextColor.
        for (ColorType type : new ColorType[]{ColorType.APP, ColorType.CONTACT, ColorType.PIPE}) setArisTextColor(type);
        onTypefaceChanged();
    }

    public void onInitCreate() {
    }

    public abstract void setContentView();

    public void setupConfigurations() {
    }

    public void loadThemeFromAssets() {
    }

    public void applyStartupConfig() {
    }

    public void applyInitialPipe() {
    }

    /** Plays the start of the console, then the init text, then then. */
    public void startAnimated(Function0<Unit> then) {
        View root = provideInputResultViewParent();
        // The root starts invisible and fades in over 300 ms; the init text is printed only when
        // the fade ends, and then runs after it.
        root.setAlpha(0f);
        root.animate().alpha(1f).setDuration(300).withEndAction(() -> launchMessage(then::invoke)).start();
    }

    public void goodToGo() {
    }

    public void onConsoleViewStarted() {
    }

    /** The home was asked again while in front: the console starts over. */
    public void resetConsoleViews() {
        mConsoleHelper.clear();
        if (displayView != null) displayView.clear(false);
        // Cleared so that launchMessage prints the init text again on the fresh display.
        typed = false;
        launchMessage(() -> { });
    }

    public void onResume() {
        ArisWidget w = getWidget();
        if (w != null) w.onResume();
    }

    public void onPause() {
        ArisWidget w = getWidget();
        if (w != null) w.onPause();
    }

    public void onDestroy() {
        // Unregistered first so that no restyle event reaches a console being torn down.
        EventBus.getDefault().unregister(this);
        ArisWidget w = getWidget();
        if (w != null) w.onDestroy();
        if (inputView != null) inputView.stopTicking();
        if (mIOHelper != null) mIOHelper.destroy();
    }

    /** Back: closes the open tab or overlay first; false when there is nothing to close. */
    public boolean onBackPressed() {
        ViewGroup holder = findViewById(R.id.new_window_place_holder);
        if (holder != null && holder.getChildCount() > 0) {
            // Only the top overlay closes. Its close button goes through the overlay's callback,
            // which may keep it open, yet back still counts as handled.
            View last = holder.getChildAt(holder.getChildCount() - 1);
            last.findViewById(R.id.overlay_close).performClick();
            return true;
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go only to the IO helper; without one every key is left to the activity.
        return mIOHelper != null && mIOHelper.onKeyDown(keyCode, event);
    }

    // ---- console

    public AdvanceConsole provideConsole() {
        return this;
    }

    public ViewGroup provideInputResultViewParent() {
        return that.findViewById(android.R.id.content);
    }

    public IDisplayView provideDisplayView() {
        return new ConsoleDisplayView();
    }

    public IOHelper provideIOHelper() {
        return new IOHelper();
    }

    public IInputView provideInputView() {
        // Returns null when either text view is missing, so layouts without them get no input.
        if (inputDisplay == null || indicatorTv == null) return null;
        return new InputView(inputDisplay, indicatorTv, this);
    }

    public IResultView provideResultView() {
        return new DefaultResultView();
    }

    public IPipesLoader providePipesLoader() {
        return null;
    }

    public void onInputMethodReady() {
        log("input method ready");
    }

    public void configIOHelper() {
        if (mIOHelper instanceof IOHelper.Configurable && getTypeface() != null) {
            ((IOHelper.Configurable) mIOHelper).setTypeface(getTypeface());
        }
    }

    public void setIndicator(String indicator) {
        if (inputView != null) inputView.setIndicator(indicator.isEmpty() ? "$" : indicator);
    }

    /** Shows the init text on the display, then runs then. */
    public void launchMessage(Runnable then) {
        String text = configurations.getInitText();
        // Skipped once anything was typed, so the init text is printed once per cleared display; a
        // null or empty init text prints nothing.
        if (!typed && text != null && !text.isEmpty()) input(text);
        then.run();
    }

    private String version() {
        // A failed lookup or a missing version name gives "1.0".
        try {
            String name = that.getPackageManager().getPackageInfo(that.getPackageName(), 0).versionName;
            return name == null ? "1.0" : name;
        } catch (Exception e) {
            return "1.0";
        }
    }

    /** Types text into the console's display ($v is the version). */
    public void input(String text) {
        // Marks the display as typed into, which stops launchMessage from printing again; e.g.
        // "v$v" with version 2.1 prints "v2.1".
        typed = true;
        output(text.replace("$v", version()));
    }

    /** A line of output, as a pipe gives it. */
    public void output(String text) {
        // Without a display view the line goes to the debug log instead.
        if (displayView != null) displayView.output(text);
        else log(text);
    }

    public void displayResult(Collection<Pipe> collection, Instruction instruction, int id) {
        if (resultView != null && collection != null) resultView.displayResult(collection);
        if (inputDisplayHint != null) {
            // The hint shows while there is no instruction or its body is empty, and it hides as
            // soon as the body has text.
            inputDisplayHint.setVisibility(instruction == null || instruction.body.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void onInputSubmit(String inputText) {
    }

    public void executePipe(Pipe pipe) {
        // Echoes the pipe's name as a "> " line before the pipe runs.
        output("> " + pipe.getDisplayName());
        pipe.startExecution();
    }

    public void collapseConsole() {
        // Collapsing means showing an empty result list.
        if (resultView != null) resultView.displayResult(java.util.Collections.emptyList());
    }

    public boolean showInputMethod(boolean show) {
        // Makes the root focusable in touch mode and requests focus for it; the return value says
        // whether focus was taken.
        View root = provideInputResultViewParent();
        root.setFocusableInTouchMode(true);
        return root.requestFocus();
    }

    public boolean hideInputMethod(boolean hideOptions) {
        return true;
    }

    public void setAlignLeft(boolean left) {
        if (inputDisplay != null) inputDisplay.setGravity(left ? android.view.Gravity.START : android.view.Gravity.END);
    }

    public void setEnterMode(boolean enter) {
    }

    public boolean isSwipeEnabled(String direction) {
        return configurations.isSwipeEnabled(direction);
    }

    public void onSwipeUp() {
        onSlideUp();
    }

    public void onSlideUp() {
        showInputMethod(true);
    }

    public void goSetDefaultHomeApp(String from, Function1<? super Boolean, Unit> then) {
        // then receives false when starting the home settings screen throws, e.g. when no activity
        // handles it; the event is logged either way.
        logEvent("setDefaultHome", from);
        boolean started;
        try {
            that.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
            started = true;
        } catch (Exception e) {
            started = false;
        }
        then.invoke(started);
    }

    // ---- overlays and tabs

    /** An overlay of w x h dp (values of 0 or less are layout params), centred in the console. */
    public Overlay displayOverlay(View view, Pipe pipe, int w, int h, ViewEventCallback callback) {
        float density = that.getResources().getDisplayMetrics().density;
        // Positive sizes are dp and get converted to px; values of 0 or less pass through as
        // layout-param constants such as MATCH_PARENT (-1).
        int pw = w > 0 ? (int) (w * density) : w;
        int ph = h > 0 ? (int) (h * density) : h;
        ViewGroup parent = overlayParent();
        // Centred horizontally and placed a third of the way down, clamped at 0, with a negative
        // size counted as 0. E.g. a 300 dp width at density 2 in a 1080 px parent gives pw 600 and
        // x (1080-600)/2 = 240.
        int x = Math.max(0, (parent.getWidth() - Math.max(pw, 0)) / 2);
        int y = Math.max(0, (parent.getHeight() - Math.max(ph, 0)) / 3);
        return displayOverlay(view, pipe, pw, ph, x, y, callback);
    }

    /** An overlay window of w x h px at x, y, with the pipe's name and a close button. */
    public Overlay displayOverlay(View view, Pipe pipe, int w, int h, int x, int y, ViewEventCallback callback) {
        ViewGroup parent = overlayParent();
        // Inflated against the parent only for its layout params; it is added below with an
        // explicit size and margins.
        View window = LayoutInflater.from(that).inflate(R.layout.layout_overlay_window, parent, false);
        ((TextView) window.findViewById(R.id.overlay_title)).setText(pipe == null ? "" : pipe.getDisplayName());
        window.findViewById(R.id.overlay_title_bar).setBackgroundColor(getThemeTextColor());
        window.setBackgroundColor(overlayColor());
        ((ViewGroup) window.findViewById(R.id.overlay_content)).addView(view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        parent.addView(window, params);
        // Dismissing removes the window from its parent; both the close button and the returned
        // handle use it.
        Overlay overlay = () -> parent.removeView(window);
        window.findViewById(R.id.overlay_close).setOnClickListener(v -> {
            // A callback that returns false keeps the overlay open; with no callback the close
            // button always closes it.
            if (callback == null || callback.onViewClosed()) overlay.dismiss();
        });
        // The listener is set on the caller's content view and replaces any focus listener it had.
        view.setOnFocusChangeListener((v, focus) -> {
            if (callback != null) callback.onFocusChange(focus);
        });
        return overlay;
    }

    private ViewGroup overlayParent() {
        // Falls back to the activity's content root when the layout has no overlay holder;
        // onBackPressed only looks in the holder.
        ViewGroup holder = findViewById(R.id.new_window_place_holder);
        return holder != null ? holder : that.findViewById(android.R.id.content);
    }

    /** A pipe's view in the terminal: here an overlay, the framed homes use their tab. */
    public ITab displayViewInTerminal(View view, Pipe pipe) {
        // A fixed 300 x 450 dp overlay with no callback, so its close button always closes it;
        // setTitle does nothing here.
        Overlay overlay = displayOverlay(view, pipe, 300, 450, null);
        return new ITab() {
            @Override
            public int getThemeColor() {
                return getThemeTextColor();
            }

            @Override
            public void setTitle(String title) {
            }

            @Override
            public void close() {
                overlay.dismiss();
            }
        };
    }

    /** The view shown while the wallpaper loads, if the home has one. */
    public View loadingWallpaperView() {
        return this instanceof ILoadingViewProvider ? ((ILoadingViewProvider) this).getLoadingView() : null;
    }

    // ---- widget

    public ArisWidget currentWidget() {
        return null;
    }

    public ArisWidget getWidget() {
        return currentWidget();
    }

    public void addWidget(ArisWidget widget) {
        ViewGroup layout = findViewById(R.id.widgetLayout);
        // Layouts without a widget area skip the widget entirely.
        if (layout == null) return;
        layout.addView(widget.createView(that, layout));
        widget.setTextColor(getThemeTextColor());
        if (getTypeface() != null) widget.setTypeface(getTypeface());
    }

    // ---- texture

    public int defaultTextSize() {
        return 12;
    }

    public int overlayColor() {
        return Color.parseColor("#CC000000");
    }

    public int consoleStyle() {
        return configurations.getConsoleStyle();
    }

    public int barColor() {
        return 0xFF8EFFCC;
    }

    public int foregroundColor() {
        return 0xAAFFFFFF;
    }

    @Override
    public int getDefaultTextColor(ColorType type) {
        // BASE falls back to the foreground colour and the terminal background to black. Every
        // other type (THEME, PIPE, APP, CONTACT, TERMINAL_BAR) falls back to the bar colour.
        switch (type) {
            case BASE:
                return foregroundColor();
            case TERMINAL_BACKGROUND:
                return Color.BLACK;
            default:
                return barColor();
        }
    }

    @Override
    public Typeface getTypeface() {
        return null;
    }

    public int getTextColor(ColorType type) {
        // A colour saved in configurations wins; the texture default is passed as the fallback.
        return configurations.getTextColor(type, getDefaultTextColor(type));
    }

    public int getThemeTextColor() {
        return getTextColor(ColorType.THEME);
    }

    public void setTextSize(int size) {
        if (displayView != null) displayView.setTextSize(size);
        // The input, indicator and hint text views share the display's size; any missing one is
        // skipped.
        for (TextView tv : new TextView[]{inputDisplay, indicatorTv, inputDisplayHint}) {
            if (tv != null) tv.setTextSize(size);
        }
    }

    public void setupTextColor() {
        int color = getTextColor(ColorType.BASE);
        if (displayView != null) displayView.setTextColor(color);
        if (inputDisplay != null) inputDisplay.setTextColor(color);
        if (inputDisplayHint != null) inputDisplayHint.setTextColor(color);
    }

    public void setupConsoleThemeColor() {
        // Passes the bar colour and the terminal background colour; the two-argument hook does
        // nothing unless a subclass overrides it.
        setupConsoleThemeColor(getTextColor(ColorType.TERMINAL_BAR), getTextColor(ColorType.TERMINAL_BACKGROUND));
    }

    public void setupConsoleThemeColor(int bar, int foreground) {
    }

    public void setupThemeColor(int textColor) {
        if (indicatorTv != null) indicatorTv.setTextColor(textColor);
        ArisWidget w = getWidget();
        if (w != null) w.setTextColor(textColor);
    }

    /** Gives one colour type to the views drawn in it: results take PIPE, the theme THEME. */
    public void setArisTextColor(ColorType type) {
        int color = getTextColor(type);
        // APP, CONTACT and the terminal types match no branch and change nothing here; BASE reads
        // its colour again in setupTextColor.
        if (type == ColorType.PIPE && resultView != null) resultView.setTextColor(color);
        else if (type == ColorType.THEME) setupThemeColor(color);
        else if (type == ColorType.BASE) setupTextColor();
    }

    public void onTypefaceChanged() {
        Typeface typeface = getTypeface();
        // A null typeface, the default here, leaves every view's current typeface in place.
        if (typeface == null) return;
        if (displayView != null) displayView.setTypeface(typeface);
        if (resultView != null) resultView.setTypeface(typeface);
        for (TextView tv : new TextView[]{inputDisplay, indicatorTv, inputDisplayHint}) {
            if (tv != null) tv.setTypeface(typeface);
        }
        ArisWidget w = getWidget();
        if (w != null) w.setTypeface(typeface);
    }

    public void refreshTypeface() {
        onTypefaceChanged();
    }

    // ---- restyling from the settings' events (already saved in configurations)

    @Subscribe
    public void onTextColorChanged(TextColorChangedEvent event) {
        switch (event.getType()) {
            // Both terminal types go through the pair hook, which takes bar and background
            // together; every other type goes through setArisTextColor.
            case TERMINAL_BAR:
            case TERMINAL_BACKGROUND:
                setupConsoleThemeColor();
                break;
            default:
                setArisTextColor(event.getType());
        }
    }

    @Subscribe
    public void onTextSizeChanged(TextSizeChangedEvent event) {
        setTextSize(event.getTextSize());
    }

    /** A changed console style or a reset theme takes effect as the restart pipe does it: the home starts again. */
    @Subscribe
    public void onRestart(RestartEvent event) {
        // The host activity is recreated instead of restyled in place.
        that.recreate();
    }

    @Subscribe
    public void onThemeReset(ThemeResetEvent event) {
        that.recreate();
    }

    // ---- logging

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    public void debugLog(String msg) {
        Log.d(TAG, msg);
    }

    public void logEvent(String event, String value) {
        // Uses the host activity as context, so attach must have run.
        Analytics.logEvent(that, event, value);
    }
}
