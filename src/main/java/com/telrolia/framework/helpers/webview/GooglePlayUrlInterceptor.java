/*
 * Handles Play Store app-page links. It reports the device's ANDROID_ID to the portal in a
 * background AndroidQuery request that carries the web view's cookies, opens the link with
 * ACTION_VIEW and posts GoBackOrReloadWebViewEvent. The outcome of the portal request is only
 * logged by jsonCallback and does not change what intercept returns.
 */
package com.telrolia.framework.helpers.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings.Secure;
import android.webkit.WebView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.event.GoBackOrReloadWebViewEvent;
import com.telrolia.framework.helpers.TelroliaUtils;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayUrlInterceptor extends BaseUrlInterceptor {

	private static final String URL_TO_CALL_PREFIX = "https://portal.example/google_play_ads/update_ad_by_uid?uid=";
	private static final String URL_TO_INTERCEPT_PREFIX = "https://play.google.com/store/apps/details?id=";

	private static final String RESPONCE_SUCCESS = "success";
	private static final String RESPONCE_STATUS_FIELD = "status";
	private static final int RESPONCE_SUCCESS_CODE = 200;

	/**
	 * Thirty seconds for the portal request.
	 */
	private static final int AJAX_REQUEST_TIMEOUT_MILISECONDS = 1000 * 30;

	private Context mContext;

	public GooglePlayUrlInterceptor(Context context) {
		super(50);
		mContext = context;
	}

	@Override
	public boolean isApplicable(String url) {
		return url.startsWith(URL_TO_INTERCEPT_PREFIX);
	}

	@Override
	public boolean intercept(WebView view, String url) {
		super.intercept(view, url);
		AQuery query = new AQuery(mContext);

		// The portal URL is the fixed prefix followed by the device ID as the uid parameter.
		String urlToCall = URL_TO_CALL_PREFIX + getDeviceID();
		AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				jsonCallback(url, object, status);
				super.callback(url, object, status);
			};
		};
		// The URL is set here, before syncCookies, because syncCookies looks up cookies for
		// request.getUrl().
		ajaxCallback.url(urlToCall).type(JSONObject.class).timeout(AJAX_REQUEST_TIMEOUT_MILISECONDS);
		// The portal request carries the WebView's session cookies, so it goes over HTTPS.
		TelroliaUtils.syncCookies(mContext, ajaxCallback);
		// Runs asynchronously, so the store is opened without waiting for the reply.
		query.ajax(ajaxCallback);

		openGameInStore(url);
		EventBus.getDefault().post(new GoBackOrReloadWebViewEvent());

		// Always true, even if the portal call later fails or no activity handles the link.
		return true;
	}

	protected void jsonCallback(String url, JSONObject object, AjaxStatus status) {
		// Success needs both HTTP 200 and a JSON "status" of "success"; a null body or a missing
		// field counts as failure.
		if (HttpURLConnection.HTTP_OK == status.getCode() && isResponceSeccessful(object)) {
			Log.i("Device ID sent to portal successfully");
		} else {
			Log.e("Failed to sent device ID to portal, responce returned with status code" + status.getCode());
		}
	}

	private String getDeviceID() {
		return Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID);
	}

	private void openGameInStore(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// The flag is needed to start an activity from a context that may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			Log.e("Failed to start ACTION_VIEW activity for url: " + url);
		}
	}

	private boolean isResponceSeccessful(JSONObject responce) {
		boolean isResponceSuccessful = false;
		if (responce != null) {
			try {
				isResponceSuccessful = responce.getString(RESPONCE_STATUS_FIELD).equals(RESPONCE_SUCCESS);
			} catch (JSONException e) {
			}
		}
		return isResponceSuccessful;
	}

	@Override
	public boolean stopProcessing() {
		// Returning false lets later applicable interceptors see the URL as well.
		return false;
	}
}
