package itry.it.mynotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import itry.it.mynotepad.activities.MainActivity;
import itry.it.mynotepad.classes.Note;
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
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }
}
