/*
 * Turns the store config JSON into a map from time2play URL prefix to the game's package and store
 * id. It expects an object with a gamesOnPlayStore array whose entries carry time2playUrl, storeId
 * and androidPackage fields.
 */
package com.telrolia.framework.store;

import com.telrolia.framework.helpers.AnalyticsHelper;

import de.akquinet.android.androlog.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishedGamesConfigParser {
    private static final String PUBLISHED_GAMES_JSON_FIELD = "gamesOnPlayStore";
    private static final String TIME2PLAY_URL_JSON_FIELD = "time2playUrl";
    private static final String GAME_PACKAGE_JSON_FIELD = "androidPackage";
    private static final String GAME_STORE_ID_JSON_FIELD = "storeId";

    public static Map<String, GameStoreId> parseConfig(JSONObject configJson) {
        Map<String, GameStoreId> publishedGames = new HashMap<String, GameStoreId>();

        // A single try covers the whole loop, so a missing or malformed field in any entry stops
        // parsing there. The method then returns only the entries read before that point, which
        // may be an empty map.
        try {
            Log.i("Got time2play url to package configuration from server");
            JSONArray gamesOnAndroidStore = configJson.getJSONArray(PUBLISHED_GAMES_JSON_FIELD);
            for (int i = 0; i < gamesOnAndroidStore.length(); i++) {
                JSONObject currentGameObj = gamesOnAndroidStore.getJSONObject(i);
                String time2playUrl = currentGameObj.getString(TIME2PLAY_URL_JSON_FIELD);
                String storeId = currentGameObj.getString(GAME_STORE_ID_JSON_FIELD);
                String packageName = currentGameObj.getString(GAME_PACKAGE_JSON_FIELD);

                if (time2playUrl != null && storeId != null) {
                    // A later entry with the same time2playUrl overwrites the earlier one.
                    publishedGames.put(time2playUrl, new GameStoreId(packageName, storeId));
                }
            }
        } catch (JSONException e) {
            Log.e("gamesOnPlayStore.json has bad format");
            AnalyticsHelper.logError("time2play url to package mapping json has bad format", e.getMessage(), e, false);
        }
        return publishedGames;
    }
}
