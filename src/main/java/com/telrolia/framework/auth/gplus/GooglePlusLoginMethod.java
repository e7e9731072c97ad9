/*
 * Google+ LoginMethod that drives sign-in through a PlusClientFragment and reports the outcome to
 * an OnLoginFinishedListener. launchLoginFlow asks the fragment to sign in, and results come back
 * through the public handle methods. A connected client has its account's token fetched on a
 * background thread, which then reports success or failure. mIsInitialLoginInProgress is set by
 * tryToLogin and cleared after each sign-in outcome. It is passed to the listener so the listener
 * can tell whether a result belongs to that first attempt. dismiss removes the fragment from the
 * activity.
 */
package com.telrolia.framework.auth.gplus;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.PlusClient;
import com.telrolia.framework.R;
import com.telrolia.framework.auth.LoginMethod;
import com.telrolia.framework.auth.OnLoginFinishedListener;
import com.telrolia.framework.helpers.AnalyticsHelper;

import de.akquinet.android.androlog.Log;

/**
 * Google+ login method.
 */
public class GooglePlusLoginMethod implements LoginMethod {

    /**
     * Matched case-insensitively by LoginMethodHelper.createLoginMethod.
     */
    public static final String ID = "gp";
    /**
     * Passed to signIn and checked again in handleActivityResult to recognise a cancelled sign-in.
     */
    public static final int REQUEST_CODE_PLUS_CLIENT_FRAGMENT = 512;

    OnLoginFinishedListener mListener;
    Activity mActivity;
    /**
     * True from tryToLogin until the next sign-in success or failure, and passed as the first
     * argument of the listener's success and failure callbacks.
     */
    boolean mIsInitialLoginInProgress = false;

    private PlusClientFragment mPlus;

    public GooglePlusLoginMethod(FragmentActivity activity, OnLoginFinishedListener onLoginFinishedListener) {
        this.mActivity = activity;
        this.mListener = onLoginFinishedListener;

        // The fragment is obtained here, so it exists before launchLoginFlow or any result handler
        // uses it.
        mPlus = PlusClientFragment.getPlusClientFragment(activity, GooglePlusAuthUtil.SCOPES,
                GooglePlusAuthUtil.VISIBLE_ACTIVITIES);
    }

    @Override
    public void tryToLogin() {
        // Only marks the attempt as initial and does not start a sign-in by itself.
        mIsInitialLoginInProgress = true;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void launchLoginFlow() {
        AnalyticsHelper.logEvent("ui_event", "social_login", "Google Plus login started");
        mPlus.signIn(REQUEST_CODE_PLUS_CLIENT_FRAGMENT);
    }

    public void handleOnSignIn(final PlusClient plusClient) {
        // A sign-in callback with a disconnected client is treated as a failure with the generic
        // message.
        if (plusClient.isConnected()) {
            AnalyticsHelper.logEvent("ui_event", "social_login", "Google Plus login successful");
            loadAuthTokenAsync(plusClient.getAccountName());

        } else {
            AnalyticsHelper.logEvent("ui_event", "social_login", String.format("Google Plus login failed, error: %s",
                    "Signed In but not connected"));
            mListener.onLoginFailed(mIsInitialLoginInProgress, mActivity.getString(R.string.gplus_error_sign_in_failed));
        }
        // Cleared on both branches; the token thread has already copied the flag, so clearing it
        // here does not affect that thread's callback.
        mIsInitialLoginInProgress = false;
    }

    public void handleOnSignInFailed(ConnectionResult connectionResult) {
        // The code's constant name goes to analytics and the log, and the listener gets the
        // localized text from getErrorMessage.
        String errorText = GooglePlusAuthUtil.descriptionForConnectionResultError(connectionResult.getErrorCode());
        AnalyticsHelper.logEvent("ui_event", "button_press", String.format("Google Plus login failed, error: %s", errorText));
        Log.e("Failed to login to Google+, error: " + errorText);
        String errorMessage = getErrorMessage(connectionResult.getErrorCode());
        mListener.onLoginFailed(mIsInitialLoginInProgress, errorMessage);
        mIsInitialLoginInProgress = false;
    }

    public void handleActivityResult(int requestCode, int responseCode, Intent intent) {
        // Every result is forwarded to the fragment first, whatever its request code; then only
        // RESULT_CANCELED for this class's request code reaches the listener, and any other
        // response produces no callback here.
        mPlus.handleOnActivityResult(requestCode, responseCode, intent);
        if (REQUEST_CODE_PLUS_CLIENT_FRAGMENT == requestCode) {
            switch (responseCode) {
                case Activity.RESULT_CANCELED:
                    mListener.onLoginCancelled();
                    break;
            }
        }
    }

    /**
     * Six codes have their own strings; any other code, such as RESOLUTION_REQUIRED or
     * SIGN_IN_REQUIRED, falls back to the generic sign-in failure text.
     */
    private String getErrorMessage(int connectionResultErrorCode) {
        int stringRsrcId;
        switch (connectionResultErrorCode) {
            case ConnectionResult.NETWORK_ERROR:
                stringRsrcId = R.string.gplus_error_network;
                break;

            case ConnectionResult.INVALID_ACCOUNT:
                stringRsrcId = R.string.gplus_error_invalid_account;
                break;

            case ConnectionResult.SERVICE_INVALID:
                stringRsrcId = R.string.gplus_error_service_invalid;
                break;

            case ConnectionResult.LICENSE_CHECK_FAILED:
                stringRsrcId = R.string.gplus_error_license_check_failed;
                break;

            case ConnectionResult.INTERNAL_ERROR:
                stringRsrcId = R.string.gplus_error_internal;
                break;

            case ConnectionResult.DEVELOPER_ERROR:
                stringRsrcId = R.string.gplus_error_developer;
                break;

            default:
                stringRsrcId = R.string.gplus_error_sign_in_failed;
        }

        return mActivity.getString(stringRsrcId);
    }

    private void loadAuthTokenAsync(final String accountName) {
        // getAuthToken blocks and must not run on the UI thread, so the listener is called on this
        // worker thread; the flag is read here, before handleOnSignIn clears it.
        final boolean isInitialLogin = mIsInitialLoginInProgress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String authToken = GooglePlusAuthUtil.getAuthToken(mActivity, accountName);
                // Null comes from either exception path in GooglePlusAuthUtil.getAuthToken.
                if (authToken == null) {
                    mListener.onLoginFailed(isInitialLogin, mActivity.getString(R.string.gplus_error_sign_in_failed));
                } else {
                    mListener.onLoginSuccessful(isInitialLogin, authToken);
                }
            }
        }).start();
    }

    @Override
    public void dismiss() {
        // dismiss requires the activity to be a SherlockFragmentActivity; any other
        // FragmentActivity accepted by the constructor throws ClassCastException here.
        SherlockFragmentActivity activity = (SherlockFragmentActivity) mActivity;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(mPlus);
        // commit schedules the removal, so the fragment is removed when the transaction runs, not
        // on return.
        transaction.commit();
    }
}
