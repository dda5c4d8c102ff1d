/*
 * About screen that shows the app info text and the installed version, with a button that launches
 * the App Invite flow.
 */
package itry.it.mynotepad.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.appinvite.AppInviteInvitation;

import itry.it.mynotepad.R;

public class InfoAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_app);

        setupToolbar(getString(R.string.app_name), null, null);

        TextView infoText = (TextView)findViewById(R.id.aia_lblAppInfo);
        TextView versionText = (TextView)findViewById(R.id.aia_lblAppVersion);
        Button inviteButton = (Button)findViewById(R.id.aia_btnInvite);

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invitation carries a title, message and deep link from string resources,
                // plus a call-to-action string formatted with the app name. It is started for a
                // result with request code 0.
                Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                        .setMessage(getString(R.string.invitation_message))
                        .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
                        .setCallToActionText(String.format(getString(R.string.invitation_cta),getString(R.string.app_name)))
                        .build();
                startActivityForResult(intent, 0);
            }
        });

        infoText.setText(getString(R.string.app_info_text));

        try {
            // Shows versionName and versionCode from getAppPackageInfo; if the package cannot be
            // found, the version label is hidden rather than left empty.
            PackageInfo packageInfo = getAppPackageInfo();
            versionText.setText("version " + packageInfo.versionName + "\n\nbuild " + packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setVisibility(View.GONE);
        }
    }
}
