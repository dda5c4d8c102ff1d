/*
 * Detail screen for creating or editing a single note. onCreate takes the note from the launching
 * intent's extras or starts a new one, wires the expiry-date picker and its clear button, and
 * reads the app-wide settings used for the password check. onResume fills the fields from a stored
 * note once and opens a password dialog for notes that use the default password. A matching
 * password submitted to onTextSubmitted refills the fields with the decoded text. The save toolbar
 * item copies the fields back into the note and hands it to NoteManager.
 */
package itry.it.mynotepad.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itry.it.mynotepad.R;
import itry.it.mynotepad.dialogs.AskPasswordDialog;
import itry.it.mynotepad.dialogs.DatePickerFragment;
import itry.it.mynotepad.classes.Note;
import itry.it.mynotepad.classes.ReminderSettings;
import itry.it.mynotepad.callbacks.TextCallback;
import itry.it.mynotepad.utils.AlarmScheduler;
import itry.it.mynotepad.utils.BaseManager;
import itry.it.mynotepad.utils.MessageUtil;
import itry.it.mynotepad.utils.NoteManager;

/**
 * Dettaglio della nota.
 *
 */
public class DettaglioNota extends BaseActivity implements
        BaseActivity.OnToolbarItemClickListener, TextCallback {

    static final String TAG = DettaglioNota.class.getSimpleName();

    private EditText titleField;
    private EditText noteField;
    private EditText expiryField;
    private ImageView clearDateButton;
    private LinearLayout container;

    /**
     * Expiry as epoch milliseconds in string form, or null when cleared; it becomes the note's
     * expiry on save.
     */
    private String expiryDate;

    private DatePickerFragment datePicker;
    NoteManager noteManager = null;
    Note note = null;
    ReminderSettings settings;
    private LinearLayout notificationOptionsPanel;
    private AppCompatCheckBox deleteIfExpiredCheckBox;
    private AppCompatCheckBox notificationOffCheckBox;
    private boolean fieldsFilled;

    /**
     * With passwordChecked, the text is run through BaseManager.passThrough with the note's
     * password; otherwise the stored text is shown as is. The expiry field and notification
     * options are filled only when NoteManager.hasExpiry accepts the stored date.
     */
    private void fillFields(boolean passwordChecked) {
        titleField.setText(note.getTitle());
        noteField.setText(passwordChecked ? BaseManager.passThrough(note.getText(), note.getPassword()) : note.getText());

        if (NoteManager.hasExpiry(note.getExpiryDate())) {
            expiryDate =note.getExpiryDate();
            clearDateButton.setVisibility(View.VISIBLE);
            expiryField.setText(NoteManager.formatDate(Long.parseLong(expiryDate)));
            updateNotificationOptions(true);
        }
    }

    /**
     * Panel visibility also decides whether save copies the checkbox values. The boxes are synced
     * from the note only for stored notes with an expiry, and the second box shows the inverse of
     * alarmActive.
     */
    private void updateNotificationOptions(boolean visible) {
        notificationOptionsPanel.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (note.getId() > 0) {
            if (NoteManager.hasExpiry(note.getExpiryDate())) {
                deleteIfExpiredCheckBox.setChecked(note.isDelIfExpired());
                notificationOffCheckBox.setChecked(!note.isAlarmActive());
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dett_note);

        // Without extras, or without a note under that key, note stays null and a new Note is
        // created below with only the save item in the toolbar.
        if (getIntent().getExtras() != null) {
            note = getIntent().getExtras().getParcelable("parcelable_key");
        }

        if (note != null) {
            setupToolbar(getString(R.string.app_name), new int[]{R.id.toolbar_imgSave, R.id.toolbar_imgShare}, this);
        } else {
            note = new Note();
            setupToolbar(getString(R.string.app_name), new int[]{R.id.toolbar_imgSave}, this);
        }

        settings = new AlarmScheduler(this).getSettings();

        noteManager = new NoteManager(this);
        titleField = (EditText)findViewById(R.id.adn_txtTitle);
        noteField = (EditText)findViewById(R.id.adn_txtNote);
        expiryField = (EditText)findViewById(R.id.adn_txtExpDate);
        clearDateButton = (ImageView)findViewById(R.id.adn_btnClearDate);
        container = (LinearLayout)findViewById(R.id.adn_llTxtContainer);
        notificationOptionsPanel = (LinearLayout)findViewById(R.id.adn_llNotificationOpt);
        deleteIfExpiredCheckBox = (AppCompatCheckBox)findViewById(R.id.adn_ckbDelIfExpiredOn);
        notificationOffCheckBox = (AppCompatCheckBox)findViewById(R.id.adn_ckbNotificationOff);

        expiryField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the note's stored expiry, or on 0 when none is set; it uses
                // the note, not a date that was picked but not yet saved.
                datePicker = DatePickerFragment.newInstance(TextUtils.isEmpty(note.getExpiryDate()) ? 0 :
                        Long.parseLong(note.getExpiryDate()));
                datePicker.setListener(new DatePickerFragment.OnDateSetCallback() {
                    @Override
                    public void onDateSelected(String dateMillis,
                                               String dateFormatted) {
                        // Both strings must be non-empty; a picked date also reveals the clear
                        // button and the notification options.
                        if (!TextUtils.isEmpty(dateMillis) && !TextUtils.isEmpty(dateFormatted)) {
                            expiryField.setText(dateFormatted);
                            expiryDate = dateMillis;
                            clearDateButton.setVisibility(View.VISIBLE);
                            updateNotificationOptions(true);
                        } else {
                            MessageUtil.showSnackbar(container, DettaglioNota.this,getString(
                                    R.string.error_setting_exp_date)).show();
                        }
                    }
                });

                datePicker.show(DettaglioNota.this.getSupportFragmentManager(), "datepicker");
            }
        });

        clearDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets the text and expiryDate together so that save writes a null
                // expiry, and it hides the notification options.
                expiryField.setText(null);
                expiryDate = null;
                clearDateButton.setVisibility(View.INVISIBLE);
                updateNotificationOptions(false);
            }
        });
    }

    @Override
    public void onToolbarItemClick(ImageView toolbarItem) {
        Intent intentShare;
        switch (toolbarItem.getId()) {
            case R.id.toolbar_imgShare:
                // Shares the text held by the note object, which is the last loaded or saved text
                // rather than the field's current content.
                intentShare = new Intent(android.content.Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                Bundle extras = new Bundle();
                extras.putString(Intent.EXTRA_TEXT, note.getText());
                intentShare.putExtras(extras);
                startActivity(intentShare);
                break;
            case R.id.toolbar_imgSave:

                // A title is required; an empty one marks the field with an error and skips
                // saving.
                if (titleField.getText().length() == 0) {
                    titleField.setError(getString(R.string.title_not_inserted_error));
                    break;
                }

                if (note == null) {

                }

                // An id of 0 marks a note not yet stored, and such a note gets priority 99999.
                if (note.getId() == 0) {
                    note.setPriority(99999);
                }

                note.setTitle(titleField.getText().toString());
                note.setText(noteField.getText().toString());
                note.setExpiryDate(expiryDate);

                // Checkbox values are copied only while the options are shown, so a note without
                // an expiry keeps its previous flags.
                if (notificationOptionsPanel.getVisibility() == View.VISIBLE) {
                    note.setDelIfExpired(deleteIfExpiredCheckBox.isChecked());
                    note.setAlarmActive(!notificationOffCheckBox.isChecked());
                }

                try {
                    // On success the soft keyboard is hidden before the confirmation snackbar; any
                    // exception shows its message in the snackbar instead.
                    noteManager.saveNote(note);

                    //Nasconde la tastiera (se abilitata) in focus.
                    View v = getCurrentFocus();
                    if(v != null){
                        InputMethodManager imm = (InputMethodManager)getSystemService(this.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    }

                    MessageUtil.showSnackbar(container, this,getString(R.string.note_saved)).show();
                } catch (Exception e) {
                    MessageUtil.showSnackbar(container, this,getString(R.string.error_saving_note)
                            + "\n" + e.getMessage()).show();
                }
            default:
                break;
        }
    }

    @Override
    public void onTextSubmitted(String content) {
        // Compared against the password stored (as its md5) in the app settings, not against the
        // note's own password.
        if (BaseManager.md5(content).equals(settings.getPassword())) {
            fillFields(true);
        } else {
            MessageUtil.makeToast(this,getString(
                    R.string.password_errata), true).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fills the fields from the note object on the first resume only, so edits and unlocked
        // text survive leaving the screen.
        if (note.getId() > 0 && !fieldsFilled) {
            fieldsFilled = true;
            fillFields(false);

            if (note.isUseDefaultPassword()) {
                // The fields first show the stored, undecoded text; fillFields(true) runs only if
                // a password later submitted to onTextSubmitted matches.
                new AskPasswordDialog().show(getSupportFragmentManager(), "dettaglio");
            }
        }
    }
}
