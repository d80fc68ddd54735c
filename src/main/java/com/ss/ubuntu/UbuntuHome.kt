/*
 * A launcher home screen that shows a two-button dock (apps and terminal) and opens the console as
 * a floating overlay only when asked, instead of building it with the activity. Every provide*
 * hook for the display, IO helper, input and result views returns null. openTerminal builds those
 * parts itself when the terminal opens, and releaseTerminalView clears them when the overlay
 * closes. The inputReady flag connects the two: it blocks a second terminal and turns keyboard
 * show and hide calls into no-ops while no terminal exists. EventBus subscribers start pipes from
 * scripts, switch the terminal font across every live console part, and swap the home widget.
 */
package com.ss.ubuntu

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.future.launcher.hacksystem.R
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.IInputView
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.results.IResultView
import com.ss.aris.open.util.FileUtil
import com.ss.aris.open.util.Logger
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.StartPipeEvent
import com.ss.arison.a3is.ConsoleTab
import com.ss.arison.display.ConsoleDisplayView
import com.ss.arison.o.TerminalFontEvent
import com.ss.arison.o.WallpaperEvent
import com.ss.arison.o.WidgetChangeEvent
import com.ss.arison.result.horizontal.DefaultResultView
import com.ss.berris.IHomeCallback
import com.ss.berris.IPipeHost
import com.ss.berris.IWebLauncher
import com.ss.berris.configs.HomeConfigActivity
import com.ss.berris.configs.ThemeApplier
import com.ss.berris.impl.PipeIcon
import com.ss.berris.news.WebviewActivity
import com.ss.berris.themes.ThemeJson
import com.ss.terminal.WidgetFactory

import indi.shinado.piping.console.base.IDisplayView
import indi.shinado.piping.console.io.IOHelper
import indi.shinado.piping.pipes.IPipesLoader
import indi.shinado.piping.utils.DisplayUtil
import indi.shinado.piping.view.InputView

