package com.ss.berris

/** The Ubuntu home's name for IUrlStarter. */
interface IWebLauncher : IUrlStarter
