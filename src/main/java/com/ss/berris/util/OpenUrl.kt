/*
 * Extension so any Context opens a URL through ToastHelper.openUrl.
 */
package com.ss.berris.util

import android.content.Context

fun Context.openUrl(url: String) = ToastHelper.openUrl(this, url)
