/*
 * Screen for the app-wide reminder settings: it loads a ReminderSettings from AlarmScheduler, lets
 * the user toggle reminders, pick a time, toggle sound and type how many days ahead alerts start,
 * then saves on the floating button. The options panel is shown or hidden by the switch, and the
 * save handler reads that visibility to decide between an active and an inactive reminder.
 * onResume copies stored values into the fields only when they are active and a scheduled intent
 * exists. Save reschedules the alarm only when something relevant changed.
 */
package itry.it.mynotepad.activities;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import itry.it.mynotepad.R;
import itry.it.mynotepad.dialogs.TimePickerFragment;
import itry.it.mynotepad.classes.ReminderSettings;
import itry.it.mynotepad.classes.ui.MyFabButton;
import itry.it.mynotepad.utils.AlarmScheduler;
import itry.it.mynotepad.utils.DialogHelper;
import itry.it.mynotepad.utils.MessageUtil;

/**
 * Settings generici dell'app.
 */
public class AppSettingsActivity extends BaseActivity {

    private static final String TAG = AppSettingsActivity.class.getSimpleName();
    private SwitchCompat notificationSwitch;
    private RelativeLayout notificationOptionsPanel;
    private TextView notificationTimeText;
    private TextView notificationStatusText;
    private ImageView soundImage;
    private TextView soundText;
    private ReminderSettings notificationSettings;
    private TextView alertDaysText;
    /**
     * Days value as loaded in onResume. It is kept apart because the save handler writes the typed
     * days into notificationSettings before comparing. -1 means nothing was loaded.
     */
    private int savedAlertDays = -1;
    /**
     * Null when no scheduled reminder intent was found; it is fetched again after each alarm
     * update.
     */
    private PendingIntent alarmIntent;
    /**
     * hour and minute stay -1 until a time is loaded or picked, and validation treats that as no
     * time chosen.
     */
    private int hour = -1;
    private int minute = -1;
    private MyFabButton saveButton;
    private boolean soundEnabled;
    private AlarmScheduler settingsManager;
    private ImageView watchImage;

    /**
     * Only the minute is padded to two digits: 9 and 5 reach the format as "9" and "05".
     */
    private void showTime(int hour, int min) {
        notificationTimeText.setText(String.format(getString(R.string.timer_at), "" + hour
                , min < 10 ? "0" + min : "" + min));
    }

