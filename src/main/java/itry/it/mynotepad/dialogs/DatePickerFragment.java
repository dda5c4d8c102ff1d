package itry.it.mynotepad.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import itry.it.mynotepad.utils.NoteManager;
import itry.it.mynotepad.utils.ThemeColors;

import java.util.Calendar;
import java.util.Locale;

/**
 * Classe che rappresenta un elemento dell'interfaccia grafica che permette all'utente di
 * indicare una data.
 */
public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Receives the chosen day twice: as a millisecond timestamp string, and as text formatted by
     * NoteManager.formatDate.
     */
    public interface OnDateSetCallback {
        void onDateSelected(String timestamp, String date);
    }

    private long selectedTime = 0;
    private OnDateSetCallback listener;

    public DatePickerFragment() {
        // Required empty public constructor
    }


    /**
     * Metodo che permette di istanziare un nuovo fragment
     * @param timestamp data iniziale; se coincide con la scadenza massima si usa la data odierna
     * @return il fragment creato
     */
    public static DatePickerFragment newInstance(long timestamp) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        // This literal is the default expiryDate a new Note carries. A note still holding it opens
        // the picker at the current time instead.
        if(timestamp == Long.parseLong("32472144000")) {
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            timestamp = cal.getTimeInMillis();
        }
        args.putLong("ts", timestamp);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( getArguments() != null) {
            // Without arguments, or without the "ts" key, selectedTime stays 0 and the dialog
            // falls back to the current date.
            selectedTime = getArguments().getLong("ts", 0);
        }
    }

    /**
     * Metodo che imposta l'oggetto di callback.
     * @param listener
     */
    public void setListener(OnDateSetCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(android.os.Bundle savedInstanceState) {

        // Imposto la data mettendo come default la data odierna
        final Calendar c = Calendar.getInstance();
        if(selectedTime > 0) {
            c.setTimeInMillis(selectedTime);
        }

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Mi assicuro di escludere qualunque data precedente a quella impostata
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), ThemeColors.getDatePickerStyle(), this, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        // The minimum is the initial date itself, not today. An existing date can therefore be
        // kept or moved later, but never earlier.
        datePicker.setMinDate(c.getTimeInMillis());
        return dialog;
    }


    /**
     * Implemento questo metodo pubblico perchè lo richiede la DatePickerDialog. In realtà si tratta
     * di un canale che permette di interagire con questa classe.
     * @param view Il DatePicker.
     * @param yearFinal Anno
     * @param monthOfYear Mese (0..11)
     * @param dayOfMonth Giorno (1..31)
     */
    @Override
    public void onDateSet(DatePicker view, int yearFinal, int monthOfYear, int dayOfMonth) {

        // With no listener set, the selection is dropped.
        if(listener == null)
            return;

        Calendar selCal = Calendar.getInstance();
        selCal.set(Calendar.YEAR, yearFinal);
        selCal.set(Calendar.MONTH, monthOfYear);
        selCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // The time fields are zeroed so that any pick of the same day yields the same timestamp,
        // which is local midnight of that day.
        selCal.set(Calendar.HOUR_OF_DAY, 0);
        selCal.set(Calendar.MINUTE, 0);
        selCal.set(Calendar.SECOND, 0);
        selCal.set(Calendar.MILLISECOND, 0);

        // Timestamp della data in millisecondi a partire dal 01/01/1970
        long milliTime = selCal.getTimeInMillis();

        String timeStamp = String.valueOf(milliTime);
        String dateStr = NoteManager.formatDate(milliTime);

        listener.onDateSelected(timeStamp, dateStr);
    }
}
