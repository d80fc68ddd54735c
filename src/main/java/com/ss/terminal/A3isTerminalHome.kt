/*
 * Runs a terminal-style launcher home screen that hosts one console tab, a widget and a divider
 * line, and drives them from ConsoleTheme launch values and EventBus events. setContentView
 * inflates the layout, loads TYPEFACE and creates the first console tab. onInitCreate creates the
 * widget. applyStartupConfig pushes wallpaper, text, icon pack, colors, startup items and keyboard
 * settings into configurations and posts matching events. startAnimated chains the console
 * animation, the startup widget pipes and the divider reveal. The font, widget and style handlers
 * replace the shared consoleView, widget and TYPEFACE fields.
 */
package com.ss.terminal

import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.future.launcher.hacksystem.R
import com.ss.aris.ConsoleTheme
import com.ss.aris.KeyboardTheme
import com.ss.aris.console.AbsTerminalConsoleView
import com.ss.aris.tab.ConsoleTabFactory
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.util.FileUtil
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.StartPipeEvent
import com.ss.arison.a3is.A3isTutorialLauncher
import com.ss.arison.a3is.ConsoleTab
import com.ss.arison.event.ColorChangeEvent
import com.ss.arison.event.ConsoleStyleChangeEvent
import com.ss.arison.event.InputMethodChangeEvent
import com.ss.arison.event.TerminalFontChangeEvent
import com.ss.arison.event.WallpaperEvent
import com.ss.arison.event.WidgetChangedEvent
import com.ss.berris.ILoadingViewProvider
import com.ss.berris.ITerminalDisplay
import com.ss.berris.IUrlStarter
import com.ss.berris.news.WebviewActivity
import com.ss.berris.configs.ThemeApplier
import com.ss.berris.impl.AppPreferences
import com.ss.berris.themes.ThemeJson
import com.ss.views.TerminalLineView
import app.config.RemoteConfigManager
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.io.IOHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import lib.icons.packs.IconPackChangedEvent
import java.util.Locale

class A3isTerminalHome : A3isTutorialLauncher(), ITextureAris, ITerminalDisplay, IUrlStarter, ILoadingViewProvider {

    /**
     * Current home widget, replaced in onWidgetChangedEvent; null when WidgetFactory returns no
     * widget for the id.
     */
    private var widget: ArisWidget? = null

