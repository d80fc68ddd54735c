package com.ss.aris.open.pipes

import android.content.Context
import android.content.SharedPreferences

/** Counts of what the user has run: launches, and the categories they fell in. */
class ExecutionStatistics private constructor(private val prefs: SharedPreferences) {

    fun launches(): Int = prefs.getInt("launches", 0)

    fun category(): Int = prefs.getStringSet("categories", emptySet())!!.size

    companion object {
        @JvmStatic
        fun getInstance(context: Context) =
            ExecutionStatistics(context.getSharedPreferences("execution_statistics", Context.MODE_PRIVATE))
    }
}
