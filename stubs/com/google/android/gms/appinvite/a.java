package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g;

/**
 * Stand-in for App Invites (served only on AndroidX, and its client talks only to Play services):
 * the invitation is read from the activity's own intent.
 */
public final class a {

    /** The App Invites API, added to the client's builder. */
    public static final Object b = "AppInvite.API";

    public static final InvitationApi c = new InvitationApi();

    public static class InvitationApi {
        /**
         * The invitation that opened the activity: success with the referral Intent when the
         * activity's intent carries the deep link, failure otherwise.
         */
        public PendingInvitation a(com.google.android.gms.common.api.c client, Activity activity, boolean autoLaunchDeepLink) {
            Intent intent = activity.getIntent();
            Uri link = intent == null ? null : intent.getData();
            if (link == null) {
                return new PendingInvitation(new d(new Status(false), null));
            }
            Intent referral = new Intent(Intent.ACTION_VIEW, link);
            referral.putExtra(e.EXTRA_DEEP_LINK, link.toString());
            referral.putExtra(e.EXTRA_INVITATION_ID, intent.getStringExtra(e.EXTRA_INVITATION_ID));
            return new PendingInvitation(new d(new Status(true), referral));
        }
    }

    /** The result of getInvitation, handed to the callback as soon as it is set. */
    public static class PendingInvitation {
        private final d result;

        PendingInvitation(d result) {
            this.result = result;
        }

        public void a(g<d> callback) {
            callback.a(result);
        }
    }
}
