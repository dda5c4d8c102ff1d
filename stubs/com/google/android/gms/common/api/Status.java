package com.google.android.gms.common.api;

/**
 * Stand-in for the Google API status of a result: success or failure.
 */
public class Status {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    /** Whether the request succeeded. */
    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "Status{success=" + success + "}";
    }
}
