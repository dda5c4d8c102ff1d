/*
 * Resolves color and style resources for notes, dialogs and snackbars. Expiry colors come from one
 * day-count ladder in resolveExpiryColor, with a dark variant for light backgrounds such as the
 * date picker and a light variant otherwise. Snackbar styling recolors the snackbar's own text
 * view and background.
 */
package itry.it.mynotepad.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import itry.it.mynotepad.R;
import itry.it.mynotepad.classes.Note;

public class ThemeColors {

    private Context context;

    public ThemeColors(Context context) {
        // A null context fails here instead of later at a color lookup.
        com.google.common.base.Preconditions.checkNotNull(context);
        this.context = context;
    }

    private int resolveExpiryColor(Note note, boolean forDatePicker) {
        // Ladder on days to expiry: 0 or less danger, up to 3 alert, up to 7 normal, above that
        // black or white. Example: 5 days gives the normal color, -2 gives danger.
        return note.getDays2ExpiryDate() <= 0 ? getDangerColor() :
                (
                        note.getDays2ExpiryDate() <= 3 ? ContextCompat.getColor(context, R.color.colore_testo_scadenza_alert) :
                                (note.getDays2ExpiryDate() <= 7 ? ContextCompat.getColor(context, R.color.colore_testo_scadenza_normal) :
                                        ContextCompat.getColor(context, (forDatePicker ? R.color.black : R.color.white))
                                )
                );
    }

    public static int getDatePickerStyle() {
        return R.style.DatePickerStyle;
    }

    public static int getAlertStyle() {
        return R.style.AlertStyle;
    }

    public int getDangerColor() {
        return ContextCompat.getColor(context, R.color.colore_testo_scadenza_danger);
    }

    public int getExpiryColor(Note note) {
        return resolveExpiryColor(note, false);
    }

    public void styleSnackbar(Snackbar sb) {
        com.google.common.base.Preconditions.checkNotNull(sb);
        final View view = sb.getView();
        // Relies on the support library's snackbar_text id to reach the message view.
        TextView tw = (TextView)view.findViewById(R.id.snackbar_text);
        tw.setTextColor(ContextCompat.getColor(context, R.color.white));
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.alert_actionsheet));
    }

    public void applyExpiryColor(TextView tw, Note note) {

        com.google.common.base.Preconditions.checkNotNull(tw);
        com.google.common.base.Preconditions.checkNotNull(note);

        // Uses the dark variant, so a note more than 7 days from expiry gets black text.
        tw.setTextColor(getExpiryColorDark(note));
    }

    public int getGrayColor() {
        return ContextCompat.getColor(context, R.color.light_gray);
    }

    public int getExpiryColorDark(Note note) {
        return resolveExpiryColor(note, true);
    }

    public int getWhiteColor() {
        return ContextCompat.getColor(context, R.color.white);
    }

}
