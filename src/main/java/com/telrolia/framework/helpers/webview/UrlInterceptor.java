package com.telrolia.framework.helpers.webview;

import android.webkit.WebView;

/**
 * Handles the loading of the urls it is applicable to instead of the web view.
 */
public interface UrlInterceptor extends Comparable<UrlInterceptor> {

    boolean isApplicable(String url);

    /**
     * @return true when the url was handled and the web view should not load it
     */
    boolean intercept(WebView view, String url);

    /**
     * @return true when no interceptor after this one should see the url
     */
    boolean stopProcessing();

    int getPriority();
}
