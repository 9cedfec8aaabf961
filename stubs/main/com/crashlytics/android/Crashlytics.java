// Stand-in for the Crashlytics crash-reporting service, which is not served here: every report
// is written to the device log (android.util.Log) instead of being sent anywhere.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Callers pass priorities below Log.VERBOSE (1) and null tags (an exception's message), so
     * both are brought into what Log accepts.
     */
    public static void log(int priority, String tag, String msg) {
        int level = Math.min(Math.max(priority, Log.VERBOSE), Log.ASSERT);
        Log.println(level, tag != null ? tag : TAG, String.valueOf(msg));
    }
}
