package com.telrolia.framework.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as the device would: from the launcher activity, with the test playing the parts
 * Robolectric has no engine for (the web view's page loads, the window focus).
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Launches the splash screen and follows it to the main screen. */
    public static ActivityController<MainScreenActivity_> launchMainScreen() {
        SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        idleFor(2);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainScreenActivity_> controller = Robolectric.buildActivity(MainScreenActivity_.class, next);
        return controller.setup();
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the condition holds, for background work (network, billing). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Plays the web engine: the page at the url starts, enters the history and finishes. */
    public static void finishPage(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.doUpdateVisitedHistory(webView, url, false);
        client.onPageFinished(webView, url);
    }

    /** The options menu as the window builds it. */
    public static MenuBuilder optionsMenu(MainScreenActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }
}
