/*
 * Schedules a one-shot wake-up broadcast to XAlarmReceiver, gated by a remote config switch and a
 * local preference. scheduleAlarm turns a delay into a trigger time, keys the PendingIntent by
 * that time's hour and minute, cancels any matching alarm and registers the new one.
 * scheduleWithDefaultDelay takes the delay from remote config.
 */
package com.bravonex.another.ptsd.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.config.RemoteConfigManager
import com.ss.berris.impl.AppPreferences
import com.ss.common.Logger
import java.text.SimpleDateFormat
import java.util.Locale

class AlarmScheduler {

    companion object {

        /**
         * Used both as the intent action and as the URI scheme of the intent data.
         */
        var ALARM_ACTION = "com.ss.aris.alarm"
            private set

        val settings = RemoteConfigManager()

        // The configured gap is given in hours.
        val intervalMillis = settings.getLongConfig(RemoteConfigManager.alarmGapInHoursKey) * 3600 * 1000L

        fun scheduleAlarm(context: Context, time: Long, from: String) {
            val runAlarm = settings.getBoolean(RemoteConfigManager.alarmEnabledKey)

            if (runAlarm.not()) return

            if (AppPreferences(context).isAlarmDisabled())
                return
            AlarmTracker.track(context, "start", from)
            // time is a delay relative to now, not an absolute timestamp.
            val alarmTime = System.currentTimeMillis() + time

            val alarmId: String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(alarmTime)

            val intent = Intent(context, XAlarmReceiver::class.java)
                .setData(Uri.parse("$ALARM_ACTION://$alarmId"))
                .putExtra("from", from)
                .setAction(ALARM_ACTION)
            val hashId = alarmId.hashCode()
            Logger.d("XActivity", "set alarm@$alarmId")
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val broadcast = PendingIntent.getBroadcast(
                context,
                hashId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            try {
                alarmManager.cancel(broadcast)

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, broadcast)
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, broadcast)
                        } else {
                            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, broadcast)
                        }
                    }
                } else {
                    // The show intent wraps an empty Intent under the same request code as the
                    // broadcast.
                    alarmManager.setAlarmClock(
                        AlarmManager.AlarmClockInfo(
                            alarmTime,
                            PendingIntent.getActivity(context, hashId, Intent(), PendingIntent.FLAG_IMMUTABLE)
                        ), broadcast
                    )
                }
            } catch (e: Exception) {
                // Failures are only printed; the caller gets no signal that nothing was scheduled.
                e.printStackTrace()
            }
        }

        fun scheduleWithDefaultDelay(context: Context, from: String) = scheduleAlarm(context, intervalMillis, from)
    }
}
