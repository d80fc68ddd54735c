/*
 * Lets code in the u package reach util.ToastHelper under this name.
 */
package com.ss.berris.u

typealias ToastHelper = com.ss.berris.util.ToastHelper
