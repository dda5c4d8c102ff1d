package com.google.firebase.crash;

/**
 * Stand-in for Firebase crash reporting, which is not served: reports go nowhere.
 */
public class FirebaseCrash {
    public static void report(Throwable throwable) {
    }
}
