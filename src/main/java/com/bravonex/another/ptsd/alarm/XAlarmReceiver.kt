/*
 * Handles the repeating reminder alarm. onReceive drops any other action and logs the receipt with
 * the sender's "from" extra, or empty when that is absent. It posts a notification unless the
 * remote flag asks to skip it while this app is the home screen. It then schedules the next alarm
 * in every case. The notification opens the app's launch intent and cancels itself when tapped.
 */
package com.bravonex.another.ptsd.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.config.RemoteConfigManager
import com.future.launcher.hacksystem.R

/**
 * Fired by the alarm AlarmScheduler sets: reminds the user of the app with a notification that opens
 * it (not when the app already is the default home and the remote config says to skip that case),
 * then sets the next alarm.
 */
class XAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != AlarmScheduler.ALARM_ACTION) return
        AlarmTracker.track(context, "receive", intent.getStringExtra("from") ?: "")
        // Skipping needs both the flag and this app as home; with the flag off the notification is
        // posted whatever the home is.
        val ignore = AlarmScheduler.settings.getBoolean(RemoteConfigManager.alarmIgnoreOnHomeSetKey)
        if (!ignore || !isDefaultHome(context)) notify(context)
        AlarmScheduler.scheduleWithDefaultDelay(context, "alarm")
    }

    private fun isDefaultHome(context: Context): Boolean {
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        // True only when the activity resolved for the home intent belongs to this package; a null
        // resolution gives false.
        return context.packageManager.resolveActivity(home, 0)?.activityInfo?.packageName == context.packageName
    }

    private fun notify(context: Context) {
        // Without a launch intent there is nothing to open, so no notification is posted.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O on; the channel is created before each notification
        // that uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_terminal)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.alarm_notification_text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .build()
        // A fixed id, so each reminder replaces the previous one instead of stacking.
        manager.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        private const val CHANNEL = "alarm"
        private const val NOTIFICATION_ID = 7301
    }
}
