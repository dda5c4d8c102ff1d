package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the Google API client (Play services can't be had here): it holds nothing and
 * connects nowhere.
 */
public class GoogleApiClient {

    /** Called when a connection fails; this stand-in never fails. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult);
    }

    /** The client's builder. */
    public static class Builder {
        public Builder(Context context) {
        }

        /** Auto-management by the activity: nothing to manage in this stand-in. */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        /** Adds an API: every API is available in this stand-in. */
        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