    /**
     * Active console tab, null until setContentView runs and swapped on each console style change.
     */
    private var consoleView: ConsoleTab? = null
    /**
     * Source of default wallpaper, startup text, colors, extras, startup items and typeface; built
     * with no arguments.
     */
    private val launchParams = ConsoleTheme()
    /**
     * Assigned in setContentView and onTerminalFontChange; reading it before setContentView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var TYPEFACE: Typeface

    override fun onInitCreate() {
        super.onInitCreate()
        // The bundled theme is applied only when configurations reports first use of the
        // check_default_theme key, and only if a theme JSON can be read.
        if (configurations.isFirstTimeUsing("check_default_theme")) {
            val themeJson = ThemeJson.readThemeJson(that)
            if (themeJson != null) {
                ThemeApplier.applyTheme(that, themeJson, "")
            }
        }

        widget = WidgetFactory.create(configurations.widgetId)
    }

    override fun loadThemeFromAssets() {
        super.loadThemeFromAssets()

        // When the theme.json asset string is null, nothing extra is applied beyond the base
        // loading.
        FileUtil.getStringFromAssets(that, "theme.json")?.let {
            ThemeApplier.applyThemeString(that, it, "")
        }
    }

    override fun getWidget(): ArisWidget? = widget
    override fun applyStartupConfig() {
        super.applyStartupConfig()

        // An unlocked theme wins: returning here skips the wallpaper, startup text, icon pack,
        // colors, startup items and keyboard settings below.
        val themeJson = ThemeJson.readUnlockedJson(that)
        if(themeJson != null) {
            ThemeApplier.applyTheme(that, themeJson, "", true)
            return
        }

        launchParams.wallpaper?.let {
            AppPreferences(that).setWallpaper(that.packageName, it)
            EventBus.getDefault().post(WallpaperEvent(it))
        }

        launchParams.initText?.let {
            configurations.initText = it
            // The display is cleared before the startup text is fed as input, so that text appears
            // on an empty screen.
            displayView?.clear(true)
            input(it)
        }

        // Extras must be a JSON object string, and malformed text throws JSONException; absent
        // keys leave settings unchanged, but the icon pack event is posted for any non-empty
        // extras.
        launchParams.extras.takeIf { it.isNotEmpty() }?.let {
            val json = JSONObject(it)
            if (json.has("iconPack")) {
                val value = json.getString("iconPack")
                configurations.iconPack = value
            }

            if (json.has("iconPackColor")) {
                val value = json.getBoolean("iconPackColor")
                configurations.iconPackApplyColor = value
            }
            EventBus.getDefault().post(IconPackChangedEvent())
        }

        //apply color
        applyColor(configurations, ITextureAris.ColorType.BASE, launchParams.textColor)
        // Each launch color is stored under its type and broadcast, for example barColor becomes
        // the THEME color and accentColor the PIPE color.
        applyColor(configurations, ITextureAris.ColorType.THEME, launchParams.barColor)
        applyColor(configurations, ITextureAris.ColorType.PIPE, launchParams.accentColor)
        applyColor(configurations, ITextureAris.ColorType.APP, launchParams.boundaryColor)
        applyColor(configurations, ITextureAris.ColorType.CONTACT, launchParams.titleColor)

        // Items such as "3;;7" are saved, split into ids 3 and 7 with empty parts dropped, and
        // each id is posted as a pipe script for base pipe 58 with "?widgetId=<id>", handled by
        // onStartPipeEvent; a non-numeric id throws NumberFormatException.
        launchParams.items.takeIf { it.isNotEmpty() }?.let {
            configurations.startUpItems = it
            val ids = it.split(";")?.filter {
                it.isNotEmpty()
            }?.map {
                it.toInt()
            }

            ids?.forEach {
                val script = PRI("pipe").addId(58).addExecutable("?widgetId=" + it).toString()
                EventBus.getDefault().post(StartPipeEvent(script))
            }
        }

        // Keyboard defaults from KeyboardTheme replace the stored keyboard settings only for
        // locales listed in remote config, and the new input method is then broadcast.
        if (isLocaleSupported()) {
            val keyboardTheme = KeyboardTheme()
            configurations.keyboardButtonColor = keyboardTheme.keyboardButtonColor
            configurations.keyboardBackground = keyboardTheme.keyboardBackground
            configurations.keyboardTextColor = keyboardTheme.keyboardTextColor
            configurations.inputMethod = keyboardTheme.inputMethod
            configurations.keyboardStyle = keyboardTheme.keyboardStyle
            configurations.displaySymbols = keyboardTheme.displaySymbols

            EventBus.getDefault().post(InputMethodChangeEvent(keyboardTheme.inputMethod))
        }
    }

    /**
     * Stores the color in configurations first, then posts ColorChangeEvent so subscribers can
     * recolor.
     */
    private fun applyColor(configs: InternalConfigs, type: ITextureAris.ColorType, color: Int) {
        configurations.setTextColor(type, color)
        EventBus.getDefault().post(ColorChangeEvent(type, color))
    }


    /**
     * Repeats the wallpaper step from applyStartupConfig for the initial pipe path.
     */
    override fun applyInitialPipe() {
        super.applyInitialPipe()
        launchParams.wallpaper?.let {
            AppPreferences(that).setWallpaper(that.packageName, it)
            EventBus.getDefault().post(WallpaperEvent(it))
        }
    }

    /**
     * Replays the console and divider animations with no-op callbacks, makes the divider labels
     * visible at once, and relaunches the startup widget pipes.
     */
    override fun resetConsoleViews() {
        super.resetConsoleViews()
        consoleView?.startAnimation(NoOpClearCallback)
        findViewById<TerminalLineView>(R.id.result_div_lv).startAnimation(NoOpLineViewCallback)

        findViewById<View>(R.id.result_div_tv1).alpha = 1f
        findViewById<View>(R.id.result_div_tv2).alpha = 1f

        startStartUpPipes()
    }

    override fun displayViewInTerminal(view: View, pipe: Pipe): ITab? {
        return consoleView?.display(view, pipe)
    }

