/*
 * Screen that asks the App Invite API for a pending invitation as soon as it is created. The
 * GoogleApiClient is auto-managed by this activity, which also acts as its connection-failure
 * listener. The invitation result goes to the anonymous callback registered in onCreate.
 */
package itry.it.mynotepad.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

import itry.it.mynotepad.R;
import itry.it.mynotepad.utils.MessageUtil;

public class DeepLinkActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, ResultCallback<AppInviteInvitationResult> {

    private static final String TAG = DeepLinkActivity.class.getSimpleName();
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);

        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(AppInvite.API)
                .build();

        // The false argument means the API does not launch the deep link itself. On success only
        // the invitation id is read from the result's intent; otherwise a message is logged.
        AppInvite.AppInviteApi.getInvitation(googleApiClient, this, false)
                .setResultCallback(new ResultCallback<AppInviteInvitationResult>() {
                    @Override
                    public void onResult(AppInviteInvitationResult result) {

                        if (result.getStatus().isSuccess()) {

                            Intent invitationIntent = result.getInvitationIntent();
                            String invitationId = AppInviteReferral.getInvitationId(invitationIntent);
                        } else {
                            MessageUtil.logMessage(TAG,"onCreate","getInvitation: no deep link found.");
                        }
                    }
                });
    }

    /**
     * Logs the status and, on success, reads the invitation id and the deep link from the
     * invitation intent.
     */
    @Override
    public void onResult(AppInviteInvitationResult result) {
        MessageUtil.logInfo(TAG, "getInvitation:onResult:" + result.getStatus());

        if (result.getStatus().isSuccess()) {

            Intent invitationIntent = result.getInvitationIntent();
            String invitationId = AppInviteReferral.getInvitationId(invitationIntent);
            String deepLink = AppInviteReferral.getDeepLink(invitationIntent);
        }
    }

    /**
     * Required by enableAutoManage; connection failures are not acted on.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
