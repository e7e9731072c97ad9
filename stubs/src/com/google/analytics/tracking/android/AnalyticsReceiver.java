/* Stand-in for Google Analytics v2's AnalyticsReceiver: keeps the install referrer (the campaign)
   that Google Play broadcasts, for the tracker to report. */
package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AnalyticsReceiver extends BroadcastReceiver {

    private static final String INSTALL_ACTION = "com.android.vending.INSTALL_REFERRER";
    private static final String REFERRER_KEY = "referrer";
    private static final String INSTALL_DATA_PREFERENCES = "gaInstallData";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!INSTALL_ACTION.equals(intent.getAction())) {
            return;
        }
        String referrer = intent.getStringExtra(REFERRER_KEY);
        if (referrer == null) {
            return;
        }
        context.getSharedPreferences(INSTALL_DATA_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(REFERRER_KEY, referrer).commit();
        Log.i(Tracker.TAG, "Stored campaign information: " + referrer);
    }
}
