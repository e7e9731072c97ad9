/*
 * Builds login method objects from a network id and sends the social sign-in request to the
 * portal, retrying it when it fails. performLogin formats the request URL, and postLoginRequest
 * starts attempt 1. Each attempt sends an asynchronous JSON request through AQuery, and its
 * callback goes to processResponse. On HTTP 200 with status "success", processResponse copies
 * cookies into the GameView and loads the last visited URL; any other outcome starts the next
 * attempt. Once the attempt count passes REQUEST_LOGIN_RETRY_COUNT, an AuthLoginFailedEvent is
 * posted on the default EventBus instead.
 */
package com.telrolia.framework.auth;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.R;
import com.telrolia.framework.auth.gplus.GooglePlusLoginMethod;
import com.telrolia.framework.auth.odnoklassniki.OdnoklassnikiLoginMethod;
import com.telrolia.framework.event.AuthLoginFailedEvent;
import com.telrolia.framework.helpers.AnalyticsHelper;
import com.telrolia.framework.helpers.TelroliaUtils;
import com.telrolia.framework.widget.GameView;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for login methods.
 */
public class LoginMethodHelper {

    /**
     * Total number of attempts, not extra retries: attempts 1 and 2 are sent, and reaching attempt
     * 3 posts the failure event.
     */
    private static final int REQUEST_LOGIN_RETRY_COUNT = 2;
    /**
     * Passed to AjaxCallback.timeout, which takes milliseconds, so each attempt waits up to 30
     * seconds.
     */
    private static final int REQUEST_LOGIN_TIMEOUT = 30000;
    private static final String PARAM_STATUS = "status";
    private static final String PARAM_STATUS_SUCCESS = "success";

    public static LoginMethod createLoginMethod(String networkId, FragmentActivity activity,
            OnLoginFinishedListener onLoginFinishedListener) {
        LoginMethod loginMethod;
        // Ids are compared case-insensitively, so "GP" also selects Google+; an unknown or null id
        // throws NoSuchLoginMethodException.
        if (GooglePlusLoginMethod.ID.equalsIgnoreCase(networkId)) {
            loginMethod = new GooglePlusLoginMethod(activity, onLoginFinishedListener);
        } else if (OdnoklassnikiLoginMethod.ID.equalsIgnoreCase(networkId)) {
            loginMethod = new OdnoklassnikiLoginMethod(activity, onLoginFinishedListener);
        } else {
            throw new NoSuchLoginMethodException(networkId);
        }
        return loginMethod;
    }

    public static void performLogin(GameView view, String authToken, String networkId, String gameId, Context context) {
        String loginUrl = String.format("https://game-portal.example/sign_in_from_social?access_token=%s&provider=%s&game=%s",
                authToken, networkId, gameId);
        postLoginRequest(loginUrl, view, context);
    }

    private static void postLoginRequest(final String url, final GameView view, final Context context) {
        // aq.ajax only queues the request, so the analytics event below is logged before any
        // response arrives.
        postLoginRequestWithRetry(1, url, view, context);
        AnalyticsHelper.logEvent("internal_event", "social_login", "Social login started");
    }

    private static void postLoginRequestWithRetry(final int retryCount, final String url, final GameView view, final Context context) {

        // retryCount is the 1-based number of the attempt about to be made, for example 3 once two
        // attempts have failed.
        if (retryCount > REQUEST_LOGIN_RETRY_COUNT) {
            AnalyticsHelper.logEvent("internal_event", "social_login", "Social login faild after retryes");
            AuthLoginFailedEvent loginFailedEvent = new AuthLoginFailedEvent(url);
            EventBus.getDefault().post(loginFailedEvent);
        } else {
            AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    // The url here is the callback's own parameter, which shadows the outer one,
                    // and it is the URL used for any retry.
                    processResponse(json, status, view, context, retryCount, url);
                }
            };
            callback.url(url).type(JSONObject.class).timeout(REQUEST_LOGIN_TIMEOUT);
            // Cookies are synced onto the callback before aq.ajax sends it, so this call must stay
            // ahead of the request.
            TelroliaUtils.syncCookies(context, callback);

            AQuery aq = new AQuery(context);
            aq.ajax(callback);
        }
    }

    static void processResponse(JSONObject json, AjaxStatus status, final GameView view, final Context context,
            int retryCount, String url) {
        // Incremented once up front, so every retry branch below passes the next attempt number; a
        // response to attempt 2 leads to attempt 3 and therefore to the failure event.
        retryCount++;
        if (json == null) {
            Log.e("Login failed, JSON returned from server is null, error: " + status.getError());
            postLoginRequestWithRetry(retryCount, url, view, context);
        } else {
            try {
                // This is read before the HTTP code is checked, so JSON without a status field
                // goes to the JSONException branch even on a non-200 code.
                String responseStatus = json.getString(PARAM_STATUS);
                if (200 == status.getCode()) {
                    if (PARAM_STATUS_SUCCESS.equalsIgnoreCase(responseStatus)) {
                        String lastVisitedUrl = context.getString(R.string.last_visited_url);
                        // Response cookies are copied into the WebView before loadUrl, so the page
                        // loads with them.
                        TelroliaUtils.updateWebViewCookies(status, view);
                        view.loadUrl(lastVisitedUrl);
                    } else {
                        // A 200 response whose status is anything other than "success" is retried
                        // without logging.
                        postLoginRequestWithRetry(retryCount, url, view, context);
                    }
                } else {
                    Log.e("Response returned with status code " + status.getCode());
                    postLoginRequestWithRetry(retryCount, url, view, context);
                }
            } catch (JSONException e) {
                Log.e("Failed to parse response JSON");
                postLoginRequestWithRetry(retryCount, url, view, context);
            }
        }
    }
}
