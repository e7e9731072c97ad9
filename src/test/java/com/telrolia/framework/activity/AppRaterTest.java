/*
 * Robolectric tests for the app rater's launch counting and rating notification, and for the
 * install-referrer broadcast. The rater's state lives in the "apprater" preferences (launch_count,
 * num_rate_was_cancelled, dontshowagain), which the tests seed before acting and read back
 * afterwards. The prompt is found as notification id 1. Its Rate and No thanks actions and its
 * delete intent are run through handle, which passes the saved intent straight to AppRaterService_
 * instead of going through the system.
 */
package com.telrolia.framework.activity;

import static com.telrolia.framework.activity.AppTestSupport.finishPage;
import static com.telrolia.framework.activity.AppTestSupport.idleFor;
import static com.telrolia.framework.activity.AppTestSupport.launchMainScreen;
import static com.telrolia.framework.activity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.telrolia.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.portal.PortalStandIn;

/** The app rater and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file the rater uses, so a test can seed counts and read back
     * the flags the service sets.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    /**
     * Lets the tests look up the rating notification by id 1 and see when it has been cancelled.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void seventhLaunchOffersRatingAndRateOpensThisAppsStorePage() throws Exception {
        PortalStandIn.start();
        // Seeding 6 makes this launch the seventh; the count is read back as 7 after the loading
        // screen has gone.
        prefs.edit().putLong("launch_count", 6).commit();
        MainScreenActivity_ activity = launchMainScreen().get();
        WebView webView = activity.mGameView.getWebView();
        // The loading dialog closes only after window focus and a finished page, plus four seconds
        // of idle time, and the prompt is checked only after that.
        activity.mLoadingGameDialog.onWindowFocusChanged(true);
        finishPage(webView, shadowOf(webView).getLastLoadedUrl());
        idleFor(4);
        assertFalse(activity.mLoadingGameDialog.isShowing());
        assertEquals(7, prefs.getLong("launch_count", 0));

        Notification notification = notifications.getNotification(1);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.lbl_rate_it), notification.actions[0].title.toString());
        assertEquals(app.getString(R.string.lbl_no_thanks), notification.actions[1].title.toString());
        // The first argument of assertNotNull is the failure message, so this only checks that a
        // delete intent exists.
        assertNotNull("Later", notification.deleteIntent);

        // Rate is pressed only after the background lookup for the portal's game URL has an
        // answer.
        waitFor(() -> activity.mPublishStore.findGameStoreIdForUrl("http://portal.example/play_game/telrolia") != null);
        handle(notification.actions[0].actionIntent);
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertNull(notifications.getNotification(1));
        assertEquals("market://details?id=com.telrolia.framework",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void promptIsDueAtSevenLaunchesPlusPostponesAndLaterAndNoThanksRunTheirOwnIntents() {
        MainScreenActivity_ activity = launchMainScreen().get();
        // Clearing after the launch drops that launch's count, so the loop's calls are launches 1
        // onward. With two earlier postpones, the prompt is due at 7 + 2 = 9.
        prefs.edit().clear().putInt("num_rate_was_cancelled", 2).commit();
        for (int launch = 1; launch <= 8; launch++) {
            activity.onDialogDissmissed();
            assertNull("launch " + launch, notifications.getNotification(1));
        }
        activity.onDialogDissmissed();
        Notification notification = notifications.getNotification(1);
        assertNotNull("due at launch 9", notification);

        // Dismissing the notification counts as Later: postpones go from 2 to 3, dontshowagain
        // stays false, and the next due launch becomes 7 + 3 = 10.
        handle(notification.deleteIntent);
        assertEquals(3, prefs.getInt("num_rate_was_cancelled", 0));
        assertFalse(prefs.getBoolean("dontshowagain", false));
        assertNull(notifications.getNotification(1));

        activity.onDialogDissmissed();
        notification = notifications.getNotification(1);
        assertNotNull("due at launch 10", notification);
        // No thanks sets dontshowagain without adding a postpone and without starting any
        // activity.
        handle(notification.actions[1].actionIntent);
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertEquals(3, prefs.getInt("num_rate_was_cancelled", 0));
        assertNull("No thanks opens no store", shadowOf(app).getNextStartedActivity());

        // Once dontshowagain is set, a launch shows nothing and launch_count stays at 10.
        activity.onDialogDissmissed();
        assertNull(notifications.getNotification(1));
        assertEquals("launches are no longer counted", 10, prefs.getLong("launch_count", 0));
    }

    @Test
    public void installReferrerBroadcastReachesAnalytics() {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=example&utm_campaign=launch"));
        // The receiver runs on the main looper, so the looper is idled before the preferences are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=example&utm_campaign=launch",
                app.getSharedPreferences("gaInstallData", Context.MODE_PRIVATE).getString("referrer", null));
    }

    /** Runs the notification's intent through the service, as the system would start it. */
    private static void handle(PendingIntent pendingIntent) {
        // getSavedIntent gives the intent the PendingIntent wraps.
        Intent intent = shadowOf(pendingIntent).getSavedIntent();
        AppRaterService_ service = Robolectric.buildService(AppRaterService_.class, intent).create().get();
        // onHandleIntent runs on the test thread, and the idle that follows runs anything it
        // posted to the main looper.
        service.onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
