package com.google.android.gms.appinvite;

import android.content.Intent;

/**
 * Stand-in for the App Invites referral reader: the deep link and invitation id of a referral
 * Intent.
 */
public class AppInviteReferral {
    static final String EXTRA_DEEP_LINK = "com.google.android.gms.appinvite.DEEP_LINK";
    static final String EXTRA_INVITATION_ID = "com.google.android.gms.appinvite.INVITATION_ID";

    public static String getDeepLink(Intent referralIntent) {
        return referralIntent.getStringExtra(EXTRA_DEEP_LINK);
    }

    public static String getInvitationId(Intent referralIntent) {
        return referralIntent.getStringExtra(EXTRA_INVITATION_ID);
    }
}
