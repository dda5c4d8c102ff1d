/*
 * Builds the invitation Intent from the title, message, deep link and button text it is given;
 * build() returns a copy of it.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the App Invites invitation: its builder makes the invitation Intent from what it is
 * given.
 */
public class AppInviteInvitation {
    public static final String ACTION_APP_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    public static final String EXTRA_TITLE = "com.google.android.gms.appinvite.TITLE";
    public static final String EXTRA_MESSAGE = "com.google.android.gms.appinvite.MESSAGE";
    public static final String EXTRA_CALL_TO_ACTION = "com.google.android.gms.appinvite.BUTTON_TEXT";

    /** The invitation Intent builder. */
    public static class IntentBuilder {
        private final Intent intent = new Intent(ACTION_APP_INVITE);

        public IntentBuilder(CharSequence title) {
            intent.putExtra(EXTRA_TITLE, title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra(EXTRA_MESSAGE, message);
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.putExtra(AppInviteReferral.EXTRA_DEEP_LINK, deepLink.toString());
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            intent.putExtra(EXTRA_CALL_TO_ACTION, callToActionText);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
