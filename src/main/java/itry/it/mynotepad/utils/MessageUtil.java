/*
 * Creates short Snackbars and Toasts for the caller to show, and routes error logging through
 * logInternal toward Firebase crash reporting. Snackbars take their colors from ThemeColors;
 * toasts get an ERROR or INFO prefix. logMessage and logError pass false as the flag, so
 * logInternal does nothing for them; only logErrorConditional with a true condition builds an
 * Exception and hands it on to logException.
 */
package itry.it.mynotepad.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

public class MessageUtil {

    public static Snackbar showSnackbar(View view, Context context, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        ThemeColors colors = new ThemeColors(context);
        colors.styleSnackbar(snackbar);
        return snackbar;
    }

    public static Toast makeToast(Context context, String message, boolean isError) {
        // Example: message "saved" with isError false gives "INFO saved".
        Toast toast = Toast.makeText(context, (isError ? "ERROR " : "INFO ") + message, Toast.LENGTH_SHORT);
        return toast;
    }

    public static void showInfo(Context context, String msg) {
    }

    public static void logException(String tag, Exception ex) {
        if (!"prod".equals("prod")) {
            FirebaseCrash.report(ex);//invia il crash e l'eccezione a firebase
        }
    }


    //i log di info vanno disabilitati
    public static void logInfo(String tag, String message) {
    }

    private static void logInternal(String tag, String logMsg, Object exOrMessage, boolean flag) {
        if (flag) if ("prod".equals("prod")) {
            Exception ex;
            if (exOrMessage instanceof Exception) {
                ex = (Exception)exOrMessage;
            } else {
                // A plain string message is wrapped in a new Exception so logException always
                // receives one type.
                ex = new Exception((String)exOrMessage);
            }
            logException(tag, ex);
        }
    }

    public static void logMessage(String tag, String logMsg, String extra) {
        logInternal(tag, logMsg, extra, false);
    }

    public static void logError(String tag, String logMsg, Throwable error)
    {
        logInternal(tag, logMsg, error, false);
    }

    public static void logErrorConditional(String tag, String logMsg, Throwable error, boolean havingCondition) {
        logInternal(tag, logMsg, error, havingCondition);
    }
}
