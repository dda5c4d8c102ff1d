/*
 * Manages two repeating daily broadcasts through AlarmManager and stores the single row of
 * reminder settings in the notes database. One broadcast, with the notification action, fires at
 * the hour and minute from the settings; the other, with the dustman action, is kept at midnight
 * by resetAlarm. getSettings reads the settings row and inserts defaults when none exists, while
 * saveSettings hashes a new password before writing. updateAlarm and ensureAlarm read those
 * settings to decide whether the notification alarm is scheduled or cancelled, and restoreAlarms
 * schedules whichever alarm is missing.
 */
package itry.it.mynotepad.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Calendar;

import itry.it.mynotepad.classes.ReminderSettings;

public class AlarmScheduler extends BaseManager {

    private final static String TAG = AlarmScheduler.class.getSimpleName();

    public AlarmScheduler(Context context) {
        super(context);
    }

    /**
     * Both intent getters use request code 0 and stay distinct PendingIntents because their
     * actions differ; with FLAG_NO_CREATE they return null when no matching one exists, which
     * callers use as an "is it scheduled" test.
     */
    public PendingIntent getNotificationIntent(int flag) {
        Intent intent = new Intent();
        intent.setAction("itry.it.mynotepad.broadcasters.NOTIFICATION_RECEIVER_ACTION");
        return PendingIntent.getBroadcast(context, 0, intent, flag);
    }

    /**
     * Only the dustman intent is checked and scheduled here; an existing one is left with its
     * current time.
     */
    public void scheduleIfAbsent(int hour24, int minute) {
        PendingIntent pIntent = getDustmanIntent(PendingIntent.FLAG_NO_CREATE);
        if (pIntent == null) {
            pIntent = getDustmanIntent(PendingIntent.FLAG_UPDATE_CURRENT);
            scheduleAlarm(hour24, minute, pIntent);
        }
    }

    public void scheduleAlarm(int hour24, int minute, PendingIntent pIntent) {

        com.google.common.base.Preconditions.checkNotNull(pIntent);

        // Cancelling first makes repeated calls with the same PendingIntent replace the previous
        // schedule instead of adding another.
        cancelAlarm(pIntent);

        // Only when both values are negative does the time fall back to 9:00.
        if (hour24 < 0 && minute < 0) {
            hour24 = 9;
            minute = 0;
        }

        AlarmManager alarmManager = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour24Now = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteNow = calendar.get(Calendar.MINUTE);
        // Seconds and milliseconds keep the current values; only hour and minute are replaced.
        calendar.set(Calendar.HOUR_OF_DAY, hour24);
        calendar.set(Calendar.MINUTE, minute);
        // se l'orario di oggi è già passato, l'allarme parte da domani
        if (hour24Now > hour24) {
            // Calendar is lenient by default, so day 31 + 1 rolls into the next month. Example:
            // now 14:20, target 9:00 gives tomorrow at 9:00.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else {
            // Reached when the current hour is earlier or equal: an earlier hour stays today, and
            // on the same hour only a minute still ahead does. Example: now 8:50 for 9:00 stays
            // today; now 9:00 or 9:30 for 9:00 moves to tomorrow.
            if (hour24Now < hour24 || minuteNow < minute) {

            } else {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            }
        }

        // RTC_WAKEUP with INTERVAL_DAY repeats every day from the first trigger and can wake the
        // device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);

        MessageUtil.logInfo(TAG, "alarm setted at " + hour24 + ":" + minute);
    }

    public void cancelAlarm(PendingIntent pIntent) {
        com.google.common.base.Preconditions.checkNotNull(pIntent);
        AlarmManager alarmManager = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
        // AlarmManager matches the PendingIntent by its intent, so a freshly fetched one with the
        // same action cancels the scheduled alarm.
        alarmManager.cancel(pIntent);
        MessageUtil.logInfo(TAG, "alarm cancelled");
    }

