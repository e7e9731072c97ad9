/*
 * Turns billing links into a PerformPaymentEvent carrying the full URL, but only while GameState
 * reports in-app billing as supported.
 */
package com.telrolia.framework.helpers.webview;

import android.webkit.WebView;

import com.telrolia.framework.event.PerformPaymentEvent;
import com.telrolia.framework.helpers.GameState;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

public class PaymentsUrlInterceptor extends BaseUrlInterceptor {

	private final static String CONFIG_IAB_URL_PATTERN = "http://portal.example/billing";

	public PaymentsUrlInterceptor() {
		super(50);
	}

	@Override
	public boolean isApplicable(String url) {
		return url.startsWith(PaymentsUrlInterceptor.CONFIG_IAB_URL_PATTERN);
	}

	@Override
	public boolean intercept(WebView view, String url) {
		boolean isIntercepted = false;
		if (GameState.getInstance().isIabSupported()) {
			super.intercept(view, url);
			if (url.startsWith(CONFIG_IAB_URL_PATTERN)) {
				EventBus.getDefault().post(new PerformPaymentEvent(url));
				isIntercepted = true;
			}
		} else {
			// With billing off it returns false, so the web view loads the link unless a later
			// interceptor claims it.
			Log.i("InApp billing is disabled, skipping url: " + url);
		}
		return isIntercepted;
	}

	@Override
	public boolean stopProcessing() {
		return false;
	}
}