import kotlinx.android.synthetic.main.home_ubuntu.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class UbuntuHome : UbuntuTutorialLauncher(), ITextureAris, IHomeCallback, IWebLauncher, IPipeHost, IUbuntuTerminal {

    /**
     * Created from configurations.widgetId in onInitCreate and replaced on each WidgetChangeEvent;
     * it may be null when the factory returns no widget, so every use is a safe call.
     */
    private var terminalWidget: ArisWidget? = null
    /**
     * True only from the end of openTerminal's setup until releaseTerminalView runs.
     */
    private var inputReady = false
    /**
     * Measured in dp and converted to pixels in openTerminal, where it serves as both the width
     * and the height of the square terminal overlay.
     */
    private val overlayWidth = 300

    /**
     * lateinit: first assigned in setContentView and replaced on TerminalFontEvent, so getTypeface
     * throws if read before setContentView has run.
     */
    lateinit var TYPEFACE: Typeface

    private var terminalThemeController: ConsoleTab?=null

    /**
     * theme
     */
    private val themeSettings=com.ss.aris.ConsoleTheme()

    /**
     * Fallback passed to configurations.getTextSize when the terminal overlay opens.
     */
    override fun defaultTextSize()= 9

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSwipeGestures(){
        val detector = GestureDetector(that, object : GestureDetector.SimpleOnGestureListener() {
            // Only strong vertical flings count: velocityY above 5000 px/s (downward) may expand
            // the status bar, below -5000 may call onSwipeUp, and anything in between, such as
            // 3000, does nothing. Each direction first has to be enabled in the superclass
            // settings.
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                debugLog("fling: $velocityX, $velocityY")
                if (velocityY > 5000) {
                    debugLog("velocityY > 5000")
                    val down = checkSwipeEnabled("down")
                    debugLog("bb downEnabled: $down")
                    if (down) {
                        debugLog("bb dropDownStatusBar: $down")
                        expandStatusBar()
                    }

                } else if (velocityY < -5000) {
                    debugLog("velocityY < -5000")
                    val up = checkSwipeEnabled("up")
                    debugLog("bb upEnabled: $up")
                    if (up) {
                        onSwipeUp()
                    }
                }
                // Returning false does not matter here, because the touch listener ignores the
                // detector's result.
                return false
            }

            // A long press anywhere on the swipe area opens the home configuration screen for this
            // package.
            override fun onLongPress(e: MotionEvent) {
                HomeConfigActivity.launch(that, this@UbuntuHome, that.packageName)
            }
        })
        swipe_view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The listener always returns true, so swipe_view consumes the full event stream
                // (down, moves, up) that the detector needs to recognise flings and long presses.
                detector.onTouchEvent(event)
                return true
            }
        })
    }

    /**
     * Reverses openTerminal. The keyboard is hidden first, while inputReady is still true, because
     * hideInputMethod does nothing once the flag is false. The IO helper is destroyed and every
     * view reference is nulled so the next openTerminal builds fresh ones.
     */
    private fun releaseTerminalView() {
        hideInputMethod(true)
        inputReady = false
        inputView?.stopTicking()
        inputView = null
        mIOHelper?.destroy()
        mIOHelper = null
        resultView = null
        displayView = null
        inputDisplay = null
        indicatorTv = null
        inputDisplayHint = null
    }

    // Starts each configured start-up widget one after another, retrying until the system is ready
    private fun launchStartUpWidgets() {
        // Created on the calling thread's looper; the delayed runnables below run on that same
        // thread.
        val handler = Handler()
        if (isSystemReady) {
            val widgets = configurations.startUpItems
            // startUpItems is a semicolon-separated list of integer ids, and empty segments are
            // dropped, so "3;;7;" gives [3, 7]. A non-numeric segment makes parseInt throw.
            val widgetIds = widgets.split(";").filter { it.isNotEmpty() }.map {
                Integer.parseInt(it)
            }
            widgetIds.forEachIndexed { index, widgetId ->
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        // Each launch copies the default pipe of base pipe 58 and sets the widget
                        // id as its executable query before running it.
                        val defaultPipe = pipeManager.getBasePipeById(58).defaultPipe
                        val pipe = Pipe(defaultPipe)
                        pipe.setExecutable("?widgetId=$widgetId")
                        pipe.startExecution()
                    }
                }, 600L * (index + 1))
            }
        } else {
            // While the system is not ready, the whole method is scheduled again after 750 ms, and
            // this repeats until isSystemReady is true.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    launchStartUpWidgets()
                }
            }, 750)
        }

    }

    // Expands the notification panel through the hidden StatusBarManager API
    @SuppressLint("WrongConstant")
    private fun expandStatusBar() {
        try {
            // Both the service (looked up by name) and the method (looked up by reflection) may be
            // missing or refused on a device. Any exception is caught and printed, so the fling
            // then has no visible effect.
            val statusbarService = that.getSystemService("statusbar")
            val statusbarManager = Class.forName("android.app.StatusBarManager")
            val expand = statusbarManager.getMethod("expandNotificationsPanel")
            expand.invoke(statusbarService)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkSwipeEnabled(direction: String): Boolean {
        return super.isSwipeEnabled(direction);
    }

    /**
     * Adds to the superclass map under "id=N" keys; the same key replaces whatever icon the
     * superclass put there.
     */
    override fun providePipeIcons(): MutableMap<String, PipeIcon> {
        val map = super.providePipeIcons()
        map["id=10"] = PipeIcon(R.drawable.ic_config, false)
        map["id=105"] = PipeIcon(R.drawable.ic_wallpaper_colorful, false)
        map["id=19"] = PipeIcon(R.drawable.ic_theme_colorful, false)
        map["id=4"] = PipeIcon(R.drawable.ic_browser_color, false)
        map["id=16"] = PipeIcon(R.drawable.ic_restart_red, false)
        map["id=58"] = PipeIcon(R.drawable.ic_widget_colorful, false)
        return map
    }

    override fun provideLayoutManager(): RecyclerView.LayoutManager? {
        // Pipe items flow into rows like chips, and the fill-view strategy stretches each row
        // across the available width.
        return ChipsLayoutManager.newBuilder(that)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
                .build()
    }

    override  fun setupConfigurations() {
        super.setupConfigurations()

        // The escaped dollar sign keeps a literal "$v" in the text instead of a Kotlin string
        // template.
        this@UbuntuHome.configurations.initText = "HWRIS console version \$v\nSearch anything here"

        this@UbuntuHome.configurations.displayOnEmptyInput = 0
        this@UbuntuHome.configurations.clearFirstTimeWith("show_input_hint")
        // A wallpaper event is posted only when the theme names a wallpaper.
        if(themeSettings.wallpaper.isNotEmpty()){
            EventBus.getDefault().post(WallpaperEvent(themeSettings.wallpaper))
        }
        // A theme.json bundled in assets is applied whenever reading it yields a non-null string.
        val assetThemeString = FileUtil.getStringFromAssets(that,"theme.json")
        if(assetThemeString!= null)ThemeApplier.applyTheme(that,assetThemeString,"")
    }

    override fun onPipeClick(pipe: Pipe, ev: MotionEvent) {
        showPipeAnimation(pipe,ev)
        executePipe(pipe)
    }

    /**
     * The requested value is ignored; the console is always aligned left.
     */
    override fun setAlignLeft(left: Boolean) {
        return super.setAlignLeft(true)
    }

    override fun defaultPipeIds(): IntArray? {
        return intArrayOf(10,19,105,16)
    }

    override fun currentWidget(): ArisWidget? {
        return terminalWidget
    }

    override fun displayOverlay(view: View, pipe: Pipe?,
                                tw: Int, th: Int,
                                viewEventCallback: AdvanceConsole.ViewEventCallback?): Overlay? {
        // Positive sizes are in dp and converted to pixels; zero or negative sizes are passed on
        // unchanged.
        val w = if(tw>0)(DisplayUtil.dip2px(that,tw.toFloat()).toInt()) else tw
        val h = if(th>0)(DisplayUtil.dip2px(that,th.toFloat()).toInt()) else th
        val cascadeTop = DisplayUtil.dip2px(that,100f).toInt()
        val cascadeStep = DisplayUtil.dip2px(that,45f).toInt()

        val viewContainer = findViewById<View>(R.id.new_window_place_holder) as ViewGroup
        val desktop = findViewById<View>(R.id.desktop)
        val desktopTop = desktop?.top ?: 0
        // The position depends on how many children the overlay container already holds.
        val overlayNum = viewContainer.childCount
        val x:Int
        val y:Int
        // One child: the overlay sits at the right edge, level with the desktop's top. Two
        // children: it sits at the right edge, one overlay height lower.
        if(overlayNum == 1) {
            x = viewContainer.width - w
            y = desktopTop + 0
        }else if(overlayNum ==2){
            x = viewContainer.width - w
            y = desktopTop + h
        }else{
            // Three or more: the overlay cascades diagonally. With three children, x = 45dp × 2 =
            // 90dp and y = 100dp + 90dp = 190dp (both in pixels).
            x = cascadeStep * ((overlayNum -2)+1)
            y = cascadeTop + x
        }
        // If the overlay would extend past the container's right edge, x is reset to 30dp from the
        // left.
        val finalX = if((x+w)>viewContainer.width)DisplayUtil.dip2px(that,30f).toInt() else x
        Logger.d("OverlayRelative","display overlay $finalX, $y")
        return displayOverlay(view,pipe,w,h,finalX,y,viewEventCallback)
    }


    override fun displayViewInTerminal(view: View, pipe: Pipe): ITab {
        // The view opens in a 300×450 dp overlay whose close callback always allows closing. The
        // returned tab always reports black and ignores title and close requests.
        displayOverlay(view,pipe,300,450, object: AdvanceConsole.ViewEventCallback {
            override fun onViewClosed(): Boolean {
                return true
            }

            override fun onFocusChange(focus: Boolean) {

            }

        })
        return object : ITab {
            override fun getThemeColor(): Int {
                return Color.BLACK
            }

            override fun setTitle(text: String) {

            }

            override fun close() {

            }

        }
    }

    /**
     * ARGB black at 0x77 alpha, a translucent dim.
     */
    override fun overlayColor()=Color.parseColor("#77000000")

    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int {
        // Four colour types come from the console theme and the two terminal types from app
        // resources; all others fall back to the superclass.
        return when (type) {
            ITextureAris.ColorType.APP -> themeSettings.boundaryColor
            ITextureAris.ColorType.CONTACT -> themeSettings.titleColor
            ITextureAris.ColorType.PIPE -> themeSettings.accentColor
            ITextureAris.ColorType.THEME -> themeSettings.barColor
            ITextureAris.ColorType.TERMINAL_BAR -> that.resources.getColor(R.color.terminal_bar_color)
            ITextureAris.ColorType.TERMINAL_BACKGROUND -> that.resources.getColor(R.color.terminal_console_color)
            else -> super.getDefaultTextColor(type)
        }
    }

    override fun getTypeface(): Typeface? {
        return TYPEFACE
    }

    override fun goodToGo() {
        super.goodToGo()
        // Runs after the superclass setup, then binds the terminal button, builds the dock and
        // schedules the start-up widgets.
        bindTerminalButton()
        setupDock()
        launchStartUpWidgets()
    }

    private fun bindTerminalButton() {
        val btnTerminal = btn_terminal
         // Tags the button with default pipe 80, the same pipe its click listener starts.
         btnTerminal.setTag(pipeManager.getDefaultPipeById(80))
    }

    override fun hideInputMethod(hideOptions: Boolean): Boolean {
        // Reports false without hiding anything while no terminal is open.
        return if(inputReady)super.hideInputMethod(hideOptions) else false
    }

    override fun consoleStyle()=3

    override fun barColor()=Color.BLACK

    /**
     * Each submitted input collapses the console; the text itself is not used here.
     */
    override fun onInputSubmit(inputText: String?) {
        collapseConsole()
    }

    override fun setEnterMode(enter: Boolean) {
        // Always passes false, whatever the caller asked for.
        super.setEnterMode(false)
    }

    override fun foregroundColor()=Color.WHITE

    override fun onInitCreate() {
        super.onInitCreate()
        // The bundled theme JSON is applied at most once, guarded by the first-time key, and only
        // if it can be read.
        if(configurations.isFirstTimeUsing("check_default_theme")){
            val json = ThemeJson.readThemeJson(that)
            if (json != null) {
                ThemeApplier.applyThemeJson(that, json, "")
            }
        }
        terminalWidget = WidgetFactory.createWidget(configurations.widgetId)
    }

    @Subscribe
    fun onStartPipeEvent(event: StartPipeEvent) {
        // The event value is treated as a pipe script; when no pipe matches, nothing runs.
        val pipe = pipeManager.getPipeByScript(event.value)
        pipe?.startExecution()
    }

    @Subscribe
    fun onTerminalFontChange(event: TerminalFontEvent) {
        // The event value is an asset path, and createFromAsset throws if it is missing. The new
        // face is then pushed to each console part that currently exists; parts that are null
        // because the terminal is closed are skipped.
        TYPEFACE = Typeface.createFromAsset(that.assets, event.value)
        inputDisplay?.typeface = getTypeface()
        indicatorTv?.typeface = getTypeface()

        if(mIOHelper is IOHelper.Configurable){
            (mIOHelper as IOHelper.Configurable).setTypeface(getTypeface())
        }
        displayView?.setTypeface(getTypeface())
        terminalThemeController?.setTypeface(getTypeface())
        refreshTypeface()
    }

    @Subscribe
    fun onWidgetChangedEvent(event: WidgetChangeEvent) {
        // The old widget is paused and destroyed before its views are removed, so it releases its
        // resources before it loses its layout.
        this.terminalWidget?.onPause()
        this.terminalWidget?.onDestroy()
        val widgetLayout = findViewById<ViewGroup>(R.id.widgetLayout)
        if (widgetLayout != null) {
            widgetLayout.removeAllViews()
        }
        // When the factory returns null, terminalWidget becomes null and the layout stays empty.
        val widget = WidgetFactory.createWidget(event.value)
        this.terminalWidget = widget
        if (widget != null) {
            this.addWidget(widget)
            terminalWidget?.setTextColor(getThemeTextColor())
            // The new widget is entered with a no-op callback and then resumed, matching the pause
            // and destroy order used for the old widget.
            this.terminalWidget?.enter({
            }, false)
            this.terminalWidget?.onResume()
        }
    }

    /**
     * These null providers keep the console from being built at startup; openTerminal constructs
     * each part once the overlay exists.
     */
    override fun provideDisplayView(): IDisplayView? {
        return null
    }

    override fun provideIOHelper(): IOHelper? {
        return null
    }

    override fun provideInputView(): IInputView? {
        return null
    }

    override fun providePipesLoader(): IPipesLoader? {
        return UbuntuPipesLoader();
    }

    override fun provideResultView(): IResultView? {
        return null
    }

     override fun openTerminal(pipe: Pipe) {
        // Opening while a terminal is already live is ignored.
        if(inputReady){
            return
        }

        val iconParent = btn_terminal
        val indicator = iconParent.findViewById<View>(R.id.item_dock_indicator)
        indicator.visibility = View.VISIBLE

        // Inflated with no parent; the overlay call below attaches it to the window container.
        val terminalView = LayoutInflater.from(that).inflate(R.layout.layout_overlay_ubuntu,null) as ViewGroup

        val btnBack = terminalView.findViewById<View>(R.id.btn_back_to_dock)
        btnBack.visibility = View.GONE
        val size = DisplayUtil.dip2px(that,overlayWidth.toFloat()).toInt()
        val viewContainer = findViewById<View>(R.id.new_window_place_holder) as ViewGroup
        val bottomPad = DisplayUtil.dip2px(that,240f).toInt()
        // The square overlay is placed against the container's right edge, raised from the bottom
        // by its own size plus 240dp.
        displayOverlay(terminalView,pipe,size,size,
                viewContainer.width - size,
                viewContainer.height - size - bottomPad,
                object: AdvanceConsole.ViewEventCallback {
            // On close, the console parts are released, the dock indicator is hidden, and the
            // terminal button's click again starts pipe 80.
            override fun onViewClosed(): Boolean {
                releaseTerminalView()
                indicator.visibility = View.GONE
                btn_terminal.setOnClickListener {
                    pipeManager.getDefaultPipeById(80).startExecution()
                }
                return true
            }

            override fun onFocusChange(focus: Boolean) {
            }

        })
        // Calls the superclass provider directly, because this class's own provideIOHelper returns
        // null.
        mIOHelper = super.provideIOHelper()
        onInputMethodReady()
        resultView = DefaultResultView()
        displayView = ConsoleDisplayView()
        val initTextSize = configurations.getTextSize(defaultTextSize())
        displayView.connect(that,provideConsole(),mPipeManager,terminalView)
        // These views are looked up through the activity rather than terminalView, so their ids
        // must be reachable in the activity's hierarchy at this point.
        inputDisplay = findViewById<View>(R.id.inputDisplay) as TextView
        indicatorTv = findViewById<View>(R.id.indicator) as TextView
        inputDisplayHint = findViewById<View>(R.id.inputDisplayHint) as TextView
        inputView = InputView(inputDisplay, indicatorTv, provideConsole())
        Logger.d("KeyboardIOHelper","connect on create")
        mIOHelper.connect(that,provideInputResultViewParent(),that.resources.getBoolean(R.bool.landscape), inputView,mConsoleHelper)

        setTextSize(initTextSize)
        configIOHelper()
        resultView.setup(that,provideConsole(),mConsoleHelper,terminalView)
        setupTextColor()
        setupConsoleThemeColor()
        setupThemeColor(getThemeTextColor())
        setArisTextColor(ITextureAris.ColorType.APP)
        setArisTextColor(ITextureAris.ColorType.CONTACT)
        setArisTextColor(ITextureAris.ColorType.PIPE)
        setArisTextColor(ITextureAris.ColorType.THEME)
        // Set before showInputMethod, because that guarded call reaches the superclass only once
        // inputReady is true.
        inputReady = true
        inputView.startTicking()
        setIndicator("")

        showInputMethod(true)

        launchMessage(Runnable { })
    }

    override fun setContentView() {
        setContentView( R.layout.home_ubuntu)
        // The typeface asset is read from configuration, with themeSettings.typeface passed in as
        // the argument.
        TYPEFACE = Typeface.createFromAsset(that.assets, configurations.getTerminalTypeface(themeSettings.typeface))
        val btnApps = btn_apps

        val iconApps = btnApps.findViewById<ImageView>(R.id.item_dock_icon)
        iconApps.setImageResource(R.drawable.ic_p_app_drawer2)
        val indicatorApps = btnApps.findViewById<View>(R.id.item_dock_indicator)
        indicatorApps.visibility = View.GONE

        val btnTerminal = btn_terminal
        val iconTerminal = btnTerminal.findViewById<ImageView>(R.id.item_dock_icon)
        iconTerminal.setImageResource(R.drawable.ic_terminal)

        // The apps button starts pipe 103 and the terminal button starts pipe 80; both dock
        // indicators start hidden.
        btnApps.setOnClickListener {
            pipeManager.getDefaultPipeById(103).startExecution()
        }
        btnTerminal.setOnClickListener {
            pipeManager.getDefaultPipeById(80).startExecution()
        }
        val indicator = btnTerminal.findViewById<View>(R.id.item_dock_indicator)
        indicator.visibility = View.GONE
        setupSwipeGestures()

    }

    override fun setupConsoleThemeColor(bar: Int, foreground: Int) {
        super.setupConsoleThemeColor(bar,foreground)
        // Applies the colours to the superclass console first, then forwards them to the theme
        // controller if one exists.
        terminalThemeController?.setConsoleColors(bar,foreground)
    }

    override fun setupThemeColor(textColor: Int) {
        super.setupThemeColor(textColor)

        terminalThemeController?.setThemeColor(textColor)
        // Theme text colour changes also recolour the home widget.
        terminalWidget?.setTextColor(textColor)
    }

    override fun showInputMethod(show: Boolean): Boolean {
        return if(inputReady)super.showInputMethod(show) else false
    }

     override fun start(url: String) {
        // Web links open in the app's own WebviewActivity.
        WebviewActivity.launch(that,url)
    }
    override fun loadingWallpaperView(): View? {
        return findViewById<View>(R.id.loading_wallpaper_view) as View
    }

    override fun bottomDockView(): ViewGroup? {
        return findViewById<View>(R.id.bottom_dock_view) as ViewGroup
    }

}
