package com.google.android.gms.c;

import android.content.Context;

/**
 * Stand-in for the Google services holder that com.google.firebase.a.a wraps (Firebase and Play
 * services can't be had here).
 */
public class ch {
    private static ch instance;

    public static synchronized ch a(Context context) {
        if (instance == null) {
            instance = new ch();
        }
        return instance;
    }

    public com.google.firebase.a.a n() {
        return new com.google.firebase.a.a(this);
    }
}
