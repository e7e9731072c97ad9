/*
 * Drives the web view's social-login links for Google+ (gp) and Odnoklassniki (od), with
 * PortalStandIn answering the portal's sign-in. Play services count as present once their package
 * is installed, and a Google account with a cached token is put in the AccountManager. The last
 * used method sits in the app's preference file, which a start reads to log in again, and the OK
 * token in the OK SDK's file. assertLoggedIn waits for the portal cookie derived from the token,
 * then checks the loaded page and the stored method. Each launched activity is kept so its
 * EventBus registration can be dropped, and the Google+ session is invalidated before each test.
 */
package com.telrolia.framework.activity;

import static com.telrolia.framework.activity.AppTestSupport.finishPage;
import static com.telrolia.framework.activity.AppTestSupport.idleFor;
import static com.telrolia.framework.activity.AppTestSupport.launchMainScreen;
import static com.telrolia.framework.activity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.telrolia.framework.R;
import com.telrolia.framework.auth.gplus.GooglePlusAuthUtil;
import com.telrolia.framework.auth.gplus.PlusClientFragment;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.portal.PortalStandIn;

/** Social login with Google+ and Odnoklassniki. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    private static final String PORTAL = "http://game-portal.example/";
    private static final String LINK = PORTAL + "sign_in_from_social?provider=";
    private static final Account GOOGLE_ACCOUNT = new Account("me@example.com", "com.google");
    /**
     * setAuthToken and peekAuthToken must use this same scope string to meet the same cached
     * token.
     */
    private static final String GOOGLE_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity a test launches, so tearDown can unregister each one.
     */
    private final List<MainScreenActivity_> launched = new ArrayList<MainScreenActivity_>();

    @Before
    public void setUp() throws Exception {
        PortalStandIn.start();
        // Drops any Google+ session an earlier test left.
        GooglePlusAuthUtil.invalidateSession();
    }

    @After
    public void tearDown() {
        // Keeps this test's activities from answering the next tests' events.
        for (MainScreenActivity_ activity : launched) {
            EventBus.getDefault().unregister(activity);
        }
    }

    @Test
    public void googlePlusLinkLogsInAndLoadsLastVisitedPage() throws Exception {
        installPlayServices();
        addGoogleAccount("gp-token-1");
        MainScreenActivity_ activity = launch();

        // The provider parameter picks the method; tap also asserts the link was handled.
        tap(activity, LINK + "gp");

        assertLoggedIn(activity, "gp-token-1", "gp");
        // The header lists the methods this device can offer; with Play services installed gp is
        // among them.
        assertEquals("t2p,gp,od", header(activity));
    }

    @Test
    public void odnoklassnikiLinkLogsInAndLoadsLastVisitedPage() throws Exception {
        MainScreenActivity_ activity = launch();

        tap(activity, LINK + "od");

        // The expected token is whatever the OK SDK stored during the login.
        assertLoggedIn(activity, okToken(), "od");
        // No Play services on this device: gp is not offered to the portal.
        assertEquals("t2p,od", header(activity));
    }

    @Test
    public void googlePlusSignInGoesThroughTheAccountPicker() throws Exception {
        installPlayServices();
        MainScreenActivity_ activity = launch();

        // No account yet: the picker is started for the fragment's request code; cancelling it ends the login.
        tap(activity, LINK + "gp");
        idleFor(1);
        assertEquals(512, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // The spinner shows while the picker is open.
        assertEquals(View.VISIBLE, spinner(activity).getVisibility());
        activity.onActivityResult(512, Activity.RESULT_CANCELED, null);
        idleFor(1);
        assertEquals(View.GONE, spinner(activity).getVisibility());
        // Ending the login resets the stored method to t2p.
        assertEquals("t2p", activity.mGamePreferences.lastUsedLoginMethod().get());

        // Next time an account is picked: the connection is retried and the login goes through.
        tap(activity, LINK + "gp");
        idleFor(1);
        // The account exists only once the picker returns, so the retried connection finds it and
        // its token.
        addGoogleAccount("gp-token-2");
        activity.onActivityResult(512, Activity.RESULT_OK, new Intent());
        assertLoggedIn(activity, "gp-token-2", "gp");
    }

    @Test
    public void startLogsInWithLastUsedMethod() throws Exception {
        installPlayServices();
        addGoogleAccount("gp-token-3");
        // Written before launch, where the start reads it.
        lastUsed("gp");
        assertLoggedIn(launch(), "gp-token-3", "gp");

        // Cleared so the od check cannot be met by the cookie the gp login left.
        CookieManager.getInstance().removeAllCookie();
        lastUsed("od");
        // With a stored OK token the start logs in with od.
        app.getSharedPreferences("ok_sdk", 0).edit().putString("access_token", "ok-token-3").commit();
        assertLoggedIn(launch(), "ok-token-3", "od");

        // Without a stored OK token the start gives up the login and shows the tracked home page.
        app.getSharedPreferences("ok_sdk", 0).edit().clear().commit();
        MainScreenActivity_ activity = launch();
        // Giving up shows as the game view loading the publish store's tracked home URL.
        waitFor(() -> activity.mPublishStore.getTrackedHomeUrl().equals(lastLoaded(activity)));
    }

    @Test
    public void googlePlusSignInFailureToldByErrorCode() throws Exception {
        // gp is stored as last used, but Play services are not installed in this test.
        lastUsed("gp");
        MainScreenActivity_ activity = launch();
        // The silent login on start fails (no Play services): the home page is loaded, nothing told.
        waitFor(() -> activity.mPublishStore.getTrackedHomeUrl().equals(lastLoaded(activity)));
        String signInFailed = activity.getString(R.string.gplus_error_sign_in_failed);
        assertFalse(ShadowToast.showedToast(signInFailed));
        // The loading screen is dismissed first, so the tapped login runs with it gone.
        dismissLoadingScreen(activity);

        tap(activity, LINK + "gp");
        idleFor(1);
        // SERVICE_MISSING has no message of its own.
        assertTrue(ShadowToast.showedToast(signInFailed));

        // The Google+ connection is handled by the fragment under this tag; a NETWORK_ERROR fed to
        // it is told with its own message.
        PlusClientFragment fragment = (PlusClientFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PlusClientFragment");
        fragment.onConnectionFailed(new ConnectionResult(ConnectionResult.NETWORK_ERROR, null));
        idleFor(1);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.gplus_error_network)));
    }

    @Test
    public void googlePlusTokenFailureEndsTheLoginAsFailed() throws Exception {
        installPlayServices();
        MainScreenActivity_ activity = launch();
        dismissLoadingScreen(activity);
        tap(activity, LINK + "gp");
        idleFor(1);
        // Signed in with an account the device no longer holds when the token is fetched.
        addGoogleAccount("gp-token-5");
        // A client built and connected outside the app, then handed straight to onSignedIn.
        PlusClient plusClient = new PlusClient.Builder(app, new GooglePlayServicesClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
            }

            @Override
            public void onDisconnected() {
            }
        }, null).build();
        plusClient.connect();
        idleFor(1);
        // Removing the account after connecting makes the token fetch fail.
        AccountManager.get(app).removeAccountExplicitly(GOOGLE_ACCOUNT);

        activity.onSignedIn(plusClient);
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.gplus_error_sign_in_failed)));
        // A failed token fetch also resets the stored method to t2p.
        assertEquals("t2p", activity.mGamePreferences.lastUsedLoginMethod().get());
    }

    @Test
    public void portalRefusalFallsBackWhileLoadingElseTellsTheUser() throws Exception {
        installPlayServices();
        addGoogleAccount("");  // an empty token cached on the device: the portal refuses both attempts
        MainScreenActivity_ activity = launch();
        WebView webView = activity.mGameView.getWebView();
        // A portal cookie the fallback must clear, as the null check below shows.
        CookieManager.getInstance().setCookie(PORTAL, "remember_token2=1");
        webView.loadUrl(PORTAL + "games");  // the player has moved on: the fallback's load can be told apart

        tap(activity, LINK + "gp");
        String home = activity.mPublishStore.getTrackedHomeUrl();
        // The fallback shows as the tracked home page being loaded.
        waitFor(() -> home.equals(lastLoaded(activity)));
        // While the loading screen shows: back to time2play, stale cookies cleared.
        assertNull(CookieManager.getInstance().getCookie(PORTAL));
        assertEquals("t2p", activity.mGamePreferences.lastUsedLoginMethod().get());

        dismissLoadingScreen(activity);
        // Once it has gone, the failure is told and the page stays. Without a session the empty
        // token is not invalidated first, so it is sent again.
        GooglePlusAuthUtil.invalidateSession();
        tap(activity, LINK + "gp");
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.login_fail_g)));
        // The home page the fallback loaded stays; the second refusal loads nothing new.
        assertEquals(home, lastLoaded(activity));
    }

    @Test
    public void googlePlusLogsInAgainWhenBackFromBackground() throws Exception {
        installPlayServices();
        addGoogleAccount("gp-token-4");
        // The controller is kept to drive the activity's lifecycle later.
        ActivityController<MainScreenActivity_> controller = launchMainScreen();
        MainScreenActivity_ activity = controller.get();
        // Added by hand, since launch() is bypassed here.
        launched.add(activity);
        tap(activity, LINK + "gp");
        assertLoggedIn(activity, "gp-token-4", "gp");

        // Sends the activity to the background and back, which triggers a new Google+ login.
        controller.pause().stop().restart().start().resume();
        // The token handed out before is invalidated; Play services issue a new one.
        waitFor(() -> !"gp-token-4".equals(googleToken()) && googleToken() != null);
        // The new token gives a different portal user number, which assertLoggedIn waits for.
        assertLoggedIn(activity, googleToken(), "gp");
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.login_fail_g)));
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.gplus_error_sign_in_failed)));
    }

    /**
     * Gives the loading dialog window focus, finishes the current page and runs posted work; the
     * assert confirms the dialog closed.
     */
    private static void dismissLoadingScreen(MainScreenActivity activity) {
        WebView webView = activity.mGameView.getWebView();
        activity.mLoadingGameDialog.onWindowFocusChanged(true);
        finishPage(webView, shadowOf(webView).getLastLoadedUrl());
        idleFor(4);
        assertFalse(activity.mLoadingGameDialog.isShowing());
    }

    private MainScreenActivity_ launch() {
        MainScreenActivity_ activity = launchMainScreen().get();
        launched.add(activity);
        return activity;
    }

    /**
     * Installing the package is what makes gp count as available, as the od test's header without
     * gp shows.
     */
    private void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    private void addGoogleAccount(String token) {
        // Adds the account and caches its token under GOOGLE_SCOPE, where a token request for that
        // scope finds it.
        shadowOf(AccountManager.get(app)).addAccount(GOOGLE_ACCOUNT);
        AccountManager.get(app).setAuthToken(GOOGLE_ACCOUNT, GOOGLE_SCOPE, token);
    }

    private String googleToken() {
        // Reads the cached token without requesting one; null while none is cached.
        return AccountManager.get(app).peekAuthToken(GOOGLE_ACCOUNT, GOOGLE_SCOPE);
    }

    private void lastUsed(String method) {
        // The app's preference file and key for lastUsedLoginMethod; writing here acts as if an
        // earlier session used method.
        app.getSharedPreferences("activity.MainScreenActivity__GamePreferences", 0).edit()
                .putString("lastUsedLoginMethod", method).commit();
    }

    private String okToken() {
        // The token the OK SDK keeps, or null when none is stored.
        return app.getSharedPreferences("ok_sdk", 0).getString("access_token", null);
    }

    private static void tap(MainScreenActivity activity, String url) {
        WebView webView = activity.mGameView.getWebView();
        // Fails the test unless the app took over the link.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }

    private static String lastLoaded(MainScreenActivity activity) {
        return shadowOf(activity.mGameView.getWebView()).getLastLoadedUrl();
    }

    private static String header(MainScreenActivity activity) {
        // The SUPPORTED-LOGIN-METHODS header of the last load, a comma-separated list of method
        // codes.
        return shadowOf(activity.mGameView.getWebView()).getLastAdditionalHttpHeaders().get("SUPPORTED-LOGIN-METHODS");
    }

    private static View spinner(Activity activity) {
        // Looks up Android's own progress_circular id and finds that view in the window's decor.
        int id = Resources.getSystem().getIdentifier("progress_circular", "id", "android");
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** The portal's cookies (its user number is derived from the token) are in the web view and the last visited page is loaded. */
    private static void assertLoggedIn(MainScreenActivity activity, String token, String method) throws Exception {
        // Token "a" has hashCode 97, giving remember_token2=97; a negative hash such as -1 becomes
        // 4294967295 through toUnsignedLong.
        String user = "remember_token2=" + Integer.toUnsignedLong(token.hashCode());
        // String.valueOf turns a missing cookie into the text "null", so the wait keeps polling
        // instead of throwing.
        waitFor(() -> String.valueOf(CookieManager.getInstance().getCookie(PORTAL)).contains(user));
        // Once the cookie is in, the last visited page must be the one loaded.
        assertEquals(activity.getString(R.string.last_visited_url), lastLoaded(activity));
        assertEquals(method, activity.mGamePreferences.lastUsedLoginMethod().get());
    }
}
