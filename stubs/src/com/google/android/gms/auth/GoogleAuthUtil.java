/* Stand-in for Google Play services' GoogleAuthUtil: hands out the auth token the device's
   AccountManager caches for a Google account it holds, and issues and caches a new random one
   when there is none (as after invalidateToken). */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleAuthUtil {

    private static final String ACCOUNT_TYPE = "com.google";

    /**
     * Returns the token AccountManager caches for the account with scope as the token type;
     * without one, a new token is issued and cached for them.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (TextUtils.isEmpty(accountName)) {
            throw new GoogleAuthException("No account name");
        }
        Account account = new Account(accountName, ACCOUNT_TYPE);
        AccountManager accountManager = AccountManager.get(context);
        if (!Arrays.asList(accountManager.getAccountsByType(ACCOUNT_TYPE)).contains(account)) {
            throw new GoogleAuthException("No account " + accountName + " on this device");
        }
        String token = accountManager.peekAuthToken(account, scope);
        if (token == null) {
            token = UUID.randomUUID().toString();
            accountManager.setAuthToken(account, scope, token);
        }
        return token;
    }

    public static void invalidateToken(Context context, String token) {
        if (token != null) {
            AccountManager.get(context).invalidateAuthToken(ACCOUNT_TYPE, token);
        }
    }
}
