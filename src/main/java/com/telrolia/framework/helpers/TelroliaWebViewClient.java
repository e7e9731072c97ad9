/*
 * WebViewClient that sends every link the page follows through the URL intercept manager, reports
 * page lifecycle events to registered GameViewStateListener objects, logs navigation and errors to
 * analytics, and updates GameState with the user's authorization after each page. onPageStarted
 * records the start URL, and onPageFinished compares it with the final URL to decide whether the
 * load was a redirect; hideT2PBanner later reads that flag. A load error sends the view to a
 * failure page, which is kept out of the default history handling.
 */
package com.telrolia.framework.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrolia.framework.R;
import com.telrolia.framework.helpers.webview.TelroliaWebView;
import com.telrolia.framework.helpers.webview.UrlLoadInterceptManager;
import com.telrolia.framework.widget.GameViewStateListener;

import de.akquinet.android.androlog.Log;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * WebViewClient more suited for Telrolia
 */
public class TelroliaWebViewClient extends WebViewClient {

	protected static final String TAG = "webView";

	public static final long MAX_CACHE_SIZE = 10 * 1024;

	/**
	 * A javascript: URL built on the first getScriptHideBanner call and cached after that.
	 */
	protected String mScriptHidet2PBanner;

	/**
	 * Set in onPageStarted and compared with the finished URL in onPageFinished.
	 */
	protected String mStartUrl;

	/**
	 * Listeners are notified in registration order; the list allows duplicates, and remove drops
	 * only the first match.
	 */
	private List<GameViewStateListener> mListeners = new ArrayList<GameViewStateListener>();
	protected boolean mIsRedirect;

	protected Context mContext;
	protected Resources mResources;

	protected UrlLoadInterceptManager mInterceptManager;

	@Inject
	public TelroliaWebViewClient(Context context, UrlLoadInterceptManager interceptManager) {
		mContext = context;
		mInterceptManager = interceptManager;
		mResources = mContext.getResources();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.i(TAG, "onPageStarted, url = " + url);
		mStartUrl = url;
		for (GameViewStateListener listener : mListeners) {
			listener.onViewLoadingStarted(view, url);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.w("++++++++ shouldOverrideUrlLoading called, url = " + url);

		boolean isUrlIntercepted = mInterceptManager.interceptUrlLoading(view, url);
		// A URL that no interceptor claims is loaded again with the client-type and login-method
		// headers.
		if (!isUrlIntercepted) {
			TelroliaWebView.loadUrlWithExtraHeaders(view, url);
		}
		// Always true, so the WebView never loads a link by itself; every navigation goes through
		// the manager or through loadUrlWithExtraHeaders.
		return true;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		Log.i(TAG, "doUpdateVisitedHistory, url = " + url);
		AnalyticsHelper.logViewChange(String.format("Go to page [%s]", TelroliaUtils.getRelativePath(url)));
		for (GameViewStateListener listener : mListeners) {
			listener.onUpdateVisitedHistory(view, url, isReload);
		}
		String failurePageUrl = view.getContext().getString(R.string.load_failure_url);
		// Listeners still see the failure page, but it is not passed on to the default history
		// handling.
		if (!failurePageUrl.equals(url)) {
			super.doUpdateVisitedHistory(view, url, isReload);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.i(TAG, "onReceivedError, url = " + failingUrl + ", description = " + description);
		AnalyticsHelper.logError("Page load problem",
				"failed to load url: " + failingUrl + ", reason: " + description, false);
		for (GameViewStateListener listener : mListeners) {
			listener.onReceivedError(view, failingUrl, description);
		}
		String failurePageUrl = view.getContext().getString(R.string.load_failure_url);
		// Replaces the broken page with the failure page from resources, which
		// doUpdateVisitedHistory then holds back from the default history handling.
		view.loadUrl(failurePageUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i(TAG, "onPageFinished, url = " + url);

		// A load that finishes on a different URL than it started on counts as a redirect, e.g. a
		// load that starts at /login and ends at /home sets the flag.
		mIsRedirect = !mStartUrl.equals(url);
		// GameState is updated before the listeners run, so they see the new authorization state.
		updateGameState(view.getContext().getApplicationContext(), url);
		for (GameViewStateListener listener : mListeners) {
			listener.onViewLoadingFinished(view, url, mIsRedirect);
		}
		super.onPageFinished(view, url);
	}

	public boolean addViewStateListener(GameViewStateListener listener) {
		return mListeners.add(listener);
	}

	public boolean removeViewStateListener(GameViewStateListener listener) {
		return mListeners.remove(listener);
	}

	protected void hideT2PBanner(WebView view) {
		// Skipped after a redirect, when the finished page is not the one that was requested.
		if (!mIsRedirect) {
			view.loadUrl(getScriptHideBanner());
		}
	}

	protected void updateGameState(Context context, String url) {

		GameState appState = GameState.getInstance();
		boolean isAuthorized = checkIfUserIsAuthorized(url);

		appState.setIsUserAuthorized(isAuthorized);
		Log.i("User is authorized = " + isAuthorized);
		// The share URL is requested only once the user is authorized and none is stored yet.
		if (isAuthorized && appState.getReferenceUrlToShare() == null) {
			NetworkUtils.requestShareUrl(context);
		}
	}

	protected boolean checkIfUserIsAuthorized(String url) {
		return AuthUtils.isAuthorizedUser(url);
	}

	private String getScriptHideBanner() {
		if (mScriptHidet2PBanner == null) {
			mScriptHidet2PBanner = loadScript(R.raw.script_hide_t2p_banner);
		}
		return mScriptHidet2PBanner;
	}

	private String loadScript(int scriptId) {
		StringBuilder builder = new StringBuilder();
		// Wraps the raw script in a block after the javascript: scheme, so that loadUrl runs it
		// inside the page.
		builder.append("javascript:").append(" {\n");

		builder.append(TelroliaUtils.loadRawTextFile(mResources, scriptId));

		builder.append("}");

		return builder.toString();
	}

}
