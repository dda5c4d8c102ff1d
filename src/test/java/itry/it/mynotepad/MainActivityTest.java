/*
 * Tests the note list screen under Robolectric. The helpers save notes through NoteManager, with
 * an expiry counted in days from now or none, then start MainActivity and return its RecyclerView.
 * Rows are read by adapter position, and their texts by child index within the row layout. The
 * tests cover opening a note from its row, selecting a note by long press and deleting it after
 * confirmation, reloading on the cleaning broadcast, and the texts and status colour of each row.
 */
package itry.it.mynotepad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import itry.it.mynotepad.activities.DettaglioNota;
import itry.it.mynotepad.activities.MainActivity;
import itry.it.mynotepad.classes.Note;
import itry.it.mynotepad.utils.BaseManager;
import itry.it.mynotepad.utils.NoteManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startListsSavedNotesAndSchedulesAlarms() {
        Note note = new Note();
        note.setTitle("Spesa");
        note.setText("latte");
        note.setExpiryDate(null);
        new NoteManager(RuntimeEnvironment.getApplication()).saveNote(note);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.am_rvNotes);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertNotNull(row);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Starting the screen leaves exactly two alarms scheduled.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    /**
     * daysAhead null leaves the note without an expiry. Otherwise the expiry is now plus that many
     * days, with the current time of day kept. For example, 5 gives the same clock time five days
     * ahead, and -3 gives three days ago.
     */
    private static Note save(String title, Integer daysAhead) {
        Note note = new Note();
        note.setTitle(title);
        note.setText("x");
        note.setExpiryDate(null);
        if (daysAhead != null) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, daysAhead);
            note.setExpiryDate(String.valueOf(day.getTimeInMillis()));
        }
        new NoteManager(RuntimeEnvironment.getApplication()).saveNote(note);
        return note;
    }

    private static RecyclerView start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity.findViewById(R.id.am_rvNotes);
    }

    /**
     * Returns null when the list has not bound that position, so the list must already be laid
     * out, as setup() leaves it.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the i-th child of the row's second child: 0 is the title, 1 the expiry date, 2 the
     * days left or overdue, and 3 the creation date. The indexes are positional, so reordering the
     * row layout breaks these tests.
     */
    private static TextView text(View row, int i) {
        return (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(i);
    }

    /**
     * Assumes the view's background is a plain ColorDrawable; any other drawable causes a
     * ClassCastException.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void clickOnSecondRowOpensThatNote() {
        Note second = save("B", null);
        save("A", null);
        RecyclerView list = start();
        // With both notes lacking an expiry, the later-saved note comes first, so row 1 is B.
        row(list, 1).performClick();

        Intent started = shadowOf((MainActivity) list.getContext()).getNextStartedActivity();
        assertEquals(DettaglioNota.class.getName(), started.getComponent().getClassName());
        Note sent = started.getParcelableExtra("parcelable_key");
        assertEquals(second.getId(), sent.getId());
        assertEquals("B", sent.getTitle());
    }

    @Test
    public void longPressSelectsAndConfirmDeletesSelectedNote() {
        Note gone = save("Elimina", null);
        Note kept = save("Tieni", null);
        RecyclerView list = start();
        MainActivity activity = (MainActivity) list.getContext();
        View delete = activity.findViewById(R.id.toolbar_imgDelete);
        assertEquals(View.GONE, delete.getVisibility());

        row(list, 1).performLongClick();
        shadowOf(getMainLooper()).idle();
        // MainActivity's adapter draws selected rows in the gray theme colour, expected as
        // light_gray, and other rows in white.
        assertEquals(activity.getColor(R.color.light_gray), background(row(list, 1)));
        assertEquals(activity.getColor(R.color.white), background(row(list, 0)));
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button runs the confirm listener, which deletes the selected notes and
        // reloads the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        List<Note> left = new NoteManager(activity).getAllNotes();
        assertEquals(1, left.size());
        assertEquals(kept.getId(), left.get(0).getId());
        assertEquals(1, list.getAdapter().getItemCount());
        // The reload builds a new adapter with nothing selected, so the delete icon is hidden
        // again.
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void cleaningBroadcastReloadsList() {
        RecyclerView list = start();
        assertEquals(0, list.getAdapter().getItemCount());
        // Saved after the screen started, so the list stays stale until the broadcast below.
        save("Nuova", null);

        // The action must match the filter MainActivity registers in onResume.
        list.getContext().sendBroadcast(new Intent("itry.it.mynotepad.CLEANING_ACTION_COMPLETED"));
        shadowOf(getMainLooper()).idle();
        assertEquals("Nuova", text(row(list, 0), 0).getText().toString());
    }

    @Test
    public void rowsShowExpiryDaysCreationAndColourBar() {
        Note soon = save("Presto", 5);
        // Rows are expected with the overdue note at 0, the note due in 5 days at 1 and the note
        // without an expiry at 2.
        save("Scaduta", -3);
        save("Libera", null);
        RecyclerView list = start();
        Context ctx = list.getContext();
        // Each note was saved during this test, so its creation date is today.
        String today = BaseManager.formatDate(System.currentTimeMillis());

        View row = row(list, 1);
        assertEquals("Presto", text(row, 0).getText().toString());
        assertEquals("Scade il " + BaseManager.formatDate(Long.parseLong(soon.getExpiryDate())),
                text(row, 1).getText().toString());
        // The day count is passed as a string: 5 days ahead gives "5", and 3 days overdue gives
        // "3".
        assertEquals(ctx.getString(R.string.mancano_n_giorni, "5"), text(row, 2).getText().toString());
        assertEquals(ctx.getString(R.string.nota_creata_il, today), text(row, 3).getText().toString());
        assertEquals(ctx.getColor(R.color.colore_testo_scadenza_normal),
                background(((ViewGroup) row.findViewById(R.id.nli_pnlStatusIndicator)).getChildAt(0)));

        View overdue = row(list, 0);
        assertEquals(ctx.getString(R.string.scaduto_da_giorni, "3"), text(overdue, 2).getText().toString());
        assertEquals(ctx.getColor(R.color.colore_testo_scadenza_danger),
                background(((ViewGroup) overdue.findViewById(R.id.nli_pnlStatusIndicator)).getChildAt(0)));

        View free = row(list, 2);
        assertEquals("Libera", text(free, 0).getText().toString());
        // A note without an expiry hides its expiry date and day count.
        assertEquals(View.GONE, text(free, 1).getVisibility());
        assertEquals(View.GONE, text(free, 2).getVisibility());
    }
}
