/*
 * Fetches Google OAuth2 access tokens for an account through GoogleAuthUtil and turns
 * ConnectionResult error codes into readable labels. The last token fetched is kept in a static
 * field shared by every caller. Each getAuthToken call first invalidates that token, so
 * GoogleAuthUtil issues a new one instead of returning its cached copy. invalidateSession only
 * forgets the stored token and tells GoogleAuthUtil nothing.
 */
package com.telrolia.framework.auth.gplus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;

import java.io.IOException;

/**
 * This class will assist in getting an auth token from the Google+ API.
 */
public class GooglePlusAuthUtil {

    private static final String TAG = GooglePlusAuthUtil.class.getSimpleName();

    // A list of all permissions you want to get access to.
   public static final String[] SCOPES = {"https://www.googleapis.com/auth/plus.login"};
    /**
     * Passed together with SCOPES to PlusClientFragment by GooglePlusLoginMethod.
     */
    public static final String[] VISIBLE_ACTIVITIES = {
            "http://schemas.google.com/AddActivity",
            "http://schemas.google.com/ReviewActivity"
    };

    // The scopestring for the access token call
    private static final String SCOPE_STRING = "oauth2:" + TextUtils.join(" ", SCOPES);

    /**
     * Holds the token from the last successful getToken call; it is null before that and after
     * invalidateSession.
     */
    private static String sAccessToken = null;

    /**
     * Maps ConnectionResult codes to their constant names for descriptionForConnectionResultError.
     */
    private static final SparseArray<String> CONNECTION_RESULT_ERROR_CODES_MAPPING;

    static {
        // The initial capacity of 12 matches the twelve entries put below.
        CONNECTION_RESULT_ERROR_CODES_MAPPING = new SparseArray<String>(12);
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(ConnectionResult.LICENSE_CHECK_FAILED,
                "LICENSE_CHECK_FAILED");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(ConnectionResult.DEVELOPER_ERROR,
                "DEVELOPER_ERROR");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(ConnectionResult.SERVICE_INVALID,
                "SERVICE_INVALID");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(ConnectionResult.INTERNAL_ERROR,
                "INTERNAL_ERROR");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(ConnectionResult.NETWORK_ERROR,
                "NETWORK_ERROR");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(ConnectionResult.RESOLUTION_REQUIRED,
                "RESOLUTION_REQUIRED");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(ConnectionResult.INVALID_ACCOUNT,
                "INVALID_ACCOUNT");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(ConnectionResult.SIGN_IN_REQUIRED,
                "SIGN_IN_REQUIRED");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(ConnectionResult.SERVICE_DISABLED,
                "SERVICE_DISABLED");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
                "SERVICE_VERSION_UPDATE_REQUIRED");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(ConnectionResult.SERVICE_MISSING, "SERVICE_MISSING");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(ConnectionResult.SUCCESS, "SUCCESS");
    }


    /**
     * Static method to get access tokens
     * This method cannot be called on the UI thread.
     *
     * @param context     - The context to access
     * @param accountName - The account name to get a token for
     * @return - An access token
     */
    public static String getAuthToken(Context context, String accountName) {
        if (sAccessToken != null) {
            // Clears the previous token from Google's cache so the getToken call below does not
            // hand the same token back.
            GoogleAuthUtil.invalidateToken(context, sAccessToken);
        }

        try {
            // SCOPE_STRING is "oauth2:" followed by the entries of SCOPES joined with spaces.
            sAccessToken = GoogleAuthUtil.getToken(context, accountName, SCOPE_STRING);
            Log.i(TAG, "Authenticating with token");
            return sAccessToken;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (GoogleAuthException e) {
            // sAccessToken here is still the value from before this call, not a newly fetched
            // token.
            GoogleAuthUtil.invalidateToken(context, sAccessToken);
        }

        return null;
    }

    /**
     * Invalidates all locally saved credentials.
     */
    public static void invalidateSession() {
        // Only the static field is cleared; the token stays in Google's cache, and the next
        // getAuthToken has nothing to invalidate first.
        sAccessToken = null;
    }

    public static String descriptionForConnectionResultError(int connectionResultErrorCode) {
        // A code missing from the map gets an empty name, so the result is just " [code]";
        // ConnectionResult.SUCCESS gives "SUCCESS [0]".
        String name = CONNECTION_RESULT_ERROR_CODES_MAPPING.get(connectionResultErrorCode, "");
        StringBuilder builder = new StringBuilder(name);
        return builder
                .append(" [")
                .append(connectionResultErrorCode)
                .append("]")
                .toString();
    }
}
