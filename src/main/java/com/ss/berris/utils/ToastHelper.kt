/*
 * Gives code in the utils package util.ToastHelper under its own name.
 */
package com.ss.berris.utils

typealias ToastHelper = com.ss.berris.util.ToastHelper
