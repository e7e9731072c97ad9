/* Stand-in for Google Play services' GoogleAuthUtil: hands out the auth tokens the device's
   AccountManager holds for a Google account. */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

public class GoogleAuthUtil {

    private static final String ACCOUNT_TYPE = "com.google";

    /**
     * Returns the token AccountManager holds for the account with scope as the token type.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (TextUtils.isEmpty(accountName)) {
            throw new GoogleAuthException("No account name");
        }
        Account account = new Account(accountName, ACCOUNT_TYPE);
        String token = AccountManager.get(context).peekAuthToken(account, scope);
        if (token == null) {
            throw new GoogleAuthException("No token for " + accountName + " and scope " + scope);
        }
        return token;
    }

    public static void invalidateToken(Context context, String token) {
        if (token != null) {
            AccountManager.get(context).invalidateAuthToken(ACCOUNT_TYPE, token);
        }
    }
}
