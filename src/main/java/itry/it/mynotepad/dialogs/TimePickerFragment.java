/*
 * Shows a 24-hour time picker for the reminder and reports the chosen hour and minute to an
 * OnTimeSetCallback. ReminderSettings travel as a Parcelable in the arguments, so onCreate can
 * read them back before onCreateDialog picks the start time. The listener is a plain field set
 * through setListener and is not kept in the arguments.
 */
package itry.it.mynotepad.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import itry.it.mynotepad.classes.ReminderSettings;
import itry.it.mynotepad.utils.ThemeColors;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public interface OnTimeSetCallback{
        void onTimeSelected(int hour, int minute);
    }

    private OnTimeSetCallback listener;
    private ReminderSettings settings;

    public TimePickerFragment() {
        // Required empty public constructor
    }


    public static TimePickerFragment newInstance(ReminderSettings settings) {
        TimePickerFragment fragment = new TimePickerFragment();
        Bundle args = new Bundle();
        // putParcelable requires ReminderSettings to be Parcelable; onCreate reads it back under
        // the same "settings" key.
        args.putParcelable("settings", settings);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( getArguments() != null) {
            settings = getArguments().getParcelable("settings");
        }
    }

    public void setListener(OnTimeSetCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Uso l'orario salvato se il promemoria è attivo; senza impostazioni propongo le 9:00
        final Calendar c = Calendar.getInstance();
        // Active settings holding 7:30 open the picker at 7:30. Settings that are present but
        // inactive leave the current time from Calendar.getInstance(). With no settings at all,
        // the picker opens at 9:00.
        if(settings != null) {
            if(settings.isAlarmActive()){
                c.set(Calendar.HOUR_OF_DAY, settings.getAlarmAtHour());
                c.set(Calendar.MINUTE, settings.getAlarmAtMinute());
            }
        } else {
            c.set(Calendar.HOUR_OF_DAY, 9);
            c.set(Calendar.MINUTE, 0);
        }

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);


       // The final argument true selects the 24-hour format.
       Dialog timePick = new TimePickerDialog(getContext(), ThemeColors.getDatePickerStyle(), this, hour, minute, true);

        return timePick;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
        // If no listener is set, for example after the fragment is recreated and setListener is
        // not called again, the chosen time is dropped.
        if(listener != null)
            listener.onTimeSelected(hours, minutes);
    }


}
