package com.ss.berris

import com.ss.aris.open.widget.ArisWidget

/** A terminal home that shows a widget. */
interface ITerminalDisplay {
    fun getWidget(): ArisWidget?
}
