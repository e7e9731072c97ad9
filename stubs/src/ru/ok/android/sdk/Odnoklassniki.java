/* Stand-in for the Odnoklassniki SDK's Odnoklassniki: grants an access token and keeps it in the
   app's SharedPreferences, reporting results asynchronously to an OkTokenRequestListener. */
package ru.ok.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class Odnoklassniki {

    private static final String PREFERENCES_NAME = "ok_sdk";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    private static Odnoklassniki sInstance;

    private final Context mContext;
    private final String mAppId;
    private final String mSecretKey;
    private final String mPublicKey;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OkTokenRequestListener mTokenRequestListener;

    private Odnoklassniki(Context context, String appId, String secretKey, String publicKey) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        mSecretKey = secretKey;
        mPublicKey = publicKey;
    }

    /**
     * One instance per process; each call replaces it with one for the given values.
     */
    public static Odnoklassniki createInstance(Context context, String appId, String secretKey,
                                               String publicKey) {
        sInstance = new Odnoklassniki(context, appId, secretKey, publicKey);
        return sInstance;
    }

    public void setTokenRequestListener(OkTokenRequestListener listener) {
        mTokenRequestListener = listener;
    }

    public void requestAuthorization(Context context, boolean useWebView, String[] scopes) {
        if (isBlank(mAppId) || isBlank(mSecretKey) || isBlank(mPublicKey)) {
            postError();
        } else if (scopes == null || scopes.length == 0) {
            postCancel();
        } else {
            // The token is a random UUID made on the device, with no login screen or server
            // involved, unlike the SDK, which opens an authorization screen; the context and
            // useWebView arguments are ignored.
            String token = UUID.randomUUID().toString();
            getPreferences().edit().putString(KEY_ACCESS_TOKEN, token).commit();
            postSuccess(token);
        }
    }

    public void refreshToken(Context context) {
        // The stored token is reported back unchanged instead of a fresh one being fetched from
        // the server as in the SDK; with none stored, onError is posted.
        String token = getCurrentAccessToken();
        if (token != null) {
            postSuccess(token);
        } else {
            postError();
        }
    }

    public boolean hasAccessToken() {
        return getCurrentAccessToken() != null;
    }

    public String getCurrentAccessToken() {
        return getPreferences().getString(KEY_ACCESS_TOKEN, null);
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static boolean isBlank(String value) {
        return TextUtils.isEmpty(value) || value.trim().length() == 0;
    }

    private void postSuccess(final String token) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTokenRequestListener != null) {
                    mTokenRequestListener.onSuccess(token);
                }
            }
        });
    }

    private void postCancel() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTokenRequestListener != null) {
                    mTokenRequestListener.onCancel();
                }
            }
        });
    }

    private void postError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTokenRequestListener != null) {
                    mTokenRequestListener.onError();
                }
            }
        });
    }
}
