/*
 * Runs the app once from its launcher activity and prints what it shows instead of asserting, so
 * the test fails only on an exception, such as a NullPointerException when the splash started
 * nothing. The splash is built and idled, and the intent it started is used to build the main
 * screen. The test waits until the published games are loaded before reading the title, the web
 * view's last URL and headers, the options menu and the game keys.
 */
package com.telrolia.framework.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import com.telrolia.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubs.portal.PortalStandIn;

/**
 * The start: launches the app from its launcher activity under Robolectric, with the portal
 * stand-in running, and prints what the main screen shows. Run with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PortalStandIn.start();
        SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        AppTestSupport.idleFor(2);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash shown, then started: " + next.getComponent().getClassName());

        // Building from the splash's own intent gives the main screen whatever extras the splash
        // put into it.
        MainScreenActivity_ main = Robolectric.buildActivity(MainScreenActivity_.class, next).setup().get();
        ShadowWebView webView = shadowOf((WebView) main.findViewById(R.id.webview));
        // The prints that follow run only after the games map is non-empty, so they show the
        // loaded state.
        AppTestSupport.waitFor(() -> !main.mPublishStore.getPublishedGames().isEmpty());
        System.out.println("Main screen title: " + main.getTitle());
        System.out.println("Loaded URL: " + webView.getLastLoadedUrl());
        System.out.println("Headers: " + webView.getLastAdditionalHttpHeaders());
        Menu menu = AppTestSupport.optionsMenu(main);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // The first title gets no separator, so three items print as "A, B, C".
            items.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Menu: " + items);
        System.out.println("Published games: " + main.mPublishStore.getPublishedGames().keySet());
    }
}
