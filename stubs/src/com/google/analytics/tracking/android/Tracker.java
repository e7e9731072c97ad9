/* Stand-in for Google Analytics v2's Tracker: writes each hit to the log (tag "GAV2") instead of
   sending it. */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    static final String TAG = "GAV2";

    Tracker() {
    }

    public void trackEvent(String category, String action, String label, Long value) {
        Log.i(TAG, "Event: category=" + category + ", action=" + action + ", label=" + label
                + ", value=" + value);
    }

    public void trackView(String appScreen) {
        Log.i(TAG, "View: " + appScreen);
    }

    public void trackException(String threadName, Throwable exception, boolean fatal) {
        Log.w(TAG, "Exception: thread=" + threadName + ", fatal=" + fatal, exception);
    }

    public void trackException(String description, boolean fatal) {
        Log.w(TAG, "Exception: " + description + ", fatal=" + fatal);
    }
}
