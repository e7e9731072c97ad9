/*
 * Checks how the main screen handles portal links, with PortalStandIn serving the published-games
 * config and the referral data. An OperaStore loads the published games, mapping play_game URLs to
 * an app package and a store id; OtherGamesUrlInterceptor, built on that store, decides whether a
 * tapped link launches the installed game, opens its store page, opens the browser or stays in the
 * web view. Other tests cover the login-cookie pattern, the referral URL fetched once that cookie
 * exists, and the Google Play link. The published-games map and GameState's authorized flag
 * persist between tests, so both are reset first.
 */
package com.telrolia.framework.activity;

import static com.telrolia.framework.activity.AppTestSupport.finishPage;
import static com.telrolia.framework.activity.AppTestSupport.launchMainScreen;
import static com.telrolia.framework.activity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.R;
import com.telrolia.framework.helpers.AuthUtils;
import com.telrolia.framework.helpers.GamePreferences_;
import com.telrolia.framework.helpers.GameState;
import com.telrolia.framework.helpers.TelroliaShareActionProvider;
import com.telrolia.framework.helpers.webview.OtherGamesUrlInterceptor;
import com.telrolia.framework.store.GameStoreId;
import com.telrolia.framework.store.OperaStore;
import com.telrolia.framework.store.PublishStore;

import de.akquinet.android.androlog.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import stubs.portal.PortalStandIn;

