package com.telrolia.framework.helpers;

import android.content.Context;
import android.net.ConnectivityManager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.R;

import de.akquinet.android.androlog.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class NetworkUtils {

    /** Ping result code: Success */
    public static final String PING_SUCCESS_RESULT = "SUCCESS";

    /** Ping result code: Failed */
    public static final String PING_FAILED_RESULT = "FAILED";

    /** Timeout for request to get referal link */
    private static final int REQUEST_REFERAL_TIMEOUT = 30000;

    /** General pattern to check referal link */
    private static final String REFERAL_URL_MATCH_PATTERN = "[a-zA-z]+/[0-9]+/?";
    /** Alternate pattern to check referal link */
    private static final String ALTERNATE_REFERAL_URL_MATCH_PATTERN = "[\\\\?]{1}ref=[0-9]+/?";
    /** Pattern to check profile referral link */
    private static final String KAFESHKA_URL_MATCH_PATTERN = "profile/referral\\?id=\\d+";

    public static final String DEFAULT_PING_URL = "http://www.google.com";

    /**
     * If no reference url is stored in preferences, request it for the logged user asynchronously; otherwise put the
     * stored one into the application game state.
     *
     * @see #setUrlToShareFromCallback
     */
    public static void requestShareUrl(final Context context) {
        final GamePreferences_ preferences = new GamePreferences_(context);

        String urlToShare = preferences.urlToShare().get();
        // Requests a new url only when the stored one is blank; the stored default is "", so first
        // use always requests.
        if (urlToShare != null && urlToShare.trim().equals("")) {
            Log.i("NetworkUtils.requestShareUrl() called");
            AjaxCallback<String> cb = new AjaxCallback<String>() {

                @Override
                public void callback(String url, String sharedUrl, AjaxStatus status) {
                    // Runs after the request completes, so the url can reach GameState well after
                    // requestShareUrl returns.
                    setUrlToShareFromCallback(url, sharedUrl, status, context, preferences);
                }

            };

            cb.url(context.getString(R.string.url_get_share_url)).type(String.class).timeout(REQUEST_REFERAL_TIMEOUT);
            TelroliaUtils.syncCookies(context, cb);
            new AQuery(context).ajax(cb);
        } else {
            // Throws IllegalArgumentException if GameState does not yet mark the user as
            // authorized.
            GameState.getInstance().setReferenceUrlToShare(urlToShare);
        }

    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Set reference url of user to share. If response is not valid, it will be logged into analytics.
     *
     * @param url         requested url
     * @param sharedUrl   url to share
     * @param status      request status
     * @param context     context to read resources
     * @param preferences preferences to store the url in
     */
    static void setUrlToShareFromCallback(String url, String sharedUrl, AjaxStatus status, Context context, GamePreferences_ preferences) {
        if (isShareUrlOk(sharedUrl, status, context)) {
            Log.i("Got reference url to share for user: " + sharedUrl);
            // The user may have been logged out while the request was pending.
            if (GameState.getInstance().isIsUserAuthorized()) {
                GameState.getInstance().setReferenceUrlToShare(sharedUrl);
            }
            // Persisted so later requestShareUrl calls skip the request.
            preferences.urlToShare().put(sharedUrl);
        } else {
            Log.w("Failed attempt to get reference url to share for user, response: " + sharedUrl);
            if (sharedUrl != null && sharedUrl.length() > 500) {
                sharedUrl = sharedUrl.substring(0, 500);
            }
            AnalyticsHelper.logError("Failed to get share url", "Response: " + sharedUrl
                            + ", Statuscode: " + status.getCode() + ", error message: " + status.getError(),
                    false);
        }
    }

    /**
     * Checks if we got a valid share url. Url should exist, status should be 200, url should match a pattern.
     */
    private static boolean isShareUrlOk(String sharedUrl, AjaxStatus status, Context context) {
        String baseUrl = context.getString(R.string.get_share_base_url);
        // baseUrl is joined into the regex as is, so any regex characters in it act as pattern
        // syntax.
        String urlPattern = baseUrl + REFERAL_URL_MATCH_PATTERN;
        String alternateUrlPattern = baseUrl + ALTERNATE_REFERAL_URL_MATCH_PATTERN;
        String kafeshkaUrlPattern = baseUrl + KAFESHKA_URL_MATCH_PATTERN;

        boolean isStatusOk = (200 == status.getCode());
        boolean isUrlExists = (sharedUrl != null);
        // matches needs the whole string to fit. With base B: "Bgame/42/" fits the first pattern,
        // "B?ref=42" the second, "Bprofile/referral?id=42" the third.
        boolean isUrlMatches = isUrlExists
                && (sharedUrl.matches(urlPattern) || sharedUrl.matches(alternateUrlPattern) || sharedUrl.matches(kafeshkaUrlPattern));

        return isStatusOk && isUrlExists && isUrlMatches;
    }

    /**
     * Checks internet connection by requesting content of the default ping url.
     */
    public static boolean checkInternetConnectionByPing() {
        // Performs blocking network I/O, so this must run off the main thread.
        boolean result = false;
        try {
            URL url = new URL(DEFAULT_PING_URL);
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            urlc.getContent();
            result = true;
        } catch (UnknownHostException ex) {
            // A failed DNS lookup, the usual sign of no connection, lands here; other I/O errors
            // are handled the same way below.
            Log.d("Check internet available exception: " + ex.toString());
        } catch (IOException ex) {
            Log.d("Check internet available exception: " + ex.toString());
        }
        return result;
    }

}
