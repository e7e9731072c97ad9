package com.telrolia.framework.auth.gplus;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;

/**
 * A UI-less fragment that holds the PlusClient, connects it while started and reports the sign-in
 * to its activity, which must implement OnSignInListener.
 */
public class PlusClientFragment extends Fragment implements
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

    private static final String TAG_PLUS_CLIENT = "PlusClientFragment";
    private static final String ARG_SCOPES = "scopes";
    private static final String ARG_VISIBLE_ACTIVITIES = "visibleActivities";
    private static final int NO_REQUEST = -1;

    private PlusClient mPlusClient;
    /**
     * Request code of the sign-in requested with signIn, NO_REQUEST when there is none.
     */
    private int mRequestCode = NO_REQUEST;

    public interface OnSignInListener {
        void onSignedIn(PlusClient plusClient);

        void onSignInFailed(ConnectionResult connectionResult);
    }

    /**
     * Returns the fragment already added to the activity, or adds a new one for the given scopes
     * and visible activities.
     */
    public static PlusClientFragment getPlusClientFragment(FragmentActivity activity, String[] scopes,
                                                           String[] visibleActivities) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_PLUS_CLIENT);
        if (fragment instanceof PlusClientFragment) {
            return (PlusClientFragment) fragment;
        }

        Bundle arguments = new Bundle();
        arguments.putStringArray(ARG_SCOPES, scopes);
        arguments.putStringArray(ARG_VISIBLE_ACTIVITIES, visibleActivities);
        PlusClientFragment plusClientFragment = new PlusClientFragment();
        plusClientFragment.setArguments(arguments);
        fragmentManager.beginTransaction().add(plusClientFragment, TAG_PLUS_CLIENT).commit();
        return plusClientFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mPlusClient = new PlusClient.Builder(getActivity(), this, this)
                .setScopes(arguments.getStringArray(ARG_SCOPES))
                .setVisibleActivities(arguments.getStringArray(ARG_VISIBLE_ACTIVITIES))
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Silent sign-in: connects with the account signed in before, if any.
        mPlusClient.connect();
    }

    @Override
    public void onStop() {
        mPlusClient.disconnect();
        super.onStop();
    }

    /**
     * Signs in, showing the account picker if needed; its result must come back through
     * handleOnActivityResult with the same request code.
     */
    public void signIn(int requestCode) {
        mRequestCode = requestCode;
        if (mPlusClient == null) {
            // Not created yet: onStart connects and the request is handled then.
            return;
        }
        if (mPlusClient.isConnected()) {
            mRequestCode = NO_REQUEST;
            reportSignedIn();
        } else {
            mPlusClient.connect();
        }
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRequestCode == NO_REQUEST || requestCode != mRequestCode) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // The user resolved the error (e.g. picked an account): try again.
            mPlusClient.connect();
        } else {
            mRequestCode = NO_REQUEST;
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mRequestCode = NO_REQUEST;
        reportSignedIn();
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (mRequestCode != NO_REQUEST && result.hasResolution()) {
            try {
                result.startResolutionForResult(getActivity(), mRequestCode);
            } catch (IntentSender.SendIntentException e) {
                mPlusClient.connect();
            }
        } else {
            mRequestCode = NO_REQUEST;
            if (getActivity() instanceof OnSignInListener) {
                ((OnSignInListener) getActivity()).onSignInFailed(result);
            }
        }
    }

    private void reportSignedIn() {
        if (getActivity() instanceof OnSignInListener) {
            ((OnSignInListener) getActivity()).onSignedIn(mPlusClient);
        }
    }
}
