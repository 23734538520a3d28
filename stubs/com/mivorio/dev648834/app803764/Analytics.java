// Stand-in for the analytics service: events go to the Android log.
package com.mivorio.dev648834.app803764;

import android.util.Log;

public final class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }

    public static void logEventWithLabel(String category, String action, String label) {
        Log.i(TAG, category + ": " + action + " (" + label + ")");
    }
}
