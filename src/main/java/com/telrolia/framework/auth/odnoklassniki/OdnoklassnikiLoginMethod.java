/*
 * Adapts the Odnoklassniki SDK to the app's LoginMethod contract. The constructor builds the SDK
 * instance and registers this object as its token listener, so SDK results come back through
 * onSuccess, onCancel and onError and are passed on to the OnLoginFinishedListener.
 * launchLoginFlow starts interactive authorization and sets a flag so the next tryToLogin call
 * does nothing. Otherwise tryToLogin refreshes a stored token or reports failure at once.
 */
package com.telrolia.framework.auth.odnoklassniki;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.telrolia.framework.R;
import com.telrolia.framework.auth.LoginMethod;
import com.telrolia.framework.auth.OnLoginFinishedListener;
import com.telrolia.framework.helpers.AnalyticsHelper;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkTokenRequestListener;

public class OdnoklassnikiLoginMethod implements LoginMethod, OkTokenRequestListener {

    public static final String ID = "od";
    private Context mContext;
    private OnLoginFinishedListener mListener;
    private Odnoklassniki mOdnoklassniki;

    // set when the login flow is launched, so the next tryToLogin call is skipped once
    private boolean isFirstLogin = false;

    public OdnoklassnikiLoginMethod(FragmentActivity context, OnLoginFinishedListener listener) {
        mContext = context;
        mListener = listener;

        // The app id, secret key and public key are read from string resources, so credentials
        // change in resources, not in code.
        mOdnoklassniki = Odnoklassniki.createInstance(context, mContext.getString(R.string.odnoklassniki_app_id),
                mContext.getString(R.string.odnoklassniki_secret_key),
                mContext.getString(R.string.odnoklassniki_public_key));
        // This registration is how the SDK's results reach the three callbacks below.
        mOdnoklassniki.setTokenRequestListener(this);
    }
    //region ------------------------------- Overrides -------------------------------

    @Override
    public void onSuccess(String accessToken) {
        AnalyticsHelper.logEvent("ui_event", "social_login", "Odnoklassniki Plus login successful");
        // The raw token goes to onAccessTokenReceived first, then onLoginSuccessful gets true and
        // the token the SDK currently holds.
        mListener.onAccessTokenReceived(accessToken);
        mListener.onLoginSuccessful(true, mOdnoklassniki.getCurrentAccessToken());
    }

    @Override
    public void onCancel() {
        mListener.onLoginCancelled();
    }

    @Override
    public void onError() {
        AnalyticsHelper.logEvent("ui_event", "social_login",
                String.format("Odnoklassniki Plus login failed, error: %s", "token request failed"));
        // A failed token request passes false as the first argument, while the no-token case in
        // tryToLogin passes true.
        mListener.onLoginFailed(false, mContext.getString(R.string.login_failed_unknown));
    }
    @Override
    public void dismiss() {
    }

    @Override
    public String getId() {
        return ID;
    }
    //endregion

    //region ------------------------------- Public -------------------------------
    @Override
    public void tryToLogin() {
        // After launchLoginFlow the first call only clears the flag, so that flow's outcome
        // arrives solely through the SDK callbacks. For example, launchLoginFlow then tryToLogin
        // does nothing, and a second tryToLogin refreshes or fails.
        if (isFirstLogin) {
            isFirstLogin = false;
        } else {
            if (mOdnoklassniki.hasAccessToken()) {
                // Nothing is returned here; any result of the refresh arrives through the
                // registered listener callbacks.
                mOdnoklassniki.refreshToken(mContext);
            } else {
                mListener.onLoginFailed(true, mContext.getString(R.string.login_failed_unknown));
            }
        }
    }

    @Override
    public void launchLoginFlow() {
        isFirstLogin = true;
        AnalyticsHelper.logEvent("ui_event", "social_login", "Odnoklassniki Plus login started");
        // The flag is set before the request so a tryToLogin made while this flow runs is skipped.
        // The request asks for the single "VALUABLE ACCESS" permission and passes false as its
        // second argument.
        mOdnoklassniki.requestAuthorization(mContext, false, new String[]{"VALUABLE ACCESS"});
    }
    //endregion
}
