package com.ss.berris.scope

/** Store items are kept only in the default scope. */
class Scopes {
    companion object {
        val defaultScope: Int = 0
    }
}
