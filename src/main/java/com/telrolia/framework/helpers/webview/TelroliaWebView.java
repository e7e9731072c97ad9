/*
 * WebView that adds client-type and supported-login-method headers to every load and hides or
 * shows the action bar as the user scrolls, by posting HideActionBarEvent and ShowActionBarEvent
 * on the EventBus. A touch-down records the scroll baseline. onScrollChanged measures the distance
 * from that baseline in density-independent pixels and toggles the bar at most once per gesture,
 * because the just-animated flag is cleared only on the next touch-down.
 */
package com.telrolia.framework.helpers.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.telrolia.framework.R;
import com.telrolia.framework.event.HideActionBarEvent;
import com.telrolia.framework.event.ShowActionBarEvent;
import com.telrolia.framework.helpers.GameState;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class TelroliaWebView extends WebView {

	/**
	 * The two state markers are only compared for equality.
	 */
	private static final int ACTION_BAR_INVISIBLE = 0x102;

	private static final int ACTION_BAR_VISIBLE = 0x101;

	private static final float MAX_SCROOLBAR_OFFSET_DELTA = 30.f;

	/**
	 * The baseline dpi for one dp; field initializers run before the constructor body, so this
	 * value is already set when setUpDensity reads it.
	 */
	private float mDensityDpToDpiCoefficient = 160.f;
	private float mDensityDpiCoefficient;

	private int mCurrentActionBarState = ACTION_BAR_VISIBLE;
	private int mCurrentScrollY;

	private boolean mIsActionBarJustAnimated = false;

	private static final String EXTRA_HEADER_CLIENT_TYPE = "Client-Type";
	private static final String EXTRA_HEADER_SUPPORTED_LOGIN_METHODS = "SUPPORTED-LOGIN-METHODS";

	public TelroliaWebView(Context context) {
		super(context);
		setUpDensity(context);
	}

	public TelroliaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUpDensity(context);
	}

	public static void loadUrlWithExtraHeaders(WebView webView, String url) {
		Log.i("loadUrlWithExtraHeaders " + url);
		Map<String, String> extraHeaders = new HashMap<String, String>();
		// The header values are read from a string resource and from GameState at load time, so a
		// change in the supported methods applies to the next load.
		String androidClientTypeForTime2Play = webView.getContext().getString(R.string.client_type_android);
		extraHeaders.put(EXTRA_HEADER_CLIENT_TYPE, androidClientTypeForTime2Play);
		extraHeaders.put(EXTRA_HEADER_SUPPORTED_LOGIN_METHODS, GameState.getInstance().getSupportedLoginMethods());
		webView.loadUrl(url, extraHeaders);
	}

	@Override
	public void loadUrl(String url) {
		// Sending the plain loadUrl through here gives direct calls the same headers as
		// intercepted links.
		loadUrlWithExtraHeaders(this, url);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mCurrentScrollY = getScrollY();
			mIsActionBarJustAnimated = false;
			// Touching at the top of the page brings a hidden bar back.
			if (getScrollY() == 0 && mCurrentActionBarState != ACTION_BAR_VISIBLE) {
				showActionBar();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		int scrollY = getScrollY();
		// Positive when the view has scrolled up since touch-down. Example: at 320 dpi the
		// coefficient is 2, so scrolling 80 px down gives -40 dp, which passes -30 and hides the
		// bar.
		float deltaY = (mCurrentScrollY - scrollY) / mDensityDpiCoefficient;

		// After one show or hide, further scrolling in the same gesture changes nothing.
		if (!mIsActionBarJustAnimated) {
			if (deltaY < -MAX_SCROOLBAR_OFFSET_DELTA && mCurrentActionBarState != ACTION_BAR_INVISIBLE) {
				hideActionBar();
			} else if ((deltaY > MAX_SCROOLBAR_OFFSET_DELTA || scrollY == 0)
					&& mCurrentActionBarState != ACTION_BAR_VISIBLE) {
				showActionBar();
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	private void showActionBar() {
		mCurrentActionBarState = ACTION_BAR_VISIBLE;
		mIsActionBarJustAnimated = true;
		EventBus.getDefault().post(new ShowActionBarEvent());
	}

	private void hideActionBar() {
		mCurrentActionBarState = ACTION_BAR_INVISIBLE;
		mIsActionBarJustAnimated = true;
		EventBus.getDefault().post(new HideActionBarEvent());
	}

	private void setUpDensity(Context context) {
		mDensityDpiCoefficient = context.getResources().getDisplayMetrics().densityDpi / mDensityDpToDpiCoefficient;
	}

}
