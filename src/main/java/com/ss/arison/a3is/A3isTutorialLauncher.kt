package com.ss.arison.a3is

import com.future.launcher.hacksystem.R
import com.ss.arison.event.ConsoleStyleChangeEvent
import com.ss.arison.multiple.BasePluginsLauncher
import org.greenrobot.eventbus.Subscribe

/**
 * The terminal home's base: on the first start it tells how to use the console, and on a
 * console-style change (the home rebuilds its tab) it moves the console's views to the new tab.
 */
abstract class A3isTutorialLauncher : BasePluginsLauncher() {

    override fun goodToGo() {
        super.goodToGo()
        if (configurations.isFirstTimeUsing("a3is_tutorial")) {
            output(getString(R.string.tutorial_a3is))
        }
    }

    @Subscribe
    open fun onConsoleStyleChangeEvent(event: ConsoleStyleChangeEvent) {
        log("console style: ${configurations.consoleStyle}")
        // the home lays out its new tab after this: the console's views follow it then
        that.window.decorView.post { reconnectViews() }
    }
}
