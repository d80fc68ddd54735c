/*
 * Maps a widget id from 0 to 5 to a new widget whose text reads the clock, date, battery, memory,
 * storage or device build each time it is asked; any other id gives null. createWidget just
 * forwards to create, and each call returns a fresh instance.
 */
package com.ss.terminal

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.format.DateFormat
import com.ss.aris.open.widget.ArisWidget
import java.util.Date

/**
 * The home widgets by id, as the settings offer them (0-5): clock, date, battery, memory, storage
 * and system. Any other id has no widget.
 */
object WidgetFactory {

    @JvmStatic
    fun create(id: Int): ArisWidget? = when (id) {
        0 -> ClockWidget()
        1 -> DateWidget()
        2 -> BatteryWidget()
        3 -> MemoryWidget()
        4 -> StorageWidget()
        5 -> SystemWidget()
        else -> null
    }

    @JvmStatic
    fun createWidget(id: Int): ArisWidget? = create(id)

    class ClockWidget : ArisWidget() {
        // Uses 24-hour time with seconds, taken from the current moment on every read.
        override fun text(context: Context) = DateFormat.format("HH:mm:ss", Date()).toString()
    }

    class DateWidget : ArisWidget() {
        override fun text(context: Context) = DateFormat.format("EEEE, yyyy-MM-dd", Date()).toString()
    }

    class BatteryWidget : ArisWidget() {
        override fun text(context: Context): String {
            // A null receiver returns the last sticky battery broadcast without registering
            // anything, or null when there is none.
            val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            val level = status?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale = status?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100
            // Level 3 on scale 5 gives BATTERY 60%; a missing level or a non-positive scale shows
            // the dashes instead.
            return if (level < 0 || scale <= 0) "BATTERY --" else "BATTERY ${level * 100 / scale}%"
        }
    }

    class MemoryWidget : ArisWidget() {
        override fun text(context: Context): String {
            val info = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
            val mb = 1024 * 1024
            // Used memory is total minus available, in whole megabytes: 4294967296 total and
            // 1073741824 available read RAM 3072/4096 MB.
            return "RAM ${(info.totalMem - info.availMem) / mb}/${info.totalMem / mb} MB"
        }
    }

    class StorageWidget : ArisWidget() {
        override fun text(context: Context): String {
            // Measures the filesystem that holds the data directory, with the same used/total
            // arithmetic as memory.
            val stat = StatFs(Environment.getDataDirectory().path)
            val mb = 1024 * 1024
            return "ROM ${(stat.totalBytes - stat.availableBytes) / mb}/${stat.totalBytes / mb} MB"
        }
    }

    class SystemWidget : ArisWidget() {
        override fun text(context: Context) = "${Build.MANUFACTURER} ${Build.MODEL} / Android ${Build.VERSION.RELEASE}"
    }
}
