/*
 * Starts NotificationsService under a wake lock when the custom notification broadcast arrives,
 * and returns without work for any other action. The inherited startWakefulService keeps the
 * device awake until completeWakefulIntent is called for the service intent.
 */
package itry.it.mynotepad.broadcasters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import itry.it.mynotepad.services.NotificationsService;
import itry.it.mynotepad.utils.MessageUtil;

public class NotificationEventReceiver extends WakefulBroadcastReceiver {

    private final static  String logTag = NotificationEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!intent.getAction().equals("itry.it.mynotepad.broadcasters.NOTIFICATION_RECEIVER_ACTION")) {
            return;
        }


        Intent serviceIntent = new Intent(context, NotificationsService.class);

        MessageUtil.logInfo(logTag, "onReceive method called, starting service NotificationsService");
        startWakefulService(context, serviceIntent);

    }
}
