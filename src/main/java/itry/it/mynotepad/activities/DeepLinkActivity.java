package itry.it.mynotepad.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.appinvite.d;
import com.google.android.gms.appinvite.e;
import com.google.android.gms.common.api.c;
import com.google.android.gms.common.api.g;

import itry.it.mynotepad.R;
import itry.it.mynotepad.utils.MessageUtil;

/**
 * Screen opened for invitation deep links; it shows only its layout.
 */
public class DeepLinkActivity extends BaseActivity implements c.c_2, g<d> {

    private static final String TAG = DeepLinkActivity.class.getSimpleName();
    /**
     * Kept as a field so the client lives as long as the activity.
     */
    private c googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);

        googleApiClient = new c.a(this)
                .a(this, this)
                .a(com.google.android.gms.appinvite.a.b)
                .b();

        // Results of this request are handled by the anonymous callback registered just below.
        com.google.android.gms.appinvite.a.c.a(googleApiClient, this, false)
                .a(new g<d>() {
                    @Override
                    public void a(d result) {

                        if (result.a().d()) {

                            Intent invitationIntent = result.b();
                            String invitationId = e.c(invitationIntent);
                        } else {
                            // The case with no link is only logged; the activity stays open.
                            MessageUtil.logMessage(TAG,"onCreate","getInvitation: no deep link found.");
                        }
                    }
                });
    }

    @Override
    public void a(d result) {
        MessageUtil.logInfo(TAG, "getInvitation:onResult:" + result.a());

        if (result.a().d()) {

            Intent invitationIntent = result.b();
            String invitationId = e.c(invitationIntent);
            String deepLink = e.b(invitationIntent);
        }
    }

    /**
     * Empty body: a connection failure produces no message or log.
     */
    @Override
    public void a(com.google.android.gms.common.a_2 connectionResult) {

    }
}
