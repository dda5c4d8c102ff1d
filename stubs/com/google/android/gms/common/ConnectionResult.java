package com.google.android.gms.common;

/**
 * Stand-in for the Google API connection result; the stand-in client never reports one.
 */
public class ConnectionResult {
}
