/*
 * Catches WebView navigation to the social sign-in page and hands the provider named in the URL's
 * query string to the LoginProvider given at construction. isApplicable selects URLs by a fixed
 * prefix, and intercept parses the query into a map and reads the provider parameter from it.
 * intercept returns true only when that parameter is present; a bad URL, a parse error or a
 * missing provider is logged where it applies and gives false.
 */
package com.telrolia.framework.auth;

import android.webkit.WebView;

import com.telrolia.framework.helpers.TelroliaUtils;
import com.telrolia.framework.helpers.webview.BaseUrlInterceptor;

import de.akquinet.android.androlog.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Intercepts url response for Social Network login
 */
public class LoginInterceptor extends BaseUrlInterceptor {

    private static final String URL_PATTERN_SOCIAL_NETWORK_LOGIN = "http://game-portal.example/sign_in_from_social";
    private static final String URL_PARAM_PROVIDER = "provider";

    private LoginProvider mLoginProvider;

    public LoginInterceptor(LoginProvider loginProvider) {
        super(50);
        this.mLoginProvider = loginProvider;
    }

    @Override
    public boolean isApplicable(String url) {
        return url.startsWith(URL_PATTERN_SOCIAL_NETWORK_LOGIN);
    }

    @Override
    public boolean intercept(WebView view, String url) {
        // The base class's own intercept runs first, and its return value is ignored.
        super.intercept(view, url);
        try {
            URL currentUrl = new URL(url);
            Map<String, String> urlParams = TelroliaUtils.getUriParameters(currentUrl.getQuery());

            String networkId = urlParams.get(URL_PARAM_PROVIDER);
            // A query without a provider parameter falls through to the false at the end.
            if (networkId != null) {
                mLoginProvider.loginWithSocialNetwork(networkId);
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("Url parameters are not in UTF8, message: " + e.getMessage());
        } catch (NumberFormatException e) {
            Log.e("Amount parameter has bad format, message: " + e.getMessage());
        } catch (MalformedURLException e) {
            Log.e("Failed to parse url, message: " + e.getMessage());
        }
        // Reached by every exception branch and by a missing provider.
        return false;
    }

    @Override
    public boolean stopProcessing() {
        return false;
    }
}
