package com.ss.berris

/** Opens a url in the app's web view. */
interface IUrlStarter {
    fun start(url: String)
}
