/* Stand-in for Google Analytics v2's EasyTracker: tracks activity starts and stops as views and
   hands out the one Tracker; everything goes to the log (tag "GAV2"). */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

    private static final EasyTracker sInstance = new EasyTracker();
    private static final Tracker sTracker = new Tracker();

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return sInstance;
    }

    public static Tracker getTracker() {
        return sTracker;
    }

    public void setContext(Context context) {
        Log.i(Tracker.TAG, "Context set: " + context.getPackageName());
    }

    public void activityStart(Activity activity) {
        setContext(activity);
        sTracker.trackView(activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.i(Tracker.TAG, "Activity stopped: " + activity.getClass().getName());
    }
}
