package com.ss.arison.tutorial

import com.ss.aris.open.console.impl.AdvanceConsole

/** The ad layer of the launcher chain: it knows whether the home is paused, for the ads shown on resume. */
abstract class BaseBannerAdLauncher : AdvanceConsole() {
    protected var isPaused = false
}