    public void saveSettings(ReminderSettings settings) {
        ContentValues contentValues = new ContentValues();
        // A password loaded by getSettings is already stored as its md5: only a new one is hashed.
        String md5Pwd = settings.getPassword();
        // The id check comes first so a new row never calls getSettings, which with no row would
        // insert defaults through this same method. An unchanged stored hash equals the loaded
        // value and is kept; any other text is hashed.
        if (settings.getId() == 0 || !TextUtils.equals(md5Pwd, getSettings().getPassword())) md5Pwd = md5(md5Pwd);
        // md5 returns null for a null or empty password, which is then stored as an empty string.
        if (!TextUtils.isEmpty(md5Pwd)) {
            contentValues.put("pwd", md5Pwd);
        } else {
            contentValues.put("pwd", "");
        }
        contentValues.put("theme", settings.getTheme());
        contentValues.put("alarm_at_hour", settings.getAlarmAtHour());
        contentValues.put("alarm_at_minute", settings.getAlarmAtMinute());
        contentValues.put("is_alarm_active", settings.isAlarmActive() ? 1 : 0);
        contentValues.put("alert_starts_from_days", settings.getAlertStartsFromDays());
        contentValues.put("notification_with_sound", settings.isNotificationWithSound() ? 1 : 0);
        contentValues.put("id_resource_sound", settings.getIdResourceSound());
        if (settings.getId() == 0) {
            // The row id is written back so later saves take the update path; a failed insert
            // yields -1.
            settings.setId((int) insertRow("settings", contentValues));
        } else {
            // Updates by id; this is the row getSettings reads with LIMIT 1.
            updateRows("settings", contentValues, "id=" + settings.getId());
        }
    }

    public PendingIntent getDustmanIntent(int flag) {
        Intent intent = new Intent();
        intent.setAction("itry.it.mynotepad.broadcasters.DUSTMAN_RECEIVER_ACTION");
        return PendingIntent.getBroadcast(context, 0, intent, flag);
    }

    public void updateAlarm(ReminderSettings settings) {
        // The dustman alarm is ensured first, whatever the notification setting is.
        resetAlarm();
        if (settings.isAlarmActive()) {
            scheduleAlarm(settings.getAlarmAtHour(),
                    settings.getAlarmAtMinute(), getNotificationIntent(PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            // FLAG_UPDATE_CURRENT gives a non-null PendingIntent, which cancelAlarm requires.
            cancelAlarm(getNotificationIntent(PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    public ReminderSettings getSettings() {
        ReminderSettings settings = null;

        // ifnull turns a NULL alert_starts_from_days into -1, and LIMIT 1 means the loop below
        // runs at most once.
        String sql = "SELECT id,pwd,theme,alarm_at_hour,alarm_at_minute," +
                "ifnull(alert_starts_from_days,-1) alert_starts_from_days," +
                "is_alarm_active,notification_with_sound,id_resource_sound FROM settings LIMIT 1";
        Cursor cursor = getCursor(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (settings == null) settings = new ReminderSettings();
                settings.setId(cursor.getInt(cursor.getColumnIndex("id")));
                settings.setPassword(cursor.getString(cursor.getColumnIndex("pwd")));
                settings.setTheme(cursor.getInt(cursor.getColumnIndex("theme")));
                settings.setAlarmAtHour(cursor.getInt(cursor.getColumnIndex("alarm_at_hour")));
                settings.setAlarmAtMinute(cursor.getInt(cursor.getColumnIndex("alarm_at_minute")));
                settings.setAlertStartsFromDays(cursor.getInt(cursor.getColumnIndex("alert_starts_from_days")));
                settings.setAlarmActive(cursor.getInt(cursor.getColumnIndex("is_alarm_active")) == 1);
                settings.setNotificationWithSound(cursor.getInt(cursor.getColumnIndex("notification_with_sound")) == 1);
                settings.setIdResourceSound(cursor.getInt(cursor.getColumnIndex("id_resource_sound")));
            }
            // closeCursor also closes the database; later writes reopen it through ensureOpen.
            closeCursor(cursor);
        }
        if (settings == null) {
            //se non esiste record -> inserisco il primo
            settings = new ReminderSettings();
            // Defaults: alert 3 days ahead, daily reminder at 9:00 with sound; the save assigns
            // the id.
            settings.setAlertStartsFromDays(3);
            settings.setAlarmActive(true);
            settings.setAlarmAtHour(9);
            settings.setAlarmAtMinute(0);
            settings.setNotificationWithSound(true);
            saveSettings(settings);
        }
        return settings;
    }

    public void ensureAlarm() {
        PendingIntent pIntent = getNotificationIntent(PendingIntent.FLAG_NO_CREATE);
        // Reschedules only when no notification PendingIntent exists and the settings have the
        // alarm active.
        if (pIntent == null) {
            ReminderSettings settings = this.getSettings();
            if (settings.isAlarmActive()) scheduleAlarm(settings.getAlarmAtHour(), settings.getAlarmAtMinute(), getNotificationIntent(PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    public void resetAlarm() {
        // 0:00 never hits the 9:00 fallback, and since the current time is never before midnight,
        // the first trigger is always tomorrow at midnight.
        scheduleIfAbsent(0, 0);
    }

    public void restoreAlarms() {
        // Each call schedules only its own alarm and only when missing, so calling this repeatedly
        // adds no duplicates.
        ensureAlarm();
        resetAlarm();
    }
}
