/*
 * Action pipe labelled "terminal" with a terminal icon; executing it opens a terminal for the pipe
 * only when the console implements IUbuntuTerminal, and otherwise does nothing.
 */
package com.ss.ubuntu

import com.future.launcher.hacksystem.R
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe

class UbuntuTerminalPipe(id: Int): SimpleActionPipe(id) {


    override fun doExecute(rs: Pipe, callback: BasePipe.OutputCallback?) {
        (console as? IUbuntuTerminal)?.openTerminal(rs)
    }

    override fun getDisplayName(): String = "terminal"

    override fun resolveDefaultIcon(pipe: Pipe): Int = R.drawable.ic_terminal

}
