package com.telrolia.framework.helpers.webview;

import android.webkit.WebView;

public interface UrlLoadInterceptManager {

    /**
     * @return true when an interceptor handled the url, so the web view does not load it
     */
    boolean interceptUrlLoading(WebView view, String url);
}
