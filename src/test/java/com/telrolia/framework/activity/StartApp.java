package com.telrolia.framework.activity;

import com.telrolia.framework.R;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash shown, then started: " + next.getComponent().getClassName());

        MainScreenActivity_ main = Robolectric.buildActivity(MainScreenActivity_.class, next).setup().get();
        ShadowWebView webView = shadowOf((WebView) main.findViewById(R.id.webview));
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && main.mPublishStore.getPublishedGames().isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("Main screen title: " + main.getTitle());
        System.out.println("Loaded URL: " + webView.getLastLoadedUrl());
        System.out.println("Headers: " + webView.getLastAdditionalHttpHeaders());
        Menu menu = AppTestSupport.optionsMenu(main);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            items.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Menu: " + items);
        System.out.println("Published games: " + main.mPublishStore.getPublishedGames().keySet());
    }
}