/** The published-games config, the referral URL and the intercepted links, with the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {

    /**
     * A link the published config lists; a query suffix still matches it, as the first test
     * checks.
     */
    private static final String FARM_LINK = "http://portal.example/play_game/farm";

    @Before
    public void startPortalAndResetSharedState() throws Exception {
        // Answers the config and referral requests the app makes during each test.
        PortalStandIn.start();
        // Both survive between tests in one JVM.
        GameState.getInstance().setIsUserAuthorized(false);
        // The map is shared between OperaStore instances, as the later-store check in the first
        // test shows, so clearing it through a fresh store empties what the next launch reads.
        new OperaStore(RuntimeEnvironment.getApplication()).getPublishedGames().clear();
    }

    /** Launches the app and waits until its store holds the games the portal publishes. */
    private static MainScreenActivity_ launchWithPublishedGames() throws InterruptedException {
        MainScreenActivity_ activity = launchMainScreen().get();
        // The config arrives asynchronously; a non-null lookup for the farm link shows it has
        // loaded.
        waitFor(() -> activity.mPublishStore.findGameStoreIdForUrl(FARM_LINK) != null);
        return activity;
    }

    private static boolean tap(MainScreenActivity_ activity, String url) {
        WebView webView = activity.mGameView.getWebView();
        // No looper drain here: each test reads the started intents straight after the tap with
        // getNextStartedActivity.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void storeLoadsPublishedGamesAtStartAndALaterStoreSharesThem() throws Exception {
        MainScreenActivity_ activity = launchWithPublishedGames();

        // A query string after the published URL still finds the same entry.
        GameStoreId farm = activity.mPublishStore.findGameStoreIdForUrl(FARM_LINK + "?from=menu");
        assertEquals("com.telrolia.farm", farm.getAppPackage());
        assertEquals("market://details?id=com.telrolia.farm", farm.getStoreId());
        // A play_game URL absent from the config gives null.
        assertNull(activity.mPublishStore.findGameStoreIdForUrl("http://portal.example/play_game/unknown"));
        // A store made later (as AppRaterService makes one) answers before its own request returns.
        PublishStore later = new OperaStore(RuntimeEnvironment.getApplication());
        assertEquals("com.telrolia.farm", later.findGameStoreIdForUrl(FARM_LINK).getAppPackage());
    }

    @Test
    public void storeKeepsItsGamesWhenTheConfigRequestFails() {
        PublishStore store = new OperaStore(RuntimeEnvironment.getApplication()) {
            {
                // The instance initializer seeds the map, then feeds the callback a failed
                // response as if the config request had ended.
                getPublishedGames().put(FARM_LINK, new GameStoreId("com.telrolia.farm", "market://details?id=com.telrolia.farm"));
                // What android-query hands over for an unreachable server (and, with TRANSFORM_ERROR, for a body that is not JSON).
                jsonCallback(getPublishedGamesConfigUrl(), null, new AjaxStatus().code(AjaxStatus.NETWORK_ERROR));
            }
        };
        // The failed response left the earlier entry in place.
        assertEquals("com.telrolia.farm", store.findGameStoreIdForUrl(FARM_LINK).getAppPackage());
    }

    @Test
    public void referralUrlIsFetchedOnceTheLoginCookieIsSetAndShared() throws Exception {
        MainScreenActivity_ activity = launchMainScreen().get();
        CookieManager cookies = CookieManager.getInstance();
        // Set separately, the two cookies come back joined by "; ", the form AUTH_COOKIE_PATTERN
        // is matched against.
        cookies.setCookie("http://game-portal.example/", "a=1");
        cookies.setCookie("http://game-portal.example/", "remember_token2=5");
        assertEquals("a=1; remember_token2=5", cookies.getCookie("http://game-portal.example/"));

        // Finishing the portal page lets the app see the login cookie and request the referral
        // URL.
        finishPage(activity.mGameView.getWebView(), "http://game-portal.example/");
        waitFor(() -> GameState.getInstance().getReferenceUrlToShare() != null);

        // The expected invite URL carries the same 5 as the remember_token2 cookie set above.
        String url = "http://game-portal.example/invite/5/";
        assertEquals(url, GameState.getInstance().getReferenceUrlToShare());
        // NetworkUtils keeps it in the application's preference file, where it looks first on the next start.
        assertEquals(url, new GamePreferences_(activity.getApplicationContext()).urlToShare().get());
        // Choosing a share target starts a send whose text is share_text filled with the URL and
        // the app title.
        TelroliaShareActionProvider share = (TelroliaShareActionProvider) activity.mShareActionProvider;
        share.onShareTargetSelected(share, new Intent(Intent.ACTION_SEND));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.share_text, url, activity.getString(R.string.app_title)),
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loginCookieNeedsANumericRememberToken2AnywhereInTheCookies() {
        // Only a numeric remember_token2 matches, whether it ends the string or more cookies
        // follow; a non-numeric value or no token at all fails.
        assertTrue("a=1; remember_token2=5".matches(AuthUtils.AUTH_COOKIE_PATTERN));
        assertTrue("a=1; remember_token2=5; b=2".matches(AuthUtils.AUTH_COOKIE_PATTERN));
        assertFalse("a=1; remember_token2=abc".matches(AuthUtils.AUTH_COOKIE_PATTERN));
        assertFalse("a=1; b=2".matches(AuthUtils.AUTH_COOKIE_PATTERN));
    }

    @Test
    public void publishedGameLinkOpensItsStorePageWhenTheGameIsNotInstalled() throws Exception {
        MainScreenActivity_ activity = launchWithPublishedGames();

        // True means the app handled the tap rather than letting the web view load the link.
        assertTrue(tap(activity, FARM_LINK));

        // No farm activity is registered, so the store id from the config is opened.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.telrolia.farm"), store.getData());
        // After the store opens, the game view loads the analytics host taken from resources.
        assertEquals(activity.getString(R.string.telrolia_home_page_google_analytics_host),
                shadowOf(activity.mGameView.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void otherGameLinksOpenTheInstalledGameOrTheBrowserAndThisGamesOwnLinkStaysInTheWebView() throws Exception {
        MainScreenActivity_ activity = launchWithPublishedGames();
        // A launcher activity for the farm package, so the game counts as installed.
        ComponentName farmMain = new ComponentName("com.telrolia.farm", "com.telrolia.farm.Main");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(farmMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(farmMain, launcher);

        assertTrue(tap(activity, FARM_LINK));
        // Installed, so its launcher activity starts instead of the store.
        assertEquals(farmMain, shadowOf(activity).getNextStartedActivity().getComponent());

        String unknownGame = "http://portal.example/play_game/unknown";
        // Not in the config, so the link opens with ACTION_VIEW in a browser.
        assertTrue(tap(activity, unknownGame));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(unknownGame), browser.getData());

        // Built from the application context, the interceptor still opens the browser.
        new OtherGamesUrlInterceptor(RuntimeEnvironment.getApplication(), activity.mPublishStore).intercept(null, unknownGame);
        assertEquals(Uri.parse(unknownGame), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        // Published too, but it is this game: the web view loads it.
        String ownGame = activity.getString(R.string.play_game_url);
        tap(activity, ownGame);
        // Nothing is started outside the app; the link loads in the game view.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(ownGame, shadowOf(activity.mGameView.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void googlePlayLinkReportsTheDeviceOpensTheStoreAndGoesBack() throws Exception {
        MainScreenActivity_ activity = launchMainScreen().get();
        ShadowWebView webView = shadowOf(activity.mGameView.getWebView());
        // Two history entries, so the web view has a page to go back to.
        webView.pushEntryToHistory("http://game-portal.example/");
        webView.pushEntryToHistory("http://game-portal.example/games");
        String link = "https://play.google.com/store/apps/details?id=com.telrolia.farm";

        // The report's outcome is only logged, and the app turns logging off at start.
        Log.activateLogging();
        assertTrue(tap(activity, link));

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(link), store.getData());
        // The store opens with the tapped link and the web view steps back once.
        assertEquals(1, webView.getGoBackInvocations());
        // The device report runs in the background, and its success shows only in the log.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("Device ID sent to portal successfully")));
    }
}
