/*
 * Defines the built-in pipes and the loader that lists them. Most are one-action pipes whose
 * doExecute opens a screen or an activity, or shows a view in the terminal through
 * displayViewInTerminal, and reports through the output callback. InstantRunPipe instead builds
 * its own search results, whose executables are pipe scripts. When one of these runs, it looks up
 * the target pipe by script and runs it.
 */
package com.ss.arison.pipes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.future.launcher.hacksystem.R
import com.ss.aris.open.console.functionality.ISelectWallpaper
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.berris.AdHost
import com.ss.berris.IUrlStarter
import com.ss.berris.flags.FlagPair
import com.ss.berris.news.WebviewActivity
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.activity.FragmentContainerActivity
import com.ss.terminal.WidgetFactory
import com.ss.aris.open.pipes.pri.PRI
import indi.shinado.piping.pipes.IPipesLoader
import indi.shinado.piping.pipes.impl.action.text.InstantRunFactory

/** The pipes every home has, by the ids the code runs. */
class ArisPipesLoader : IPipesLoader {
    /**
     * These are the ids the rest of the code uses, such as the dock's "id=103" app drawer key;
     * only the settings screen gets an arguments bundle.
     */
    override fun load(): List<BasePipe> = listOf(
            ScreenPipe(10, R.string.pipe_settings, R.drawable.ic_config, "1", Bundle().apply {
                putInt("flag", FlagPair.keyboard() or FlagPair.keyboardButton() or FlagPair.textSize()
                        or FlagPair.textColor() or FlagPair.group() or FlagPair.run())
            }),
            ScreenPipe(19, R.string.pipe_theme_store, R.drawable.ic_theme_colorful, "2"),
            WallpaperPipe(105), BrowserPipe(4), RestartPipe(16), WidgetPipe(58), AppDrawerPipe(103), InstantRunPipe(5))
}

/**
 * Opens one of the app's screens in TerminalActivity ("1" settings, "2" store), with the screen's arguments;
 * arguments (the settings') also take the home's current text colours and size, under FlagPair's keys.
 */
class ScreenPipe(id: Int, private val name: Int, private val icon: Int, private val screen: String, val args: Bundle? = null) : SimpleActionPipe(id) {
    override fun getDisplayName(): String = context.getString(name)
    override fun resolveDefaultIcon(pipe: Pipe) = icon
    /**
     * Each run writes the current colours and size into the same args bundle, overwriting the
     * previous run's values, before the activity starts with it.
     */
    override fun doExecute(rs: Pipe, callback: OutputCallback?) {
        (context as? AdHost)?.onPreviewEvent(id)
        // The theme store has no bundle, so nothing is added for it.
        args?.run {
            // One entry per ColorType goes under the colour key followed by the type's string
            // form; the base colour goes under the bare key.
            ColorType.values().forEach { putInt(FlagPair.textColorKey() + it, console.getTextColor(it)) }
            putInt(FlagPair.textColorKey(), console.getTextColor(ColorType.BASE))
            putInt(FlagPair.textSizeKey(), console.configurations.getTextSize(console.defaultTextSize()))
        }
        context.startActivity(Intent(context, TerminalActivity::class.java).putExtra("name", screen)
                .putExtra(FragmentContainerActivity.EXTRA_ARGS, args))
        callback?.onOutput(context.getString(R.string.pipe_opening, displayName))
    }
}

class WallpaperPipe(id: Int) : SimpleActionPipe(id) {
    override fun getDisplayName(): String = context.getString(R.string.pipe_wallpaper)
    override fun resolveDefaultIcon(pipe: Pipe) = R.drawable.ic_wallpaper_colorful
    override fun doExecute(rs: Pipe, callback: OutputCallback?) {
        (context as? ISelectWallpaper)?.selectWallpaper()
    }
}

/** Opens the executable (a url, or words searched for) in the web view. */
class BrowserPipe(id: Int) : SimpleActionPipe(id) {
    override fun getDisplayName(): String = context.getString(R.string.pipe_browser)
    override fun resolveDefaultIcon(pipe: Pipe) = R.drawable.ic_browser_color
    override fun doExecute(rs: Pipe, callback: OutputCallback?) {
        val exe = rs.executable.trim()
        val url = when {
            exe.isEmpty() -> "https://www.google.com"
            exe.contains("://") -> exe
            exe.contains('.') && !exe.contains(' ') -> "https://$exe"
            else -> "https://www.google.com/search?q=" + Uri.encode(exe)
        }
        // The url is printed first. A console that implements IUrlStarter opens it; otherwise the
        // web view activity does.
        callback?.onOutput(url)
        (console as? IUrlStarter)?.start(url) ?: WebviewActivity.launch(context, url)
    }
}