    /**
     * The old console view is removed before a tab for the new style is attached. The new tab gets
     * the current typeface and theme text color, then runs its start animation.
     */
    override fun onConsoleStyleChangeEvent(event: ConsoleStyleChangeEvent) {
        super.onConsoleStyleChangeEvent(event)

        var container = findViewById<ViewGroup>(R.id.console_container)
        container.removeAllViews()

        var consoleView = ConsoleTabFactory.createTab(configurations.consoleStyle)
        this.consoleView = consoleView

        consoleView!!.let {
            it.attach(this)

            container.addView(it.createView(that, container))
            it.setTypeface(getTypeface())
            it.setThemeColor(themeTextColor)
            it.startAnimation(NoOpStyleChangeCallback)
        }
    }

    /**
     * Returns false without calling the base method when the console is an AbsTerminalConsoleView
     * with input disabled.
     */
    override fun showInputMethod(show: Boolean): Boolean {
        if(consoleView is AbsTerminalConsoleView) {
            if(!(consoleView as AbsTerminalConsoleView).isInputEnabled())
                return false
        }

        return super.showInputMethod(show)
    }

    /**
     * Terminal bar and background defaults come from color resources; APP, CONTACT, PIPE and THEME
     * use the launch colors, and other types are left to the base class.
     */
    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int {
        return when(type) {
            ITextureAris.ColorType.TERMINAL_BAR -> that.resources.getColor(R.color.terminal_bar_color)
            ITextureAris.ColorType.TERMINAL_BACKGROUND -> that.resources.getColor(R.color.terminal_console_color)
            ITextureAris.ColorType.APP -> launchParams.boundaryColor
            ITextureAris.ColorType.CONTACT -> launchParams.titleColor
            ITextureAris.ColorType.PIPE -> launchParams.accentColor
            ITextureAris.ColorType.THEME -> launchParams.barColor
            else -> super.getDefaultTextColor(type)
        }
    }

    override fun setupConsoleThemeColor(primaryColor: Int, secondaryColor: Int) {
        super.setupConsoleThemeColor(primaryColor, secondaryColor)
        consoleView?.setConsoleThemeColor(primaryColor, secondaryColor)
    }

    /**
     * Passes the text color on to the console tab, widget, divider line and both divider labels.
     */
    override fun setupThemeColor(textColor: Int) {
        super.setupThemeColor(textColor)
        this.consoleView?.setThemeColor(textColor)
        widget?.setTextColor(textColor)
        findViewById<TerminalLineView>(R.id.result_div_lv).setColor(textColor)
        findViewById<TextView>(R.id.result_div_tv1).setTextColor(textColor)
        findViewById<TextView>(R.id.result_div_tv2).setTextColor(textColor)
    }

    /**
     * The layout must be set before any findViewById. TYPEFACE is loaded from the configured
     * terminal font before the tab receives it. Theme color and the start animation are left to
     * later steps such as startAnimated.
     */
    override fun setContentView() {
        setContentView(R.layout.home_terminal)

        TYPEFACE = Typeface.createFromAsset(that.assets, configurations.getTerminalTypeface(launchParams.typeface))

        val container = findViewById<ViewGroup>(R.id.console_container)
        val consoleView = ConsoleTabFactory.createTab(configurations.consoleStyle)
        this.consoleView = consoleView


        consoleView!!.let {
            it.attach(this)
            val view = it.createView(that, container)
            it.setTypeface(TYPEFACE)
            container.addView(view)
        }

    }

    /**
     * Opens the URL in WebviewActivity.
     */
    override fun start(url: String) {
        WebviewActivity.launch(that, url)
    }

    /**
     * Throws a NullPointerException if the layout has no loading_wallpaper_view.
     */
    override fun getLoadingView(): View {
        return findViewById<View>(R.id.loading_wallpaper_view)!!
    }

    override fun getTypeface(): Typeface {
        return TYPEFACE
    }

