package com.ss.ubuntu

import com.ss.aris.open.pipes.entity.Pipe

/**
 * A console that can open its terminal window for a pipe (the Ubuntu home's overlay terminal).
 */
interface IUbuntuTerminal {
    fun openTerminal(pipe: Pipe)
}
