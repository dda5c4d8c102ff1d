/*
 * Runs on the IntentService worker thread. It asks NoteManager to delete expired notes and logs
 * any failure. When rows were removed and the application reports a current activity, it
 * broadcasts a cleaning-completed action.
 */
package itry.it.mynotepad.services;

import android.app.IntentService;
import android.content.Intent;

import itry.it.mynotepad.MainApplication;
import itry.it.mynotepad.utils.MessageUtil;
import itry.it.mynotepad.utils.NoteManager;

public class DbService extends IntentService {
    private static final String logTag = DbService.class.getSimpleName();

    public DbService() {
        super(DbService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NoteManager manager = new NoteManager(this);
        // Stays 0 if the deletion throws, so a failed cleanup never sends the broadcast.
        int deletedRows = 0;

        try {
            deletedRows = manager.deleteExpiredNotes();
        } catch (Exception ex) {
            MessageUtil.logErrorConditional(logTag, "onHandleIntent", ex, true);
        }

        if (deletedRows > 0) {
            //Send broadcast only if an activity is currently running
            MainApplication application= (MainApplication) getApplication();
            if (application.getCurrentActivity()!= null) {
                Intent broadcastIntent = new Intent("itry.it.mynotepad.CLEANING_ACTION_COMPLETED");
                sendBroadcast(broadcastIntent);
            }
        }
    }
}
