package com.ss.ubuntu

import com.ss.aris.open.pipes.BasePipe
import indi.shinado.piping.pipes.IPipesLoader

/** The Ubuntu home's own pipes: the terminal (80). */
class UbuntuPipesLoader : IPipesLoader {
    override fun load(): List<BasePipe> = listOf(UbuntuTerminalPipe(80))
}
