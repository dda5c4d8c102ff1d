/*
 * Robolectric tests of the background jobs, which are driven by notes saved through NoteManager
 * with expiry dates a given number of days from now. Broadcasts go to the app's receivers, which
 * must start NotificationsService or DbService. The tests then run those services' onHandleIntent
 * directly and check the posted notifications, the notes left behind and the broadcasts sent.
 */
package itry.it.mynotepad.services;

import static android.os.Looper.getMainLooper;
import static itry.it.mynotepad.activities.AppSettingsActivityTest.assertDailyAt;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import itry.it.mynotepad.activities.AppSettingsActivity;
import itry.it.mynotepad.activities.MainActivity;
import itry.it.mynotepad.classes.Note;
import itry.it.mynotepad.classes.ReminderSettings;
import itry.it.mynotepad.utils.AlarmScheduler;
import itry.it.mynotepad.utils.NoteManager;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Saves a note whose expiry is now plus the given days, stored as epoch millis in a string;
     * null days stores no expiry at all. It returns the id as a string, so it can be compared with
     * NoteManager's id lists.
     */
    private String note(Integer days, boolean alarm, boolean deleteIfExpired) {
        Note n = new Note();
        n.setTitle("t");
        n.setText("x");
        n.setAlarmActive(alarm);
        n.setDelIfExpired(deleteIfExpired);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days == null ? 0 : days);
        n.setExpiryDate(days == null ? null : "" + day.getTimeInMillis());
        new NoteManager(app).saveNote(n);
        return "" + n.getId();
    }

    private Intent started(String action) {
        app.sendBroadcast(new Intent(action));
        // The broadcast is only delivered when the main looper runs. Without idle() no receiver
        // has run yet and no started service is recorded.
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    private List<Notification> notify(Intent i) {
        // Calling onHandleIntent on the test thread makes the notification exist before the
        // NotificationManager shadow is read.
        Robolectric.buildService(NotificationsService.class, i).create().get().onHandleIntent(i);
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void bootSchedulesStoredReminderAndDailyCleaning() {
        ReminderSettings s = new ReminderSettings();
        s.setAlarmActive(true);
        s.setAlarmAtHour(6);
        s.setAlarmAtMinute(45);
        new AlarmScheduler(app).saveSettings(s);
        app.sendBroadcast(new Intent("itry.it.testaction.BOOT_COMPLETED"));
        shadowOf(getMainLooper()).idle();
        AlarmScheduler scheduler = new AlarmScheduler(app);
        // FLAG_NO_CREATE returns only an existing PendingIntent, so this checks that the boot
        // receiver rebuilt the stored 6:45 reminder; cleaning runs daily at 0:00.
        assertDailyAt(app, scheduler.getNotificationIntent(PendingIntent.FLAG_NO_CREATE), 6, 45);
        assertDailyAt(app, scheduler.getDustmanIntent(PendingIntent.FLAG_NO_CREATE), 0, 0);
    }

    @Test
    public void reminderNotifiesExpiringNote() {
        note(1, true, false);
        Intent i = started("itry.it.mynotepad.broadcasters.NOTIFICATION_RECEIVER_ACTION");
        assertEquals(NotificationsService.class.getName(), i.getComponent().getClassName());
        Notification n = notify(i).get(0);
        assertEquals("1 nota in scadenza", shadowOf(n).getContentText());
        assertTrue(n.sound.toString().endsWith("/2131165184"));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderSkipsWhenNothingExpiresOrActivityVisibleAndCountsPlural() {
        Intent i = new Intent(app, NotificationsService.class);
        // A note 10 days out lies outside the warning window, so nothing is posted.
        note(10, true, false);
        assertTrue(notify(i).isEmpty());
        note(1, true, false);
        note(2, true, false);
        // While an activity of the app is resumed, no notification is posted; once it is paused,
        // the two notes 1 and 2 days out give the plural text, and the 10-day note is still left
        // out.
        ActivityController<AppSettingsActivity> visible = Robolectric.buildActivity(AppSettingsActivity.class).setup();
        assertTrue(notify(i).isEmpty());
        visible.pause();
        assertEquals("2 note in scadenza", shadowOf(notify(i).get(0)).getContentText());
    }

    @Test
    public void expiringIdsAreAlarmNotesWithinWarningDaysIncludingOverdue() {
        // Only notes with the alarm on count: overdue (-2) and 3 days are in the window, while 4
        // days, no expiry and alarm off are not.
        Set<String> expected = new HashSet<>(Arrays.asList(note(-2, true, false), note(3, true, false)));
        note(4, true, false);
        note(null, true, false);
        note(1, false, false);
        assertEquals(expected, new HashSet<>(new NoteManager(app).getExpiringIds()));
    }

    @Test
    public void dustmanDeletesExpiredNotesMarkedForDeletionAndTellsVisibleActivity() {
        // Only the note that is both expired and marked for deletion goes. Expired but unmarked,
        // future and undated notes stay.
        note(-1, false, true);
        Set<String> kept = new HashSet<>(Arrays.asList(note(-1, false, false), note(5, false, true), note(null, false, true)));
        // A resumed activity is on screen to receive the completion broadcast; the test checks
        // that this broadcast was the last one sent.
        Robolectric.buildActivity(AppSettingsActivity.class).setup();
        Intent i = started("itry.it.mynotepad.broadcasters.DUSTMAN_RECEIVER_ACTION");
        assertEquals(DbService.class.getName(), i.getComponent().getClassName());
        Robolectric.buildService(DbService.class, i).create().get().onHandleIntent(i);
        Set<String> left = new HashSet<>();
        for (Note n : new NoteManager(app).getAllNotes()) left.add("" + n.getId());
        assertEquals(kept, left);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("itry.it.mynotepad.CLEANING_ACTION_COMPLETED", sent.get(sent.size() - 1).getAction());
        NoteManager manager = new NoteManager(app);
        note(-1, false, true);
        manager.getAllNotes();
        // The returned count covers only the note added after the earlier cleaning run.
        assertEquals(1, manager.deleteExpiredNotes());
    }
}
