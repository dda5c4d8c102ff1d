/*
 * Handles wakeful intents by reading the reminder settings through AlarmScheduler and, when the
 * alarm is active, fetching the IDs of expiring notes from NoteManager. If there are any and no
 * activity is current, it posts a notification that opens MainActivity with those IDs as extras.
 * Both branches end by calling completeWakefulIntent, which releases the wake lock held for the
 * receiver that started the service.
 */
package itry.it.mynotepad.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import itry.it.mynotepad.MainApplication;
import itry.it.mynotepad.R;
import itry.it.mynotepad.activities.MainActivity;
import itry.it.mynotepad.classes.ReminderSettings;
import itry.it.mynotepad.utils.AlarmScheduler;
import itry.it.mynotepad.utils.MessageUtil;
import itry.it.mynotepad.utils.NoteManager;

import java.util.List;

public class NotificationsService extends IntentService {
    private static final String logTag = NotificationsService.class.getSimpleName();

    public NotificationsService() {
        super(NotificationsService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Stays null if the scheduler throws, which skips the note lookup and the sound settings
        // below.
        ReminderSettings settings = null;
        try {
            AlarmScheduler scheduler = new AlarmScheduler(this);
            settings = scheduler.getSettings();
        } catch (Exception ex) {
            MessageUtil.logError(logTag, "onHandleIntent", ex);
        }
        List<String> expiringNotesIds = null;
        boolean createNotification = false;
        if (settings != null && settings.isAlarmActive()) {
            try {
                //Extract [expiring id(s)]
                NoteManager manager = new NoteManager(this);
                expiringNotesIds = manager.getExpiringIds();
            } catch (Exception ex) {
                MessageUtil.logError(logTag, "onHandleIntent", ex);
            }
            // A null list, for example after a failed lookup, or an empty list means no
            // notification is posted.
            createNotification = (expiringNotesIds != null && expiringNotesIds.size() != 0);
        }

        if (!createNotification) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        } else {
            //Create notification only if no activity is currently running
            MainApplication application = (MainApplication) getApplication();
            if (application.getCurrentActivity() == null) {
                NotificationCompat.Builder builder= new NotificationCompat.Builder(this);
                builder.setAutoCancel(true).setContentTitle(getString(R.string.app_name)).setSmallIcon(R.drawable.ic_info_outline_white_24px);

                String text=null;
                try{
                    // With 3 IDs the plural format receives 3, and a single ID uses the singular
                    // text; if formatting throws, the catch sets the generic recap instead.
                    if (expiringNotesIds.size() > 1) {
                        text = String.format(getString(R.string.detailed_deadlines_recap_plural), expiringNotesIds.size());
                    } else {
                        text = String.format(getString(R.string.detailed_deadlines_recap_singular), expiringNotesIds.size());
                    }
                    builder.setContentText(text);
                } catch (Exception ex) {
                    builder.setContentText(getString(R.string.generic_deadlines_recap));
                    MessageUtil.logError(logTag, "onHandleIntent", ex);
                }

                //Use the default tone or the configured raw resource as sound
                if(settings!=null && settings.isNotificationWithSound()){
                    // A non-positive resource id falls back to the bundled notification_tone raw
                    // resource; otherwise the configured id is placed in the android.resource URI.
                    if(settings.getIdResourceSound()<=0) builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_tone));
                    else builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + settings.getIdResourceSound()));
                }

                //Create [MainActivity] Intent and [Extras]
                Intent notificationIntent = new Intent(this, MainActivity.class);
                // These extras tell MainActivity that it was opened from the notification and
                // which note IDs are about to expire.
                notificationIntent.putExtra("called_from_notification", true);
                notificationIntent.putExtra("ids_about_2_expire", expiringNotesIds.toArray(new String[expiringNotesIds.size()]));

                // Fixed request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                // replaces its extras with the latest ID list each time.
                PendingIntent contentIntent= PendingIntent.getActivity(this,1,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(contentIntent);

                //Set [category]
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    builder.setCategory(Notification.CATEGORY_SERVICE);
                }

                // A fixed id makes a new reminder replace any earlier one still shown rather than
                // stack beside it.
                int notificationId=1;
                //Issue notification to [Notification Manager]
                NotificationManager notificationManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(notificationId,builder.build());
            }
            // Runs whether or not a notification was posted, so the wake lock is released even
            // when an activity is open.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
