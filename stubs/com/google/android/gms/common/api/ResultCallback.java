package com.google.android.gms.common.api;

/**
 * Stand-in for the Google API result callback.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
