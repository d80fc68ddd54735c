/*
 * Checks the repeating reminder alarm. App start leaves one alarm pending about six hours ahead
 * with origin "init", aimed at XAlarmReceiver. Firing it makes the receiver set the next alarm
 * with origin "alarm". The receiver posts a notification only when another app is the preferred
 * home. A user's alarm-off preference stops scheduleAlarm from setting anything.
 */
package com.bravonex.another.ptsd.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ss.berris.impl.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test builds its own instance, so these fields are new per test.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /**
     * Reads the "from" extra that records who set an alarm, taken from the intent saved in the
     * alarm's PendingIntent.
     */
    private String from(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra("from");
    }

    @Test
    public void setAtStartSixHoursAheadAndTheReceiverSetsTheNext() {
        // The test schedules nothing itself, so the alarm peeked here is the one set while the
        // application started.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals("init", from(alarm));
        // Expects 6 × 3,600,000 = 21,600,000 ms ahead, with 60,000 ms of slack for the time
        // between scheduling and this check.
        assertEquals(6 * 3600_000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60_000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(XAlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // Firing only sends the PendingIntent; idling the looper lets XAlarmReceiver run and set
        // the next alarm.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("alarm", from(alarms.peekNextScheduledAlarm()));
        // this app is the default home here, and the remote config skips the reminder then
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void remindsWhenAnotherAppIsTheHome() {
        // Builds a MAIN/HOME/DEFAULT filter and makes another package's activity the preferred
        // match, so this app is no longer the default home.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName other = new ComponentName("com.other.home", "com.other.home.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, home);
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, other);

        // Calls the receiver directly with the alarm action, without going through a scheduled
        // alarm.
        new XAlarmReceiver().onReceive(app, new Intent(AlarmScheduler.Companion.getALARM_ACTION()).putExtra("from", "test"));

        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void nothingIsSetWhenTheUserTurnedAlarmsOff() {
        // Cancels the alarm set at app start first, so an empty list afterwards shows that
        // scheduleAlarm set nothing.
        alarms.getScheduledAlarms().forEach(a -> app.getSystemService(AlarmManager.class).cancel(a.operation));
        new AppPreferences(app).setAlarmDisabled(true);

        AlarmScheduler.Companion.scheduleAlarm(app, 60_000L, "test");

        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
