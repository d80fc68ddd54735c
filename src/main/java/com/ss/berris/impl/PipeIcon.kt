package com.ss.berris.impl

/** The icon a pipe shows in the dock; tint: drawn in the theme colour. */
class PipeIcon(val res: Int, val tint: Boolean)
