/*
 * Broadcast receiver that logs each broadcast under the app's log label. It then hands the same
 * context and intent to a fresh Google Analytics AnalyticsReceiver to process.
 */
package com.telrolia.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.analytics.tracking.android.AnalyticsReceiver;
import com.telrolia.framework.R;

import de.akquinet.android.androlog.Log;

public class RefererAnalyticsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.i(context.getString(R.string.app_log_label), "RefererAnalyticsReceiver received broadcast");
        new AnalyticsReceiver().onReceive(context, intent);
    }
}
