/*
 * Starts DbService when the custom dustman broadcast arrives and ignores every other action. The
 * static WakefulBroadcastReceiver.startWakefulService helper takes a wake lock that stays held
 * until the started intent is passed to completeWakefulIntent.
 */
package itry.it.mynotepad.broadcasters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import itry.it.mynotepad.services.DbService;
import itry.it.mynotepad.utils.MessageUtil;

public class DustmanEventReceiver extends BroadcastReceiver {

    private final static  String logTag = DustmanEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!intent.getAction().equals("itry.it.mynotepad.broadcasters.DUSTMAN_RECEIVER_ACTION")) {
            return;
        }


        Intent dbServiceIntent = new Intent(context, DbService.class);

        MessageUtil.logInfo(logTag, "onReceive method called, starting service DbService");
        WakefulBroadcastReceiver.startWakefulService(context, dbServiceIntent);

    }
}
