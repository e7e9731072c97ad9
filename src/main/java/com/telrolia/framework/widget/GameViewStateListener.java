package com.telrolia.framework.widget;

import android.webkit.WebView;

/**
 * Receives the loading events of the game view's web view.
 */
public interface GameViewStateListener {

    void onViewLoadingStarted(WebView view, String url);

    /**
     * @param isRedirect true when the finished url differs from the started one
     */
    void onViewLoadingFinished(WebView view, String url, boolean isRedirect);

    void onReceivedError(WebView view, String failingUrl, String description);

    void onUpdateVisitedHistory(WebView view, String url, boolean isReload);
}
