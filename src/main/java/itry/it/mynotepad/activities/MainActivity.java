/*
 * Shows every stored note in a list, opens a note for editing, and deletes the notes the user
 * selects. onCreate restores the alarms and wires the list and the add button. onResume reloads
 * the notes and starts listening for the cleaning broadcast, and onPause stops listening. Each
 * reload builds a new NotesAdapter, which clears the selection. The toolbar is rebuilt after every
 * reload and every selection change, so the delete icon shows only while at least one note is
 * selected.
 */
package itry.it.mynotepad.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import itry.it.mynotepad.R;
import itry.it.mynotepad.adapters.NotesAdapter;
import itry.it.mynotepad.classes.Note;
import itry.it.mynotepad.utils.AlarmScheduler;
import itry.it.mynotepad.utils.DialogHelper;
import itry.it.mynotepad.utils.NoteManager;
import itry.it.mynotepad.utils.ThemeColors;

/**
 * Elenco delle note: apre, seleziona ed elimina le note.
 */
public class MainActivity extends BaseActivity implements
        BaseActivity.OnToolbarItemClickListener, NotesAdapter.OnNoteClickListener {

    private RecyclerView notesList;
    private NotesAdapter adapter;
    private NoteManager noteManager;
    private ThemeColors colors;

    // DbService sends this after deleting expired notes while an activity is visible.
    private final BroadcastReceiver cleaningReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadNotes();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs on every creation of the screen; in MainActivityTest, starting the screen leaves
        // exactly two alarms scheduled.
        new AlarmScheduler(this).restoreAlarms();

        noteManager = new NoteManager(this);
        colors = new ThemeColors(this);
        notesList = (RecyclerView) findViewById(R.id.am_rvNotes);
        notesList.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.am_btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, DettaglioNota.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadNotes();
        // Registered here and unregistered in onPause, so the list reloads only while the screen
        // is visible. The two calls must stay paired, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        registerReceiver(cleaningReceiver, new IntentFilter("itry.it.mynotepad.CLEANING_ACTION_COMPLETED"));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(cleaningReceiver);
        super.onPause();
    }

    /**
     * Reads all notes again and replaces the adapter instead of updating the old one, which drops
     * any selection. For example, after two selected notes are deleted, the new adapter has 0
     * selected and updateToolbar hides the delete icon.
     */
    private void loadNotes() {
        adapter = new NotesAdapter(this, noteManager.getAllNotes(), this);
        adapter.setDefaultColor(colors.getWhiteColor());
        adapter.setSelectedColor(colors.getGrayColor());
        notesList.setAdapter(adapter);
        updateToolbar();
    }

    /**
     * setupToolbar first hides every item after the title, so only the ids listed here become
     * visible. With one note selected that is delete, settings and info; with none it is settings
     * and info.
     */
    private void updateToolbar() {
        setupToolbar(getString(R.string.app_name), adapter.getSelectedCount() > 0
                ? new int[]{R.id.toolbar_imgDelete, R.id.toolbar_imgSettings, R.id.toolbar_imgInfo}
                : new int[]{R.id.toolbar_imgSettings, R.id.toolbar_imgInfo}, this);
    }

    @Override
    public void onItemClick(View view, int position, Note currentNote) {
        // While any note is selected a plain tap toggles that note's selection like a long press,
        // instead of opening it.
        if (adapter.getSelectedCount() > 0) {
            onItemLongClick(view, position, currentNote);
            return;
        }
        Intent intent = new Intent(this, DettaglioNota.class);
        // DettaglioNota reads the note from this key; starting it without the extra, as the add
        // button does, opens an empty new note.
        intent.putExtra("parcelable_key", currentNote);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position, Note currentNote) {
        adapter.toggleSelection(position, currentNote);
        updateToolbar();
    }

    @Override
    public void onToolbarItemClick(ImageView toolbarItem) {
        switch (toolbarItem.getId()) {
            case R.id.toolbar_imgSettings:
                startActivity(new Intent(this, AppSettingsActivity.class));
                break;
            case R.id.toolbar_imgInfo:
                startActivity(new Intent(this, InfoAppActivity.class));
                break;
            case R.id.toolbar_imgDelete:
                DialogHelper.showConfirmDialog(this, getString(R.string.conferma_cancellazione), null, null,
                        new DialogHelper.OnConfirmListener() {
                            @Override
                            public void onConfirm(DialogInterface di) {
                                // Deletes each selected note by its id, then reloads, which
                                // refreshes the list and clears the selection.
                                for (Note note : adapter.getSelectedNotes().values()) {
                                    noteManager.deleteNote(note.getId());
                                }
                                loadNotes();
                                di.dismiss();
                            }

                            @Override
                            public void onCancel(DialogInterface di) {
                                di.dismiss();
                            }
                        }).show();
                break;
            default:
                break;
        }
    }
}
