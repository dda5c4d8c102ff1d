package com.google.android.gms.appinvite;

/**
 * Stand-in for App Invites (served only on AndroidX, and its client talks only to Play services):
 * the invitation is read from the activity's own intent.
 */
public final class AppInvite {

    /** The App Invites API, added to the client's builder. */
    public static final Object API = "AppInvite.API";

    public static final AppInviteApi AppInviteApi = new AppInviteApi();
}