    /**
     * Matches by substring: locale "en_US" matches list entry "en". An empty remote value yields
     * no entries and false.
     */
    private fun isLocaleSupported(): Boolean {
        var localeString = Locale.getDefault().toString()

        val LANGS = getRemoteConfig().getStringConfig(RemoteConfigManager.keyboardAsDfLangsKey).split(";").filter { it.isNotEmpty() }
        log("language: $localeString, LANGS = $LANGS")
        LANGS.forEach {
            if (localeString.contains(it)) {
                return true
            }
        }

        return false
    }

    /**
     * Order matters: the console animates after the base animation. Startup pipes and the divider
     * animation start when the console finishes, and the caller's then runs right away without
     * waiting for the divider.
     */
    override fun startAnimated(then: () -> Unit) {
        log("A3T stat with animate")
        super.startAnimated {
            log("A3T console view start")
            consoleView?.startAnimation {
                log("A3T console view start finish")
                onConsoleViewStarted()
                startStartUpPipes()
                val lineView = findViewById<TerminalLineView>(R.id.result_div_lv)
                lineView.startAnimation {
                    findViewById<View>(R.id.result_div_tv1).alpha = 1f
                    findViewById<View>(R.id.result_div_tv2).alpha = 1f
                }
                then()
            }
        }
    }

    @Subscribe
    fun onTerminalFontChange(event: TerminalFontChangeEvent) {
        TYPEFACE = Typeface.createFromAsset(that.assets, event.value)
        inputDisplay.typeface = getTypeface()
        indicatorTv.typeface = getTypeface()
        if(mIOHelper is IOHelper.Configurable) (mIOHelper as IOHelper.Configurable).setTypeface(getTypeface())
        displayView?.setTypeface(getTypeface())
        consoleView?.setTypeface(getTypeface())
        onTypefaceChanged()
    }

    @Subscribe
    fun onWidgetChangedEvent(event: WidgetChangedEvent) {
        widget?.onPause()
        widget?.onDestroy()

        findViewById<ViewGroup>(R.id.widgetLayout)?.removeAllViews()

        widget = WidgetFactory.create(event.widgetId)
        widget?.let {
            addWidget(it)
            it.setTextColor(themeTextColor)
            it.enter({}, false)
            it.onResume()
        }
    }

    @Subscribe
    fun onStartPipeEvent(event: StartPipeEvent) {
        val pipe = pipeManager.getPipeByScript(event.script)
        pipe?.run { this.startExecution() }
    }

    /**
     * Handler created without a looper argument, bound to the thread that builds this activity,
     * where startup pipes are scheduled.
     */
    private val uiHandler = Handler()
    /**
     * Polls every 750 ms until the system is ready. Then each saved id runs on a copy of base pipe
     * 58's default pipe, so setting the executable leaves the shared default pipe unchanged. For
     * "3;7", widget 3 starts at 600 ms and widget 7 at 1200 ms.
     */
    private fun startStartUpPipes() {
        if (!isSystemReady) {
            uiHandler.postDelayed({
                startStartUpPipes()
            }, 750)
        } else {
            val widgetIds = configurations.startUpItems.split(";").filter {
                it.isNotEmpty()
            }.map {
                it.toInt()
            }

            widgetIds.let {
                var count = 0
                // widgets are started one after another, 600 ms apart
                it.forEach {
                    count += 1
                    uiHandler.postDelayed({
                        val pipe = pipeManager.getBasePipeById(58)
                        val pip = Pipe(pipe.defaultPipe)
                        pip.executable = "?widgetId=${it}"
                        pip.startExecution()
                    }, count * 600L)
                }
            }
        }

    }


    /**
     * Callback that does nothing, passed to startAnimation when no follow-up step is needed after
     * a style change.
     */
    private object NoOpStyleChangeCallback : () -> Unit {
        fun doNothing() {
        }

        override fun invoke() {
            doNothing()
        }
    }

    /**
     * Callback that does nothing, used when the console animation is replayed by
     * resetConsoleViews.
     */
    private object NoOpClearCallback: () -> Unit {
        fun doNothing() {
        }

        override fun invoke() {
            doNothing()
        }
    }

    /**
     * Callback that does nothing, used when the divider line animation is replayed by
     * resetConsoleViews.
     */
    private object NoOpLineViewCallback: () -> Unit {
        fun doNothing() {
        }

        override fun invoke() {
            doNothing()
        }
    }

}
