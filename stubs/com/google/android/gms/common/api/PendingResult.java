package com.google.android.gms.common.api;

/**
 * Stand-in for a Google API pending result: the result is handed to the callback as soon as it is
 * set.
 */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
