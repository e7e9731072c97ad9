package com.telrolia.framework.store;

import java.util.Map;

/**
 * The store the game is published in, and the other games published there.
 */
public interface PublishStore {

    /**
     * @return url prefixes of the published games, mapped to their package and store id
     */
    Map<String, GameStoreId> getPublishedGames();

    GameStoreId findGameStoreIdForUrl(String url);

    String getPublishedGamesConfigUrl();

    String getGoogleAnalyticsTrackingId();

    String getTrackedHomeUrl();

    void openGameInStore(String appPackage);
}
