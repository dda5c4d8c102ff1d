/*
 * Runs Robolectric tests of the note detail screen: creating a note with an expiry date, editing
 * it, clearing its date, sharing it, and unlocking a note protected by the default password.
 * saved() stores a note through NoteManager and returns the stored copy, which carries its id.
 * open() launches DettaglioNota, with the note as its extra when one is given. It keeps the
 * controller so a test can drive the lifecycle. It then idles the main looper so posted work such
 * as dialogs has run before the test looks at the screen. click() idles the looper in the same way
 * after each click.
 */
package itry.it.mynotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import itry.it.mynotepad.activities.DettaglioNota;
import itry.it.mynotepad.classes.Note;
import itry.it.mynotepad.classes.ReminderSettings;
import itry.it.mynotepad.dialogs.AskPasswordDialog;
import itry.it.mynotepad.dialogs.DatePickerFragment;
import itry.it.mynotepad.utils.AlarmScheduler;
import itry.it.mynotepad.utils.NoteManager;

@RunWith(RobolectricTestRunner.class)
public class DettaglioNotaTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a fresh application, so every test starts with no saved notes;
     * the isEmpty assertion in newNoteWithExpiryIsSaved relies on this.
     */
    private final NoteManager manager = new NoteManager(ctx);

    /**
     * Returns local midnight of the day that is `days` from today. For example, with days 3 on a
     * Monday at 15:20, it returns Thursday 00:00:00.000. The date picker only sets a day, so a
     * date chosen from these parts is stored as exactly this value.
     */
    private static long midnightIn(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * get(0) is the new note only because each test saves a single note. The expiry is a string of
     * epoch milliseconds, or null for none.
     */
    private Note saved(String expiry, boolean pwd) {
        Note n = new Note();
        n.setTitle("Spesa");
        n.setText("latte");
        n.setExpiryDate(expiry);
        n.setDelIfExpired(true);
        n.setUseDefaultPassword(pwd);
        manager.saveNote(n);
        return manager.getAllNotes().get(0);
    }

    private ActivityController<DettaglioNota> controller;

    private DettaglioNota open(Note n) {
        Intent i = new Intent(ctx, DettaglioNota.class);
        if (n != null) i.putExtra("parcelable_key", n);
        controller = Robolectric.buildActivity(DettaglioNota.class, i).setup();
        DettaglioNota a = controller.get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static EditText field(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    @Test
    public void newNoteWithExpiryIsSaved() {
        DettaglioNota a = open(null);
        click(a, R.id.toolbar_imgSave);
        // Saving with an empty title only marks the title field with an error and stores nothing.
        assertEquals(a.getString(R.string.title_not_inserted_error), field(a, R.id.adn_txtTitle).getError());
        assertTrue(manager.getAllNotes().isEmpty());

        field(a, R.id.adn_txtTitle).setText("Spesa");
        field(a, R.id.adn_txtNote).setText("latte");
        click(a, R.id.adn_txtExpDate);
        DatePickerFragment picker = (DatePickerFragment) a.getSupportFragmentManager().findFragmentByTag("datepicker");
        assertTrue(picker.getDialog().isShowing());
        long millis = midnightIn(3);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calls onDateSet directly with the parts of the midnight value, with the month 0-based as
        // Calendar gives it, instead of using the dialog's widgets.
        picker.onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        assertEquals(NoteManager.formatDate(millis), field(a, R.id.adn_txtExpDate).getText().toString());
        // The notification options appear once a date is set.
        assertEquals(View.VISIBLE, a.findViewById(R.id.adn_llNotificationOpt).getVisibility());
        click(a, R.id.adn_ckbDelIfExpiredOn);
        click(a, R.id.toolbar_imgSave);

        List<Note> notes = manager.getAllNotes();
        assertEquals(1, notes.size());
        Note n = notes.get(0);
        assertEquals("Spesa", n.getTitle());
        assertEquals("latte", n.getText());
        // The expiry is stored as the decimal millis of the chosen midnight. Exact equality holds
        // because midnightIn has no time-of-day part.
        assertEquals(String.valueOf(millis), n.getExpiryDate());
        assertTrue(n.isDelIfExpired());
        // The new note is expected to have its alarm on even though the test never chose a
        // notification option.
        assertTrue(n.isAlarmActive());
        TextView snack = (TextView) a.findViewById(R.id.snackbar_text);
        assertEquals(a.getString(R.string.note_saved), snack.getText().toString());
    }

    @Test
    public void editUpdatesSameNote() {
        long millis = midnightIn(5);
        Note n = saved(String.valueOf(millis), false);
        DettaglioNota a = open(n);
        assertEquals("Spesa", field(a, R.id.adn_txtTitle).getText().toString());
        assertEquals("latte", field(a, R.id.adn_txtNote).getText().toString());
        assertEquals(NoteManager.formatDate(millis), field(a, R.id.adn_txtExpDate).getText().toString());
        assertTrue(((CheckBox) a.findViewById(R.id.adn_ckbDelIfExpiredOn)).isChecked());
        // saved() never turns the alarm on, so the notification-off box is expected to be checked.
        assertTrue(((CheckBox) a.findViewById(R.id.adn_ckbNotificationOff)).isChecked());

        field(a, R.id.adn_txtNote).setText("pane");
        // Takes the screen through pause, stop, restart, start and resume, so the save below also
        // checks that the edit survives and the screen still edits the same note.
        controller.pause().stop().restart().start().resume();
        click(a, R.id.toolbar_imgSave);
        List<Note> notes = manager.getAllNotes();
        assertEquals(1, notes.size());
        // The same id shows the save updated the stored row instead of adding a second one.
        assertEquals(n.getId(), notes.get(0).getId());
        assertEquals("pane", notes.get(0).getText());
    }

    @Test
    public void clearDateRemovesExpiry() {
        DettaglioNota a = open(saved(String.valueOf(midnightIn(5)), false));
        click(a, R.id.adn_btnClearDate);
        assertEquals(View.GONE, a.findViewById(R.id.adn_llNotificationOpt).getVisibility());
        click(a, R.id.toolbar_imgSave);
        assertFalse(NoteManager.hasExpiry(manager.getAllNotes().get(0).getExpiryDate()));
    }

    @Test
    public void shareSendsNoteText() {
        // A new, unsaved note shows no share icon.
        assertEquals(View.GONE, open(null).findViewById(R.id.toolbar_imgShare).getVisibility());
        DettaglioNota a = open(saved(null, false));
        click(a, R.id.toolbar_imgShare);
        // The share intent itself is expected as the started activity, with ACTION_SEND,
        // text/plain and the note's text.
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("latte", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void passwordPromptGuardsNote() {
        AlarmScheduler s = new AlarmScheduler(ctx);
        ReminderSettings rs = s.getSettings();
        rs.setPassword("segreta");
        s.saveSettings(rs);
        // Loads the settings again and saves them, so the password must also survive a read and
        // write through storage.
        s.saveSettings(s.getSettings());
        Note n = saved(null, true);
        Dialog d = prompt(open(n));
        EditText pwd = (EditText) d.findViewById(R.id.apd_txtPwd);
        // Confirming an empty password only sets an error on the field.
        d.findViewById(R.id.apd_btnEntry).performClick();
        assertEquals(ctx.getString(R.string.password_non_inserita), pwd.getError());
        pwd.setText("sbagliata");
        d.findViewById(R.id.apd_btnEntry).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(ctx.getString(R.string.password_errata)));

        // Reopens the note on a fresh screen, which shows the prompt again.
        DettaglioNota a = open(n);
        d = prompt(a);
        ((EditText) d.findViewById(R.id.apd_txtPwd)).setText("segreta");
        d.findViewById(R.id.apd_btnEntry).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(d.isShowing());
        // The only toast in the test is the earlier wrong-password one, so the correct password
        // shows no toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("latte", field(a, R.id.adn_txtNote).getText().toString());
    }

    /**
     * The password prompt is a dialog fragment under the tag "dettaglio" and must already be
     * showing.
     */
    private static Dialog prompt(DettaglioNota a) {
        Dialog d = ((AskPasswordDialog) a.getSupportFragmentManager().findFragmentByTag("dettaglio")).getDialog();
        assertTrue(d.isShowing());
        return d;
    }
}
