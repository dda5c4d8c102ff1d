/*
 * Stores one ch holder, handed to a call before it is assigned; the static factory gets an
 * instance through ch from a Context.
 */
package com.google.firebase.a;

import android.content.Context;

import com.google.android.gms.c.ch;

public final class a {
    private final ch a;

    public static class c {
    }

    public static class b {
    }

    public static class a_2 {
    }

    public a(ch holder) {
        com.google.android.gms.common.internal.c.a(holder);
        this.a = holder;
    }

    public static a a(Context context) {
        return ch.a(context).n();
    }
}
