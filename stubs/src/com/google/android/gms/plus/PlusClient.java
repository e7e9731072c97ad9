/* Stand-in for Google Play services' PlusClient: connects with the first Google account the
   device's AccountManager holds; without one it asks for sign-in with an account picker. */
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlusClient {

    private static final String ACCOUNT_TYPE = "com.google";

    private final Context mContext;
    private final ConnectionCallbacks mConnectionCallbacks;
    private final OnConnectionFailedListener mConnectionFailedListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mConnecting;
    private boolean mConnected;
    private String mAccountName;

    private PlusClient(Builder builder) {
        mContext = builder.mContext;
        mConnectionCallbacks = builder.mConnectionCallbacks;
        mConnectionFailedListener = builder.mConnectionFailedListener;
    }

    /**
     * Connects asynchronously: the result arrives on the main looper through onConnected or
     * onConnectionFailed. Does nothing while connecting or connected.
     */
    public void connect() {
        if (mConnecting || mConnected) {
            return;
        }
        mConnecting = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnecting) {
                    // disconnect() was called in the meantime
                    return;
                }
                mConnecting = false;
                finishConnect();
            }
        });
    }

    private void finishConnect() {
        // The availability check here only tests that the package is installed, so the failure is
        // always SERVICE_MISSING, whereas Play services can also report codes such as an outdated
        // or disabled service.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext) != ConnectionResult.SUCCESS) {
            mConnectionFailedListener.onConnectionFailed(
                    new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
            return;
        }

        Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            Intent chooseAccount = AccountManager.newChooseAccountIntent(null, null,
                    new String[]{ACCOUNT_TYPE}, false, null, null, null, null);
            PendingIntent resolution = PendingIntent.getActivity(mContext, 0, chooseAccount,
                    PendingIntent.FLAG_IMMUTABLE);
            mConnectionFailedListener.onConnectionFailed(
                    new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
            return;
        }

        mAccountName = accounts[0].name;
        mConnected = true;
        mConnectionCallbacks.onConnected(null);
    }

    public void disconnect() {
        mConnecting = false;
        mConnected = false;
        mAccountName = null;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public static class Builder {
        private final Context mContext;
        private final ConnectionCallbacks mConnectionCallbacks;
        private final OnConnectionFailedListener mConnectionFailedListener;
        /**
         * Scopes and visible activities are stored but never passed on in this stub, unlike Play
         * services, where they set the OAuth scopes requested at sign-in and the app activity
         * types the client may write.
         */
        private String[] mScopes;
        private String[] mVisibleActivities;

        public Builder(Context context, ConnectionCallbacks connectionCallbacks,
                       OnConnectionFailedListener connectionFailedListener) {
            mContext = context;
            mConnectionCallbacks = connectionCallbacks;
            mConnectionFailedListener = connectionFailedListener;
        }

        public Builder setScopes(String... scopes) {
            mScopes = scopes;
            return this;
        }

        public Builder setVisibleActivities(String... visibleActivities) {
            mVisibleActivities = visibleActivities;
            return this;
        }

        public PlusClient build() {
            return new PlusClient(this);
        }
    }
}
