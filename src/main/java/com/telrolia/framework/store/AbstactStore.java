/*
 * Base PublishStore that keeps a map from URL prefix to game, shared by every store instance, and
 * refreshes it from a JSON config fetched with AQuery. Subclasses supply the config URL. The
 * constructor starts the fetch, jsonCallback replaces the map contents after a successful
 * response, and both lookups scan the map entry by entry.
 */
package com.telrolia.framework.store;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.helpers.AnalyticsHelper;

import de.akquinet.android.androlog.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Starts loading the URL-to-game mapping when constructed. Until the first response arrives the
 * map is empty, so lookups return null; the map is shared, so a store created later (as in
 * AppRaterService) answers from the games already loaded.
 */
public abstract class AbstactStore implements PublishStore {
    /**
     * 30000 ms, that is 30 seconds, before the request times out.
     */
    private static final int REQUEST_CONFIG_TIMEOUT = 30000;
    /**
     * 43200000 ms is twelve hours; AQuery may answer from its cache while a cached copy is younger
     * than this.
     */
    private static final int MAX_CACHE_AGE = 43200000;

    protected Context mContext;
    /**
     * Static, so every store instance reads and writes this one map, and jsonCallback replaces its
     * contents in place.
     */
    protected static Map<String, GameStoreId> mPublishedGames = new HashMap<String, GameStoreId>();
    /**
     * Kept per instance, so it only stops a second request from the same store object; the
     * callback clears it whatever the outcome.
     */
    private volatile boolean mPublishedGamesConfigLoadInProgress = false;

    protected AbstactStore(Context context) {
        mContext = context;
        loadPublishedGamesList(context);
    }

    @Override
    public Map<String, GameStoreId> getPublishedGames() {
        return mPublishedGames;
    }

    @Override
    public GameStoreId findGameStoreIdForUrl(final String url) {
        // Returns the value of the first entry whose key is a prefix of url. HashMap iteration
        // order is unspecified, so when two keys are both prefixes of url, either one may be
        // returned.
        for (Map.Entry<String, GameStoreId> publishedGame : mPublishedGames.entrySet()) {
            if (url.startsWith(publishedGame.getKey())) {
                return publishedGame.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the store id of the first game whose package equals appPackage, or null when nothing
     * matches or the map is still empty.
     */
    protected String findStoreIdForPackage(String appPackage) {
        String packageStoreId = null;
        for (Map.Entry<String, GameStoreId> publishedGame : mPublishedGames.entrySet()) {
            final String packageName = publishedGame.getValue().getAppPackage();
            if (appPackage.equals(packageName)) {
                packageStoreId = publishedGame.getValue().getStoreId();
                break;
            }
        }
        return packageStoreId;
    }

    protected void loadPublishedGamesList(Context context) {
        if (!mPublishedGamesConfigLoadInProgress) {
            AQuery aq = new AQuery(context);

            String configUrl = getPublishedGamesConfigUrl();

            AjaxCallback<JSONObject> json = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    jsonCallback(url, object, status);
                    super.callback(url, object, status);
                }
            };

            json.url(configUrl).type(JSONObject.class).expire(MAX_CACHE_AGE).timeout(REQUEST_CONFIG_TIMEOUT);

            aq.ajax(json);
            mPublishedGamesConfigLoadInProgress = true;
            Log.i("Sent request to server to get time2play url to package configuration");
        }
    }

    protected void jsonCallback(String url, JSONObject object, AjaxStatus status) {
        mPublishedGamesConfigLoadInProgress = false;
        // Only a non-null body with HTTP 200 replaces the map. On any other outcome the previous
        // mapping stays in place and the failure is logged and reported to analytics.
        if (object != null && 200 == status.getCode()) {
            mPublishedGames.clear();
            mPublishedGames.putAll(PublishedGamesConfigParser.parseConfig(object));
        } else {
            Log.e("Failed to get time2play url to package configuration from server, status = " + status.getCode());
            AnalyticsHelper.logError("Failed to load time2play url to package mapping json",
                    "Status code: " + status.getCode() + ", error message: " + status.getMessage() + "response: " + object, false);
        }
    }
}
