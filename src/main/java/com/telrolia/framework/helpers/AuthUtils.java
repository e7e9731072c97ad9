package com.telrolia.framework.helpers;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class AuthUtils {

    /** Matches a cookie string containing a numeric remember_token2 value */
    public static final String AUTH_COOKIE_PATTERN = ".*remember_token2=[0-9]*(;.*)?";


    /**
     * CookieSyncManager.createInstance must have run before this, or getInstance throws.
     */
    public static boolean isAuthorizedUser(String url) {
        // Sync cookies before checking them
        CookieSyncManager.getInstance().sync();

        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager.hasCookies()) {
            String cookie = cookieManager.getCookie(url);
            // The whole cookie string must match, hence the .* at both ends; the token value ends
            // the string or is followed by ';'.
            if (cookie != null) {
                // check token
                return cookie.matches(AUTH_COOKIE_PATTERN);
            }
        }

        return false;
    }

}
