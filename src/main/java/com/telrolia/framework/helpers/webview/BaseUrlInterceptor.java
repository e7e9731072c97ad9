/*
 * Base for URL interceptors that stores a fixed priority, orders interceptors by ascending
 * priority and logs each interception; its intercept returns false, so subclasses call it for the
 * log line and return their own result.
 */
package com.telrolia.framework.helpers.webview;

import android.webkit.WebView;

import de.akquinet.android.androlog.Log;

public abstract class BaseUrlInterceptor implements UrlInterceptor {

	protected final int priority;

	public BaseUrlInterceptor(int priority) {
		this.priority = priority;
	}

	@Override
	public int compareTo(UrlInterceptor another) {
		return getPriority() - another.getPriority();
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public boolean intercept(WebView view, String url) {

		Log.i(String.format("Url [%s] intercepted by %s, priority: %s", url, this.getClass().getSimpleName(), priority));
		return false;
	}
}
