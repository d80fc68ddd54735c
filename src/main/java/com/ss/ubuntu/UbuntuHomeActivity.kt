package com.ss.ubuntu

import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.berris.ads.AdActivity

/** The second home screen (a HOME choice): the Ubuntu desktop with its dock and terminal window. */
class UbuntuHomeActivity : AdActivity() {
    override fun createLauncher(): AdvanceConsole = UbuntuHome()
}
