/*
 * Decides on each launch whether to ask the user to rate the app, keeping its counters in the
 * private "apprater" preferences file. When the count is reached, devices above SDK 10 get a
 * notification and older ones get an alert dialog. The notification's taps and actions reach
 * AppRaterService through pending intents that carry the chosen action. The dialog buttons call
 * rateNow or rateLater directly. rateNow and noThanks set a flag that ends all future prompts,
 * while rateLater raises the launch threshold by one.
 */
package com.telrolia.framework.helpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.TextView;

import com.telrolia.framework.R;
import com.telrolia.framework.activity.AppRaterService;
import com.telrolia.framework.activity.AppRaterService_;
import com.telrolia.framework.store.PublishStore;

import de.akquinet.android.androlog.Log;

public class AppRater {

    /**
     * The same id is used to post the notification and is passed to the service in every pending
     * intent. Posting again with this id replaces a notification that is still showing.
     */
    private final static int NOTIFICATION_ID = 1;

    /**
     * The check uses a strict greater-than, so SDK 10 itself gets the dialog and only 11 and later
     * get the notification.
     */
    private final static int MIN_VERSION_TO_SHOW_NOTIFICATION = 10; // gingerbread
    private final static int LAUNCHES_UNTIL_PROMPT = 7;
    /**
     * The day-to-millisecond product is computed in int, so this must stay at 24 or below: 24 days
     * is 2,073,600,000 ms, just under Integer.MAX_VALUE. At 0 the time test passes on every
     * launch.
     */
    private final static int DAYS_UNTIL_PROMPT = 0;

    /**
     * Call this method from activity's onCreate to track launches and show rate prompt once the launch count reaches
     * 7 plus the number of times the prompt was postponed.
     */
    public static void appLaunched(Context context, PublishStore store, int iconId, String appName) {
        // Every method here uses this same file name.
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // This call also increments and saves the launch counter, so it must run exactly once per
        // launch.
        if (isTimeToShowRate(prefs)) {
            if (Build.VERSION.SDK_INT > MIN_VERSION_TO_SHOW_NOTIFICATION) {
                Log.i("SDK version is " + Build.VERSION.SDK_INT + ", creating AppRater notification");
                showRateNotification(context,iconId,appName);
            } else {
                Log.i("SDK version is " + Build.VERSION.SDK_INT + ", creating AppRater dialog");
                showRateDialog(context, store, prefs, iconId, appName);
            }
        }
    }

    /**
     * The flag is set before the store is opened, so prompting stops as soon as the user chooses
     * to rate.
     */
    public static void rateNow(Context context, PublishStore store) {
        dontShowRateAgain(context);
        store.openGameInStore(context.getPackageName());
    }

    /**
     * Each postponement raises the threshold by one, but launch_count keeps growing. For example,
     * the prompt appears at launch 7; after Later the threshold is 8, so it appears again on
     * launch 8.
     */
    public static void rateLater(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int numRateWasCancelled = prefs.getInt("num_rate_was_cancelled", 0);
        editor.putInt("num_rate_was_cancelled", numRateWasCancelled + 1);
        editor.commit();
    }

    public static void noThanks(Context context) {
        dontShowRateAgain(context);
    }

    /**
     * Once dontshowagain is set, this returns false and no longer counts launches. Otherwise it
     * counts every launch, whether or not the prompt is shown.
     */
    private static boolean isTimeToShowRate(SharedPreferences prefs) {
        boolean result = false;
        if (!prefs.getBoolean("dontshowagain", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            // Increment launch counter
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);
            // Get date of first launch
            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            // A stored 0 means no first-launch time yet, so the time is recorded only on the first
            // counted launch.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }
            // Wait at least n days before opening
            if (launch_count >= (LAUNCHES_UNTIL_PROMPT + prefs.getInt("num_rate_was_cancelled", 0))) {
                // With DAYS_UNTIL_PROMPT at 0, this is true whenever the launch test passed.
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                    result = true;
                }
            }
            // A single commit saves both the new count and the first-launch date, whatever the
            // result.
            editor.commit();
        }
        return result;
    }

    private static void dontShowRateAgain(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
        editor.putBoolean("dontshowagain", true);
        editor.commit();
    }

    /**
     * Writes no preferences itself: a tap or Rate it sends RATE, swiping the notification away
     * sends LATER, and No thanks sends NO_THANKS to the service.
     */
    private static void showRateNotification(Context context, int iconId, String appName) {
        AnalyticsHelper.logEvent("ui_event", "app_rater", "AppRater notification showed");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(iconId);
        builder.setContentTitle(context.getString(R.string.notification_rate_title));
        builder.setContentText(context.getString(R.string.notification_rate_message) + appName);
        builder.setAutoCancel(true);
        // Blinks the LED for 500 ms on and 500 ms off.
        builder.setLights(0xFF0000, 500, 500);

        // This one pending intent serves both a tap on the notification and the Rate it action.
        PendingIntent contentIntent = buildAppRaterServiceIntent(context, AppRaterService.APP_RATER_ACTION_RATE, NOTIFICATION_ID);
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(buildAppRaterServiceIntent(context, AppRaterService.APP_RATER_ACTION_LATER, NOTIFICATION_ID));

        builder.addAction(R.drawable.button_rate, context.getString(R.string.lbl_rate_it), contentIntent);
        builder.addAction(R.drawable.button_cancel, context.getString(R.string.lbl_no_thanks),
                buildAppRaterServiceIntent(context, AppRaterService.APP_RATER_ACTION_NO_THANKS,NOTIFICATION_ID));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * The dialog offers only Rate it and Later. Dismissing it another way records nothing, so it
     * shows again on the next launch, because the count still meets the threshold.
     */
    private static void showRateDialog(final Context context, final PublishStore store,
            SharedPreferences prefs, int iconId, String appName) {
        AnalyticsHelper.logEvent("ui_event", "app_rater", "AppRater dialog showed");

        final Dialog dialog;
        TextView textView = new TextView(context);
        textView.setText(String.format(context.getString(R.string.rate_dialog_message), appName));
        textView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        textView.setPadding(10, 10, 10, 10);
        // The app icon is drawn to the left of the message text.
        textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(iconId), null, null, null);
        textView.setCompoundDrawablePadding(10);

        AlertDialog.Builder questionBuilder = new AlertDialog.Builder(context);
        questionBuilder.setView(textView);

        questionBuilder.setPositiveButton(R.string.lbl_rate_it, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                rateNow(context,store);
                AnalyticsHelper.logEvent("ui_event", "app_rater", "AppRater dialog clicked [Rate]");
            }
        });
        questionBuilder.setNegativeButton(R.string.lbl_remind_later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                rateLater(context);
                AnalyticsHelper.logEvent("ui_event", "app_rater", "AppRater dialog clicked [Later]");
            }
        });
        dialog = questionBuilder.create();
        dialog.show();
    }

    /**
     * Each intent names its action twice: as an extra the service reads and as the intent action.
     */
    private static PendingIntent buildAppRaterServiceIntent(Context context, String action, int notificationId) {
        Intent intent = AppRaterService_.intent(context).get();
        intent.putExtra(AppRaterService.APP_RATER_ACTION, action);
        intent.putExtra(AppRaterService.APP_RATER_NOTIFICATION_ID, notificationId);
        // Extras do not make PendingIntents distinct, so the action is what tells these intents
        // apart.
        intent.setAction(action);
        // The request code is the current time cut to an int, so calls made in different
        // milliseconds get different codes.
        return PendingIntent.getService(context, (int) System.currentTimeMillis(), intent, 16);
    }
}
