/*
 * Static helpers for the web view layer: they build string maps, move cookies between the platform
 * cookie store and AndroidQuery requests, parse URLs and query strings, read raw text resources
 * and build the login-method header value. Each cookie helper creates the CookieSyncManager before
 * it uses CookieManager. syncCookies copies web view cookies into an outgoing request, and
 * updateWebViewCookies copies response cookies back and syncs them. getRelativePath feeds
 * isResourceUrl, and the login-method string is filtered against GameState.
 */
package com.telrolia.framework.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.widget.GameView;

import de.akquinet.android.androlog.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;

public class TelroliaUtils {

	/**
	 * Used both to split the server list and to join the result, so the output keeps the format of
	 * the input.
	 */
	private static final String ENABLED_LOGIN_METHODS_SEPARATOR = ",";
	/**
	 * Matches a path that ends in a dot followed by one to five letters, e.g. "/img/logo.png"
	 * matches while "/play" does not.
	 */
	private static final String RESOURCE_URL_PATTERN = ".*\\.[a-zA-Z]{1,5}$";

	/**
	 * Constructs map for key: value pairs passed as a key1, value1, ,,, keyN,
	 * valueN
	 */
	public static Map<String, String> mapWith(String... keyAndValues) {
		// An odd count would leave a key without a value, so it is rejected before anything is
		// stored.
		if (keyAndValues.length % 2 != 0) {
			throw new InvalidParameterException("Number of keys, must be equal to number of values");
		}
		Map<String, String> map = new HashMap<String, String>();
		for (int keyIndex = 0; keyIndex < keyAndValues.length; keyIndex += 2) {
			// Pairs with a null value are dropped, e.g. mapWith("a","1","b",null) gives {a=1}; a
			// repeated key keeps its last value.
			if (keyAndValues[keyIndex + 1] != null) {
				map.put(keyAndValues[keyIndex], keyAndValues[keyIndex + 1]);
			}
		}
		return map;
	}

	public static void syncCookies(Context context, AjaxCallback<?> request) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		// The cookies are looked up by the request URL, so the URL must be set on the callback
		// before this is called; a null cookie string adds nothing.
		String cookiesStr = cookieManager.getCookie(request.getUrl());
		if (cookiesStr != null) {
			// Splits "name=value; name2=value2" into pairs, e.g. "a=1; b=2" adds cookie a with
			// value 1 and cookie b with value 2.
			Pattern p = Pattern.compile("([^=]+)=([^\\;]+);?\\s?");
			Matcher m = p.matcher(cookiesStr);
			while (m.find()) {
				request.cookie(m.group(1), m.group(2));
			}
		}
	}

	/**
	 * Extract cookies from ajax response and update the webview cookies
	 */
	public static void updateWebViewCookies(AjaxStatus status, GameView gameView) {
		CookieSyncManager csm = CookieSyncManager.createInstance(gameView.getContext());
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);
		for (Cookie cookie : status.getCookies()) {
			// Only the name and value are copied, and each cookie is stored under its own domain.
			String cookieString = cookie.getName() + "=" + cookie.getValue();
			cm.setCookie(cookie.getDomain(), cookieString);
		}
		// Flushes the new cookies so the web view can send them.
		csm.sync();
	}

	public static Map<String, String> getUriParameters(String query) throws UnsupportedEncodingException {
		Map<String, String> queryPairs = new HashMap<String, String>();
		// query must not be null; a pair without "=" maps to an empty string, e.g. "a=1&b" gives
		// {a=1, b=""}, and a repeated key keeps the last value.
		for (String pair : query.split("&")) {
			String[] splitedPair = pair.split("=");
			String key = URLDecoder.decode(splitedPair[0], "UTF-8");
			String value = "";
			if (splitedPair.length > 1) {
				value = URLDecoder.decode(splitedPair[1], "UTF-8");
			}
			queryPairs.put(key, value);
		}

		return queryPairs;
	}

	public static String getRelativePath(String fullUrl) {
		// Returned when fullUrl cannot be parsed; it contains no dot, so isResourceUrl treats it
		// as not a resource.
		String path = "undefined-path";
		try {
			URL url = new URL(fullUrl);
			// Only the path is kept, without host or query, e.g. a URL whose path is /a/b.png and
			// which has a query string yields "/a/b.png".
			path = url.getPath();
		} catch (MalformedURLException e) {

		}
		return path;
	}

	public static boolean isResourceUrl(String url) {
		String relPath = TelroliaUtils.getRelativePath(url);
		return relPath.matches(RESOURCE_URL_PATTERN);
	}

	public static String loadRawTextFile(Resources resources, int scriptId) {
		StringBuilder builder = new StringBuilder();
		InputStream in = resources.openRawResource(scriptId);

		try {
			BufferedReader in2 = new BufferedReader(new InputStreamReader(in));
			String line = in2.readLine();
			while (line != null) {
				// Every line gets a trailing newline, so non-empty output always ends with one;
				// the reader uses the platform default charset.
				builder.append(line).append("\n");
				line = in2.readLine();
			}
			in.close();
			in2.close();
		} catch (IOException e) {
			Log.e("Failed to load file, exception:" + e.getMessage());
			// Callers get null, not an empty string, when reading fails.
			return null;
		}
		return builder.toString();
	}

	/**
	 * @param loginMethodsRequiedByServerString
	 *            comma separated list of login methods required by backend
	 * @return login methods supported by application separated by comma;
	 *         Application can not support all methods required by backend or
	 *         supports only a part of them
	 *         <p>
	 *         e.g. Vkontakte enabled in backend and disabled in application, so
	 *         it should be excluded from the return value
	 */
	public static String getSuppotedLoginMethodsString(String loginMethodsRequiedByServerString) {
		StringBuilder applicationSupportedLoginMethodsString = new StringBuilder();

		String[] loginMethodsRequiedByServer = loginMethodsRequiedByServerString.split(ENABLED_LOGIN_METHODS_SEPARATOR);
		LinkedList<String> loginMethodsRequiedByServerList = new LinkedList<String>(
				Arrays.asList(loginMethodsRequiedByServer));

		// Google Play login is dropped when the device lacks Play services; LinkedList.remove
		// removes only the first "gp" entry.
		if (!GameState.getInstance().isGooglePlayServicesAvailable()) {
			loginMethodsRequiedByServerList.remove("gp");
		}

		for (String enabledLoginMethod : loginMethodsRequiedByServerList) {
			applicationSupportedLoginMethodsString.append(enabledLoginMethod).append(ENABLED_LOGIN_METHODS_SEPARATOR);
		}

		// remove trailing comma
		if (applicationSupportedLoginMethodsString.length() > 0) {
			// Trace: "vk,gp,fb" without Play services becomes "vk,fb," and the last separator is
			// cut, giving "vk,fb"; an empty input splits into one empty entry, becomes "," and
			// ends as "".
			applicationSupportedLoginMethodsString.delete(applicationSupportedLoginMethodsString.length()
					- ENABLED_LOGIN_METHODS_SEPARATOR.length(), applicationSupportedLoginMethodsString.length());
		}
		return applicationSupportedLoginMethodsString.toString();
	}

	public static boolean isDebuggable(Context context) {
		// True when the debuggable bit is set in the application's flags.
		return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
	}

	public static void clearCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		// Removes every cookie from the shared store, including the ones that syncCookies would
		// otherwise copy into later requests.
		cookieManager.removeAllCookie();
	}

	public static String getUrlEncodedString(String data) {
		try {
			return URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if UTF-8 encoding fails, and then the input is returned unencoded.
		return data;
	}

}
