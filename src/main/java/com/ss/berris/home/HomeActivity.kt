package com.ss.berris.home

import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.berris.ads.AdActivity
import com.ss.terminal.A3isTerminalHome

/** The launcher's home screen (MAIN/HOME/LAUNCHER): the terminal home. */
class HomeActivity : AdActivity() {
    override fun createLauncher(): AdvanceConsole = A3isTerminalHome()
}
