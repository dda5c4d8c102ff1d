package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the App Invites API: the invitation that opened the activity.
 */
public class AppInviteApi {
    /**
     * Success with the referral Intent when the activity's intent carries the deep link, failure
     * otherwise.
     */
    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean autoLaunchDeepLink) {
        Intent intent = activity.getIntent();
        Uri link = intent == null ? null : intent.getData();
        if (link == null) {
            return new PendingResult<>(new AppInviteInvitationResult(new Status(false), null));
        }
        Intent referral = new Intent(Intent.ACTION_VIEW, link);
        referral.putExtra(AppInviteReferral.EXTRA_DEEP_LINK, link.toString());
        referral.putExtra(AppInviteReferral.EXTRA_INVITATION_ID, intent.getStringExtra(AppInviteReferral.EXTRA_INVITATION_ID));
        return new PendingResult<>(new AppInviteInvitationResult(new Status(true), referral));
    }
}
