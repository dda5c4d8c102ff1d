/*
 * Asks the user for a password in a dialog and hands the non-empty text to the host activity
 * through TextCallback. The host is captured in onAttach, so the activity must implement
 * TextCallback or attaching fails with a ClassCastException.
 */
package itry.it.mynotepad.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import itry.it.mynotepad.R;
import itry.it.mynotepad.callbacks.TextCallback;

public class AskPasswordDialog extends DialogFragment {

    TextCallback listener;

    @Override
    public void onAttach(Context c) {

        super.onAttach(c);
        try {
            listener = (TextCallback) getActivity();
        } catch (ClassCastException ex) {
            // Rethrown with the activity's name, so the message identifies which host is missing
            // the interface.
            throw new ClassCastException(getActivity().toString()
                    + " must implement TextCallback");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());

        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View customDialogView =  LayoutInflater.from(getContext()).inflate(R.layout.ask_password_alert_dialog, null);

        builder.setView(customDialogView);

        final EditText passwordField = (EditText) customDialogView.findViewById(R.id.apd_txtPwd);



        Button btnEntry = (Button) customDialogView.findViewById(R.id.apd_btnEntry);
        btnEntry.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Empty input only sets an error on the field and leaves the dialog open.
                // Otherwise the dialog is dismissed before the text is passed on.
                if(TextUtils.isEmpty(passwordField.getText().toString())){
                    passwordField.setError(getString(R.string.password_non_inserita));
                } else {
                    dismiss();
                    listener.onTextSubmitted(passwordField.getText().toString());
                }
            }
        });

        return builder.create();
    }
}
