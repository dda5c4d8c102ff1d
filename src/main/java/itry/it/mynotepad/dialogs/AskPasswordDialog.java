package itry.it.mynotepad.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.b.k;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import itry.it.mynotepad.R;
import itry.it.mynotepad.callbacks.TextCallback;

/**
 * Asks for a password and hands the entered text to the host, which must implement TextCallback.
 */
public class AskPasswordDialog extends k {

    TextCallback listener;

    @Override
    public void a(Context c) {

        super.a(c);
        try {
            // A failing cast is rethrown with a message naming the object that does not implement
            // the callback.
            listener = (TextCallback) j();
        } catch (ClassCastException ex) {
            throw new ClassCastException(j().toString()
                    + " must implement IAskPasswordDialogListener");
        }
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {

        android.support.v7.app.b.a builder = new android.support.v7.app.b.a(j());

        View customDialogView =  LayoutInflater.from(i()).inflate(R.layout.ask_password_alert_dialog, null);

        builder.b(customDialogView);

        final EditText passwordField = (EditText) customDialogView.findViewById(R.id.apd_txtPwd);



        Button btnEntry = (Button) customDialogView.findViewById(R.id.apd_btnEntry);
        btnEntry.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // An empty field keeps the dialog open and shows an error. The callback fires only
                // with non-empty text.
                if(TextUtils.isEmpty(passwordField.getText().toString())){
                    passwordField.setError(a(R.string.password_non_inserita));
                } else {
                    a();
                    listener.onTextSubmitted(passwordField.getText().toString());
                }
            }
        });

        return builder.b();
    }
}