    /**
     * Besides setting the label, this is the one place that shows or hides the options panel, and
     * that visibility decides how save behaves.
     */
    private void updateNotificationStatus(boolean switchOn) {
        if (switchOn) {
            notificationStatusText.setText(getString(R.string.notifiche_attive));
            notificationOptionsPanel.setVisibility(View.VISIBLE);
        } else {
            notificationStatusText.setText(getString(R.string.notifiche_non_attive));
            notificationOptionsPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the active or muted bell icon and the matching label from the flag.
     */
    private void updateSoundStatus(boolean on) {
        int soundImageResource = on ? R.drawable.ic_notifications_active_black_24dp
                : R.drawable.ic_notifications_off_black_24dp;

        int stringId = on ? R.string.notification_sound_active
                : R.string.notification_sound_disable;

        soundImage.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, soundImageResource));
        soundText.setText(getString(stringId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        settingsManager = new AlarmScheduler(this);
        notificationSettings = settingsManager.getSettings();

        // A null result means nothing is stored yet, so an empty ReminderSettings is used instead.
        if (notificationSettings == null) {
            notificationSettings = new ReminderSettings();
        }

        watchImage = (ImageView)findViewById(R.id.aas_imgWatch);
        soundImage = (ImageView)findViewById(R.id.aas_imgSound);
        notificationOptionsPanel = (RelativeLayout)findViewById(R.id.aas_pnlNotificationOptions);
        notificationSwitch = (SwitchCompat)findViewById(R.id.aas_swNotificheOnOff);
        saveButton = (MyFabButton)findViewById(R.id.aas_btnSave);
        notificationStatusText = (TextView)findViewById(R.id.aas_lblStatoNotifiche);
        // Passing FLAG_NO_CREATE asks only for an existing intent; the rest of the class reads
        // null as no alarm scheduled.
        alarmIntent = settingsManager.getNotificationIntent(PendingIntent.FLAG_NO_CREATE);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean saveAlarm = false;

                // Validation runs only while reminders are switched on; errors are collected line
                // by line and shown together in one dialog.
                if (notificationOptionsPanel.getVisibility() == View.VISIBLE) {

                    StringBuilder sb = new StringBuilder();
                    if (hour == -1 && minute == -1) {
                        sb.append("\n-" + getString(R.string.err_scegli_orario_notifica));
                    }

                    try {
                        // Parsing also stores the typed days into the settings. Empty or
                        // non-numeric text lands in the catch, and 0 is rejected the same way.
                        notificationSettings.setAlertStartsFromDays(Integer.parseInt(alertDaysText.getText().toString()));
                        if (notificationSettings.getAlertStartsFromDays() == 0) {
                            sb.append("\n-" + getString(R.string.err_nr_giorni_preavviso));
                        }
                    } catch (Exception e) {
                        sb.append("\n-" + getString(R.string.err_nr_giorni_preavviso));
                    }

                    if (sb.length() > 0) {
                        DialogHelper.showOkDialog(AppSettingsActivity.this,
                                getString(R.string.title_controlla_errori) +
                                        "\n" + sb.toString(), new DialogHelper.OnOkListener() {
                            @Override
                            public void onOk(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).show();

                        return;
                    }

                    // Reschedule when the time differs from the stored one, when the days differ
                    // from the value loaded in onResume, or when no intent exists yet. For
                    // example, stored 8:30 with 8:45 picked sets saveAlarm.
                    saveAlarm = (notificationSettings.getAlarmAtHour() != hour) || notificationSettings.getAlarmAtMinute() != minute;
                    saveAlarm = saveAlarm || (notificationSettings.getAlertStartsFromDays() != savedAlertDays);
                    saveAlarm = saveAlarm || alarmIntent == null;
                } else {
                    // With reminders off, an update is needed only if an alarm intent still
                    // exists.
                    saveAlarm = alarmIntent != null;
                }

                if (notificationOptionsPanel.getVisibility() == View.VISIBLE) {
                    notificationSettings.setAlarmActive(true);
                    notificationSettings.setAlarmAtHour(hour);
                    notificationSettings.setAlarmAtMinute(minute);
                    notificationSettings.setAlertStartsFromDays(savedAlertDays);
                    notificationSettings.setNotificationWithSound(soundEnabled);
                    // The days finally come from the typed text, which validation above already
                    // confirmed parses to a non-zero number.
                    notificationSettings.setAlertStartsFromDays(Integer.parseInt(alertDaysText.getText().toString()));
                } else {
                    notificationSettings.setAlarmActive(false);
                    notificationSettings.setAlarmAtHour(-1);
                    notificationSettings.setAlarmAtMinute(-1);
                    notificationSettings.setAlertStartsFromDays(-1);
                    notificationSettings.setNotificationWithSound(false);
                    // When switched off, the time goes to -1 and sound is turned off; the days end
                    // at 0.
                    notificationSettings.setAlertStartsFromDays(0);
                }

                try {
                    // Settings are saved on every valid click. The alarm is rescheduled and the
                    // intent fetched again only when saveAlarm is set, so an unchanged reminder is
                    // left as scheduled.
                    settingsManager.saveSettings(notificationSettings);
                    if (saveAlarm) {
                        settingsManager.updateAlarm(notificationSettings);
                        alarmIntent = settingsManager.getNotificationIntent(PendingIntent.FLAG_NO_CREATE);
                        MessageUtil.showSnackbar(saveButton, AppSettingsActivity.this, getString(R.string.notifiche_salvate)).show();
                    } else {
                        MessageUtil.makeToast(AppSettingsActivity.this, "(debug) notifiche non da aggiornare", false).show();
                    }
                } catch (Exception e) {
                    // Any failure in saving or scheduling ends in one error toast, while the
                    // settings object keeps the values written above.
                    MessageUtil.makeToast(AppSettingsActivity.this,getString(
                            R.string.error_saving_notification_time), true).show();
                }
            }
        });

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only toggles the panel; nothing is stored until the save button is pressed.
                updateNotificationStatus(isChecked);
            }
        });

        notificationTimeText = (TextView)findViewById(R.id.aas_txtNotificationsTimeSetted);
        notificationTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is seeded from the current settings, and its result only updates the
                // hour and minute fields and the label.
                TimePickerFragment tpf = TimePickerFragment.newInstance(notificationSettings);
                tpf.setListener(new TimePickerFragment.OnTimeSetCallback() {
                    @Override
                    public void onTimeSelected(int hour, int min) {
                        AppSettingsActivity.this.hour = hour;
                        AppSettingsActivity.this.minute = min;

                        showTime(hour,min);
                    }
                });
                tpf.show(AppSettingsActivity.this.getSupportFragmentManager(), "time_picker");
            }
        });

        soundText = (TextView)findViewById(R.id.aas_txtHasSound);
        soundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sound starts false and is set from storage only in onResume; each tap flips it
                // and refreshes the icon and label.
                soundEnabled = !soundEnabled;
                updateSoundStatus(soundEnabled);
            }
        });

        alertDaysText = (TextView)findViewById(R.id.aas_txtNrAlertDays);
        alertDaysText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Strips a zero typed at the very start: typing 0 into an empty field leaves it
                // empty, and typing 0 in front of 5 turns 05 back into 5.
                if (charSequence.length() > 0 && start == 0 && before == 0) {
                    if (charSequence.charAt(0) == '0') {
                        alertDaysText.setText(charSequence.toString().substring(1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        setupToolbar(getString(R.string.app_name), null, null);

        // Restores the screen only when the stored reminder is active and its intent exists;
        // otherwise the switch and fields keep their layout state and hour and minute stay -1.
        // This runs on every resume, so unsaved picks are replaced by the stored values.
        if (notificationSettings.isAlarmActive() && alarmIntent != null) {
            hour = notificationSettings.getAlarmAtHour();
            minute = notificationSettings.getAlarmAtMinute();
            soundEnabled = notificationSettings.isNotificationWithSound();
            // Remembered for the days comparison in the save handler.
            savedAlertDays = notificationSettings.getAlertStartsFromDays();

            notificationSwitch.setChecked(true);
            alertDaysText.setText(String.valueOf(notificationSettings.getAlertStartsFromDays()));
            updateNotificationStatus(true);
            updateSoundStatus(soundEnabled);
            showTime(hour,minute);
        }
    }
}
