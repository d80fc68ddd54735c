package com.ss.arison

/** Runs the pipe a script names (PRI form); read as value and as script. */
class StartPipeEvent(val value: String) {
    val script get() = value
}
