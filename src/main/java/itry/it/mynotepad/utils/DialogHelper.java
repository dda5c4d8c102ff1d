/*
 * Builds app-themed AlertDialogs with the error icon and the app name as title, and returns them
 * unshown so the caller must call show(). Both public builders start from createBuilder, which
 * makes the dialog non-cancelable so only its buttons close it. Button clicks are forwarded to the
 * small listener interfaces declared at the bottom.
 */
package itry.it.mynotepad.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import itry.it.mynotepad.R;

public class DialogHelper {

    private static AlertDialog.Builder createBuilder(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeColors.getAlertStyle());
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_error_black_24dp);
        builder.setIcon(icon);
        // Back button and outside taps do not dismiss, so the outcome comes only from a button.
        builder.setCancelable(false);
        return builder;
    }

    public static AlertDialog showOkDialog(Context context, String message, final OnOkListener listener) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a listener, dismissing is left to it; without one the dialog is dismissed
                // here.
                if (listener != null)
                    listener.onOk(dialog);
                else
                    dialog.dismiss();
            }
        });
        // Passing null as the title selects the app name.
        builder.setTitle(getDialogTitle(context, null));
        builder.setMessage(message);
        AlertDialog dialog = builder.create();
        return dialog;
    }

    public static AlertDialog showConfirmDialog(
                Context context,
                String message,
                String okBtnText,
                String cancelBtnText,
                final OnConfirmListener listener)
    {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setTitle(getDialogTitle(context, null));
        builder.setMessage(message);
        // Null or empty labels fall back to the ok and no string resources.
        okBtnText = TextUtils.isEmpty(okBtnText) ? context.getString(R.string.ok) : okBtnText;
        cancelBtnText = TextUtils.isEmpty(cancelBtnText) ? context.getString(R.string.no) : cancelBtnText;
        builder.setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is called without a null check, so it must be non-null before a
                // button is pressed.
                listener.onConfirm(dialog);
            }
        });
        builder.setNegativeButton(cancelBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel(dialog);
            }
        });
        AlertDialog dialog = builder.create();
        return dialog;
    }

    private static String getDialogTitle(Context context, String title) {
        return TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title;
    }

    public interface OnOkListener {
        void onOk(DialogInterface di);
    }

    public interface OnConfirmListener  {
        void onConfirm(DialogInterface di);
        void onCancel(DialogInterface di);
    }
}
