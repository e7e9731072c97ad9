/*
 * Robolectric tests of the main screen's start and of the back key. They check the first page
 * request and its headers, and show that the loading dialog waits for window focus and a finished
 * page and then a few more seconds before closing. They also check the toast that appears when
 * loading takes too long.
 */
package com.telrolia.framework.activity;

import static com.telrolia.framework.activity.AppTestSupport.finishPage;
import static com.telrolia.framework.activity.AppTestSupport.idleFor;
import static com.telrolia.framework.activity.AppTestSupport.launchMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.telrolia.framework.R;
import com.telrolia.framework.helpers.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The main screen's start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void loadsTrackedHomeWithHeadersAndRemovesLoadingScreenOncePageFinished() {
        // The first page is loaded in onStart, before onResume sets the methods again.
        GameState.getInstance().setSupportedLoginMethods("t2p");
        MainScreenActivity_ activity = launchMainScreen().get();
        WebView webView = activity.mGameView.getWebView();
        ShadowWebView shadow = shadowOf(webView);
        // The first URL loaded is the tracked home page, and its headers carry the login methods
        // set before launch.
        assertEquals(activity.getString(R.string.telrolia_home_page_google_analytics_host), shadow.getLastLoadedUrl());
        assertEquals("android", shadow.getLastAdditionalHttpHeaders().get("Client-Type"));
        assertEquals("t2p", shadow.getLastAdditionalHttpHeaders().get("SUPPORTED-LOGIN-METHODS"));
        assertTrue(activity.mLoadingGameDialog.isShowing());

        // After focus and a finished page, one second of idle leaves the dialog open; three more
        // seconds close it.
        activity.mLoadingGameDialog.onWindowFocusChanged(true);
        finishPage(webView, shadow.getLastLoadedUrl());
        idleFor(1);
        assertTrue(activity.mLoadingGameDialog.isShowing());
        // The frame animation shows once the game image has faded in.
        assertEquals(View.VISIBLE, activity.mLoadingGameDialog.findViewById(R.id.loading_animation_image_view).getVisibility());
        idleFor(3);
        assertFalse(activity.mLoadingGameDialog.isShowing());
    }

    @Test
    public void tellsWhenLoadingTakesTooLong() throws Exception {
        MainScreenActivity_ activity = launchMainScreen().get();
        // The timer is a real one of 13.2 s.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.loading_screen_taking_too_long), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackInWebHistory() {
        MainScreenActivity_ activity = launchMainScreen().get();
        ShadowWebView shadow = shadowOf(activity.mGameView.getWebView());
        shadow.pushEntryToHistory("http://game-portal.example/");
        shadow.pushEntryToHistory("http://game-portal.example/games");

        // With two history entries, back goes back once and the key is consumed, so the activity
        // keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
