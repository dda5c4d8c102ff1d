package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the Google API client (Play services can't be had here): it holds nothing and
 * connects nowhere.
 */
public class c {

    /** Called when a connection fails; this stand-in never fails. */
    public interface c_2 {
        void a(com.google.android.gms.common.a_2 connectionResult);
    }

    /** The client's builder. */
    public static class a {
        public a(Context context) {
        }

        /** Auto-management by the activity: nothing to manage in this stand-in. */
        public a a(FragmentActivity activity, c_2 listener) {
            return this;
        }

        /** Adds an API: every API is available in this stand-in. */
        public a a(Object api) {
            return this;
        }

        public c b() {
            return new c();
        }
    }
}
