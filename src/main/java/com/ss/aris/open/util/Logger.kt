/*
 * Lets this package's code name com.ss.common.Logger as Logger.
 */
package com.ss.aris.open.util

typealias Logger = com.ss.common.Logger