class RestartPipe(id: Int) : SimpleActionPipe(id) {
    override fun getDisplayName(): String = context.getString(R.string.pipe_restart)
    override fun resolveDefaultIcon(pipe: Pipe) = R.drawable.ic_restart_red
    override fun doExecute(rs: Pipe, callback: OutputCallback?) {
        // Printed before recreate rebuilds the activity.
        callback?.onOutput(context.getString(R.string.pipe_restarting))
        console.that.recreate()
    }
}

/** Shows widget N (executable "?widgetId=N") in the terminal. */
class WidgetPipe(id: Int) : SimpleActionPipe(id) {
    override fun getDisplayName(): String = context.getString(R.string.pipe_widget)
    override fun resolveDefaultIcon(pipe: Pipe) = R.drawable.ic_widget_colorful
    override fun doExecute(rs: Pipe, callback: OutputCallback?) {
        // The executable is read as a query string: "?widgetId=7" gives 7, while a missing or
        // non-numeric value gives null and the not-found message.
        val widgetId = Uri.parse("pipe://widget/" + rs.executable).getQueryParameter("widgetId")?.toIntOrNull()
        val widget = widgetId?.let { WidgetFactory.create(it) }
        if (widget == null) {
            callback?.onOutput(context.getString(R.string.pipe_widget_none, rs.executable))
            return
        }
        val view = widget.createView(context, console.that.findViewById(android.R.id.content))
        widget.setTextColor(console.themeTextColor)
        console.displayViewInTerminal(view, rs)
        widget.enter({}, false)
        widget.onResume()
    }
}

/** Lists the installed apps; a click on one launches it. */
class AppDrawerPipe(id: Int) : SimpleActionPipe(id) {
    override fun getDisplayName(): String = context.getString(R.string.pipe_apps)
    override fun resolveDefaultIcon(pipe: Pipe) = R.drawable.ic_p_app_drawer2
    override fun doExecute(rs: Pipe, callback: OutputCallback?) {
        val pm = context.packageManager
        // Launcher activities of other apps are sorted by lowercase label, so "apple" still comes
        // before "Zoo".
        val apps = pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
                .filter { it.activityInfo.packageName != context.packageName }
                .sortedBy { it.loadLabel(pm).toString().lowercase() }
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        apps.forEach { info ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_result, list, false) as TextView
            item.text = info.loadLabel(pm)
            item.setTextColor(console.themeTextColor)
            item.setOnClickListener {
                // NEW_TASK starts the chosen app in its own task.
                context.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            list.addView(item)
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the list fills the width and grows with
        // its rows inside the scroll view.
        val scroll = ScrollView(context).apply { addView(list, ViewGroup.LayoutParams(-1, -2)) }
        // The count is printed, then the list is shown in the terminal under this pipe.
        callback?.onOutput(context.getString(R.string.pipe_apps_count, apps.size))
        console.displayViewInTerminal(scroll, rs)
    }
}

/**
 * The user's instant runs (settings): for typed text, one result per selected entry, which runs the
 * entry's pipe with the text added to its executable (a search url).
 */
class InstantRunPipe(id: Int) : BasePipe(id) {
    override fun getDisplayName(): String = context.getString(R.string.pipe_instant_run)

    override fun search(input: String): List<Pipe> {
        val text = input.trim()
        // Blank input offers no instant runs.
        if (text.isEmpty()) return emptyList()
        return InstantRunFactory.getInstantRun().mapNotNull { entity ->
            PRI.parse(entity.executable)?.let { pri ->
                Pipe(id, "${entity.name} $text", 0, this).apply {
                    executable = PRI("pipe").addId(pri.id).addExecutable(pri.executable + Uri.encode(text)).toString()
                }
            }
        }
    }

    override fun doExecute(rs: Pipe, callback: OutputCallback?) {
        // A script that names no known pipe does nothing.
        console.pipeManager.getPipeByScript(rs.executable)?.startExecution()
    }
}
