package com.google.android.gms.common.api;

/**
 * Stand-in for the Google API result callback.
 */
public interface g<R> {
    void a(R result);
}
