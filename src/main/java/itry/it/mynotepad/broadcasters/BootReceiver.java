/*
 * Restores the daily reminder after the device boots, on the system boot broadcast or on a custom
 * action string that runs the same path. It reads ReminderSettings through AlarmScheduler and, if
 * the alarm is active, shows the stored time and schedules a notification PendingIntent at that
 * hour and minute. resetAlarm is then called whether or not anything was scheduled.
 */
package itry.it.mynotepad.broadcasters;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import itry.it.mynotepad.classes.ReminderSettings;
import itry.it.mynotepad.utils.AlarmScheduler;
import itry.it.mynotepad.utils.MessageUtil;

public class BootReceiver extends BroadcastReceiver {

    private final static  String logTag = BootReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action is ignored.
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || "itry.it.testaction.BOOT_COMPLETED".equals(intent.getAction())) {

            MessageUtil.logInfo(logTag, intent.getAction() + " event received");
            AlarmScheduler alarmScheduler = new AlarmScheduler(context);
            ReminderSettings alarmSettings = null;
            // A failure while reading the settings is logged and leaves alarmSettings null, so
            // scheduling is skipped but resetAlarm still runs.
            try {
                alarmSettings = alarmScheduler.getSettings();
            } catch (Exception e) {
                MessageUtil.logException("BootReceiver", e);
                MessageUtil.logError(logTag, "ACTION_BOOT_COMPLETED event received", e);
            }
            if(alarmSettings != null && alarmSettings.isAlarmActive()) {
                MessageUtil.showInfo(context, "notification will start at " + alarmSettings.getAlarmAtHour() + ":" + alarmSettings.getAlarmAtMinute());
                // FLAG_UPDATE_CURRENT keeps any matching existing PendingIntent and replaces its
                // extras instead of creating a second one.
                PendingIntent intentNotification = alarmScheduler.getNotificationIntent(PendingIntent.FLAG_UPDATE_CURRENT);
                alarmScheduler.scheduleAlarm(alarmSettings.getAlarmAtHour(), alarmSettings.getAlarmAtMinute(), intentNotification);
            }
            alarmScheduler.resetAlarm();
        }
    }



}
