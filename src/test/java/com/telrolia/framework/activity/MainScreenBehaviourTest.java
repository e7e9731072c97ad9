/*
 * Robolectric tests of how the main screen reacts to load errors, connectivity broadcasts, scroll,
 * swipe and pull gestures, and of its debug log menu. Each test launches through AppTestSupport
 * and then plays the web engine itself. It pushes history entries onto the ShadowWebView, calls
 * the WebViewClient callbacks directly and feeds hand-built MotionEvents. It then checks the
 * reload, back and forward counts and the last loaded URL that the shadow records. Dialogs are
 * found by fragment tag after pending fragment transactions have run.
 */
package com.telrolia.framework.activity;

import static com.telrolia.framework.activity.AppTestSupport.finishPage;
import static com.telrolia.framework.activity.AppTestSupport.idleFor;
import static com.telrolia.framework.activity.AppTestSupport.launchMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.internal.view.menu.MenuBuilder;
import com.telrolia.framework.R;
import com.telrolia.framework.helpers.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Connectivity, the action bar, swipes and pull to refresh, and the debug log. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenBehaviourTest {

    /**
     * This URL serves both as a history entry and as the URL of every simulated load error.
     */
    private static final String PAGE = "http://game-portal.example/games";

    @Test
    public void loadErrorOnlineShowsFailurePageAndUnknownErrorDialogWhoseRefreshGoesBackOrReloads() {
        MainScreenActivity_ activity = launchMainScreen().get();
        WebView webView = activity.mGameView.getWebView();
        ShadowWebView shadow = shadowOf(webView);

        // While online, a load error loads the failure page and shows only the unknown-error
        // dialog.
        loadError(webView);
        assertEquals(activity.getString(R.string.load_failure_url), shadow.getLastLoadedUrl());
        assertNull(dialog(activity, "NoInternetConnectionDialog"));
        click(dialog(activity, "UnknownErrorDialog"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("no history: reload", 1, shadow.getReloadInvocations());

        // With no history, Refresh reloads. Once two entries exist, Refresh goes back instead, and
        // the reload count stays at 1.
        shadow.pushEntryToHistory("http://game-portal.example/");
        shadow.pushEntryToHistory(PAGE);
        loadError(webView);
        click(dialog(activity, "UnknownErrorDialog"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("history: back", 1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void loadErrorOfflineShowsNoInternetDialogWithSettingsAndTryAgain() {
        MainScreenActivity_ activity = launchMainScreen().get();
        WebView webView = activity.mGameView.getWebView();
        ShadowWebView shadow = shadowOf(webView);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored later; setting it to null makes the
        // app see no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        loadError(webView);
        assertEquals(activity.getString(R.string.load_failure_url), shadow.getLastLoadedUrl());
        assertNull(dialog(activity, "UnknownErrorDialog"));
        // The negative button opens the wireless settings screen.
        click(dialog(activity, "NoInternetConnectionDialog"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        loadError(webView);
        click(dialog(activity, "NoInternetConnectionDialog"), DialogInterface.BUTTON_POSITIVE);
        // Try again while still offline does not reload; it reloads only once a network is active
        // again.
        assertEquals("still offline: no reload", 0, shadow.getReloadInvocations());

        loadError(webView);
        shadowOf(cm).setActiveNetworkInfo(online);
        click(dialog(activity, "NoInternetConnectionDialog"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("online again: reload", 1, shadow.getReloadInvocations());
    }

    @Test
    public void connectivityBroadcastReloadsOnlyWhenConnectionIsBack() {
        MainScreenActivity_ activity = launchMainScreen().get();
        ShadowWebView shadow = shadowOf(activity.mGameView.getWebView());

        // A true extra means the connection is lost, so only the false broadcast (connection back)
        // triggers a reload.
        connectivityChange(activity, true);
        assertEquals(0, shadow.getReloadInvocations());
        connectivityChange(activity, false);
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void scrollingDownHidesActionBarAndScrollingUpOrToTopShowsIt() {
        MainScreenActivity_ activity = launchMainScreen().get();
        WebView webView = activity.mGameView.getWebView();
        assertTrue(activity.getSupportActionBar().isShowing());

        touchDown(webView);
        // The bar stays after scrolling 29 dp down from the touch-down position but hides at 40
        // dp, so the hide threshold lies between those values.
        scrollToDp(webView, 29);
        assertTrue("29 dp is not enough", activity.getSupportActionBar().isShowing());
        scrollToDp(webView, 40);
        assertFalse(activity.getSupportActionBar().isShowing());

        // A new touch-down restarts the measure: going up 20 dp, from 40 to 20, keeps the bar
        // hidden, while reaching the top shows it.
        touchDown(webView);
        scrollToDp(webView, 20);
        assertFalse("20 dp up is not enough", activity.getSupportActionBar().isShowing());
        touchDown(webView);
        scrollToDp(webView, 0);
        assertTrue("at the top", activity.getSupportActionBar().isShowing());

        touchDown(webView);
        scrollToDp(webView, 100);
        assertFalse(activity.getSupportActionBar().isShowing());
        // Going up 40 dp, from 100 to 60, shows the bar again, so the threshold for showing lies
        // between 20 and 40 dp.
        touchDown(webView);
        scrollToDp(webView, 60);
        assertTrue("40 dp up", activity.getSupportActionBar().isShowing());
    }

    @Test
    public void longHorizontalSwipeGoesBackOrForwardWithArrowsFollowing() {
        MainScreenActivity_ activity = launchMainScreen().get();
        idleFor(1);
        WebView webView = activity.mGameView.getWebView();
        ShadowWebView shadow = shadowOf(webView);
        View backArrow = activity.findViewById(R.id.go_backward_arrow);
        // Swipe distances are fractions of the parent's width, which exists only after layout;
        // that is why the idle runs above and the width is checked to be positive.
        float width = ((View) webView.getParent()).getWidth();
        assertTrue(width > 0);

        // A leftward swipe of 0.7 width with an empty history calls neither goBack nor goForward.
        swipe(webView, 0.8f * width, 0.1f * width);
        assertEquals("no history to go to", 0, shadow.getGoBackInvocations() + shadow.getGoForwardInvocations());

        shadow.pushEntryToHistory("http://game-portal.example/");
        shadow.pushEntryToHistory(PAGE);
        webView.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 100));
        webView.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10 + width / 4, 100));
        // A rightward drag of a quarter width sets the back arrow's alpha to 0.5. Releasing there
        // does not go back, and the arrow fades to 0 within a second.
        assertEquals("the arrow follows the finger", 0.5f, backArrow.getAlpha(), 0.01f);
        webView.onTouchEvent(event(MotionEvent.ACTION_UP, 10 + width / 4, 100));
        assertEquals("short swipe", 0, shadow.getGoBackInvocations());
        idleFor(1);
        assertEquals(0f, backArrow.getAlpha(), 0.01f);

        // A rightward swipe of 0.6 width + 10 px goes back; a leftward swipe of 0.6 width goes
        // forward.
        swipe(webView, 10, 0.6f * width + 20);
        assertEquals(1, shadow.getGoBackInvocations());
        swipe(webView, 0.9f * width, 0.3f * width);
        assertEquals(1, shadow.getGoForwardInvocations());
    }

    @Test
    public void pullingDownAtTheTopReloadsWithHeaders() {
        MainScreenActivity_ activity = launchMainScreen().get();
        idleFor(1);
        WebView webView = activity.mGameView.getWebView();
        ShadowWebView shadow = shadowOf(webView);
        // The pull is detected on the web view's parent. The expected threshold is a quarter of
        // its height, tested 20 px on either side.
        View pull = (View) webView.getParent();
        float pullDistance = pull.getHeight() / 4f;
        shadow.pushEntryToHistory(PAGE);

        // Scrolled 50 px down, even a long pull loads nothing, so the last URL is still the home
        // page loaded at start.
        webView.scrollTo(0, 50);
        pull(pull, pullDistance + 20);
        assertEquals("not at the top", activity.getString(R.string.telrolia_home_page_google_analytics_host),
                shadow.getLastLoadedUrl());
        webView.scrollTo(0, 0);
        pull(pull, pullDistance - 20);
        assertEquals("too short", activity.getString(R.string.telrolia_home_page_google_analytics_host),
                shadow.getLastLoadedUrl());

        // At the top, a long enough pull loads the current history entry again, with the
        // client-type and login-method headers.
        pull(pull, pullDistance + 20);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertEquals("android", shadow.getLastAdditionalHttpHeaders().get("Client-Type"));
        assertEquals(GameState.getInstance().getSupportedLoginMethods(),
                shadow.getLastAdditionalHttpHeaders().get("SUPPORTED-LOGIN-METHODS"));
    }

    @Test
    public void debugLogRecordsPageEventsAndMenuShowsAndSendsIt() {
        MainScreenActivity_ activity = launchMainScreen().get();
        WebView webView = activity.mGameView.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        finishPage(webView, PAGE);
        // A page that starts under one URL and finishes under another is logged as a redirect; the
        // error line carries its URL and its description.
        client.onPageStarted(webView, PAGE, null);
        client.onPageFinished(webView, "http://game-portal.example/redirected");
        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timed out", "http://game-portal.example/slow");

        String log = activity.mDebugLog.getText().toString();
        int failed = log.indexOf("FAILLED : http://game-portal.example/slow, reason: timed out");
        int redirect = log.indexOf("REDIRECT: http://game-portal.example/redirected");
        int finished = log.indexOf("FINISHED: " + PAGE);
        int started = log.lastIndexOf("STARTED : " + PAGE);
        // The newest entry comes first in the log. The error, reported last, precedes the
        // redirect, which precedes PAGE's finish and its first start; lastIndexOf picks the older
        // of PAGE's two STARTED lines.
        assertTrue(log, failed >= 0 && failed < redirect && redirect < finished && finished < started);

        MenuBuilder menu = AppTestSupport.optionsMenu(activity);
        MenuItem showHide = item(menu, "Show/hide log");
        assertEquals(View.GONE, activity.mDebugLog.getVisibility());
        menu.performItemAction(showHide, 0);
        assertEquals(View.VISIBLE, activity.mDebugLog.getVisibility());
        menu.performItemAction(showHide, 0);
        assertEquals(View.GONE, activity.mDebugLog.getVisibility());

        // Send log starts a chooser that wraps an ACTION_SEND intent of type message/rfc822, with
        // the log text in the body.
        menu.performItemAction(item(menu, "Send log"), 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("REDIRECT: http://game-portal.example/redirected"));
    }

    /**
     * Reports PAGE as failing with a host lookup error, the same way in every test.
     */
    private static void loadError(WebView webView) {
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", PAGE);
    }

    private static DialogFragment dialog(MainScreenActivity activity, String tag) {
        // Dialog fragments are added by a transaction, so pending ones must run before the lookup
        // by tag can find them.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment dialog, int button) {
        assertNotNull(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        // One second of idle time lets the work posted by the button handler run.
        idleFor(1);
    }

    private static void connectivityChange(MainScreenActivity activity, boolean noConnectivity) {
        // EXTRA_NO_CONNECTIVITY true means the connection was lost.
        activity.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE")
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, noConnectivity));
        idleFor(1);
    }

    private static void touchDown(WebView webView) {
        webView.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
    }

    private static void scrollToDp(WebView webView, int dp) {
        // Converts dp to pixels with the screen density; for example, 40 dp at density 2 is 80 px.
        // The idle lets the scroll reaction run.
        webView.scrollTo(0, (int) (dp * webView.getResources().getDisplayMetrics().density));
        idleFor(1);
    }

    /**
     * Down, a move at the midpoint, then up, all at y = 100, so only the horizontal distance
     * varies.
     */
    private static void swipe(WebView webView, float fromX, float toX) {
        webView.onTouchEvent(event(MotionEvent.ACTION_DOWN, fromX, 100));
        webView.onTouchEvent(event(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100));
        webView.onTouchEvent(event(MotionEvent.ACTION_UP, toX, 100));
    }

    /**
     * Dispatched through the parent so its own touch handling sees the gesture; y runs from 10 to
     * 10 + distance in two steps.
     */
    private static void pull(View view, float distance) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 10));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 10 + distance / 2));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 10 + distance));
    }

    private static MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /**
     * Matches by title text and fails the test if no item has that title.
     */
    private static MenuItem item(MenuBuilder menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
