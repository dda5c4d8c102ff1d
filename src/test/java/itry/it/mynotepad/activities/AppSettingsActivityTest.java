/*
 * Tests the reminder settings screen and AlarmScheduler under Robolectric. alarmAt finds an alarm
 * in the shadow AlarmManager by its PendingIntent. assertDailyAt checks that the alarm fires
 * within the next day at the given hour and minute. saveReminder fills in and saves a full
 * reminder, and switchOffAndCheckCancelled turns it off and saves again. The tests cover saving,
 * failing validation, reopening the stored values and choosing today or tomorrow for a daily
 * alarm.
 */
package itry.it.mynotepad.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import itry.it.mynotepad.R;
import itry.it.mynotepad.classes.ReminderSettings;
import itry.it.mynotepad.dialogs.TimePickerFragment;
import itry.it.mynotepad.utils.AlarmScheduler;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AlarmScheduler scheduler = new AlarmScheduler(app);

    /**
     * Returns the trigger time of the scheduled alarm whose PendingIntent equals pi, or null when
     * none matches. When pi is null, nothing matches, so the result is null.
     */
    public static Long alarmAt(Context c, PendingIntent pi) {
        for (ScheduledAlarm a : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (a.operation.equals(pi)) return a.triggerAtTime;
        return null;
    }

    public static void assertDailyAt(Context c, PendingIntent pi, int hour, int minute) {
        Long at = alarmAt(c, pi);
        long now = System.currentTimeMillis();
        // Requires the next trigger to lie within the coming 24 hours; then its local hour and
        // minute must match.
        assertTrue(at > now && at <= now + AlarmManager.INTERVAL_DAY);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(at);
        assertEquals(hour, cal.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, cal.get(Calendar.MINUTE));
    }

    private AppSettingsActivity open() {
        return Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
    }

    private void click(AppSettingsActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private TextView text(AppSettingsActivity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /**
     * Turns the reminder on, opens the time picker and sets 7:30 by calling onTimeSet directly. It
     * then enters 5 days, turns sound on and saves.
     */
    private void saveReminder(AppSettingsActivity a) {
        click(a, R.id.aas_swNotificheOnOff);
        click(a, R.id.aas_txtNotificationsTimeSetted);
        ((TimePickerFragment) a.getSupportFragmentManager().findFragmentByTag("time_picker")).onTimeSet(null, 7, 30);
        text(a, R.id.aas_txtNrAlertDays).setText("5");
        click(a, R.id.aas_txtHasSound);
        click(a, R.id.aas_btnSave);
    }

    private void switchOffAndCheckCancelled(AppSettingsActivity a) {
        click(a, R.id.aas_swNotificheOnOff);
        click(a, R.id.aas_btnSave);
        assertFalse(scheduler.getSettings().isAlarmActive());
        // FLAG_NO_CREATE gives the existing PendingIntent, or null if there is none. Either way,
        // no alarm may remain for it.
        assertNull(alarmAt(app, scheduler.getNotificationIntent(PendingIntent.FLAG_NO_CREATE)));
    }

    @Test
    public void saveStoresReminderAndSchedulesItAndSwitchingOffOnSameScreenCancelsIt() {
        AppSettingsActivity a = open();
        saveReminder(a);
        ReminderSettings s = scheduler.getSettings();
        assertTrue(s.isAlarmActive() && s.isNotificationWithSound());
        assertEquals(7, s.getAlarmAtHour());
        assertEquals(30, s.getAlarmAtMinute());
        assertEquals(5, s.getAlertStartsFromDays());
        // Using FLAG_NO_CREATE also checks that saving created the notification PendingIntent.
        assertDailyAt(app, scheduler.getNotificationIntent(PendingIntent.FLAG_NO_CREATE), 7, 30);
        switchOffAndCheckCancelled(a);
    }

    @Test
    public void saveWithoutTimeAndDaysShowsBothErrorsAndStoresNothing() {
        AppSettingsActivity a = open();
        click(a, R.id.aas_swNotificheOnOff);
        click(a, R.id.aas_btnSave);
        // A single dialog lists both errors.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        String msg = ((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message)).getText().toString();
        assertTrue(msg.contains(a.getString(R.string.err_scegli_orario_notifica)));
        assertTrue(msg.contains(a.getString(R.string.err_nr_giorni_preavviso)));
        // The stored hour is still 9, the value before any save, and no notification PendingIntent
        // exists.
        assertEquals(9, scheduler.getSettings().getAlarmAtHour());
        assertNull(scheduler.getNotificationIntent(PendingIntent.FLAG_NO_CREATE));
    }

    @Test
    public void reopenedScreenShowsStoredReminderAndSwitchingOffCancelsIt() {
        saveReminder(open());
        AppSettingsActivity a = open();
        assertTrue(((SwitchCompat) a.findViewById(R.id.aas_swNotificheOnOff)).isChecked());
        // The minutes show as two digits after the hour.
        assertEquals("Alle 7:30", text(a, R.id.aas_txtNotificationsTimeSetted).getText().toString());
        assertEquals("5", text(a, R.id.aas_txtNrAlertDays).getText().toString());
        switchOffAndCheckCancelled(a);
    }

    @Test
    public void scheduleAlarmIsTodayWhenAheadTomorrowWhenPassed() {
        PendingIntent pi = scheduler.getNotificationIntent(PendingIntent.FLAG_UPDATE_CURRENT);
        // Times 1 or 61 minutes ahead must fire today at that time, and times 1 or 61 minutes past
        // must fire at the same time tomorrow. Only the hour and minute are passed, so the seconds
        // are lost. For example, with now at 10:00:40 and offset -1, the alarm is tomorrow at
        // 9:59:00, which is within the 60000 ms tolerance of tomorrow at 9:59:40. All four alarms
        // use the same PendingIntent, and AlarmManager replaces an alarm scheduled with an equal
        // PendingIntent.
        for (int offset : new int[] {1, -1, 61, -61}) {
            long target = System.currentTimeMillis() + offset * 60000L;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(target);
            scheduler.scheduleAlarm(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), pi);
            assertEquals(offset > 0 ? target : target + AlarmManager.INTERVAL_DAY, alarmAt(app, pi), 60000);
        }
    }
}
