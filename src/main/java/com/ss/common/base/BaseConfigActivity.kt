/*
 * Base activity with debug logging tagged by the concrete subclass's simple name.
 */
package com.ss.common.base

import android.util.Log
import androidx.appcompat.app.AppCompatActivity

open class BaseConfigActivity : AppCompatActivity() {

    fun logDebug(msg: String) {
        Log.d(javaClass.simpleName, msg)
    }
}
