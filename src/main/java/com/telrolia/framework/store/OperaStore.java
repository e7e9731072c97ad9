/*
 * PublishStore for the Opera store. It names the config URL that AbstactStore fetches and reads
 * its analytics tracking id and tracked home host from string resources. It opens a game by
 * parsing the game's stored store id as a URI.
 */
package com.telrolia.framework.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telrolia.framework.R;

import de.akquinet.android.androlog.Log;

public class OperaStore extends AbstactStore {

    public OperaStore(Context context) {
        super(context);
    }

    @Override
    public String getPublishedGamesConfigUrl() {
        return "https://files.example/other/games_on_opera_store.json";
    }

    @Override
    public String getGoogleAnalyticsTrackingId() {
        return mContext.getString(R.string.gaOperaStore5123Id);
    }

    @Override
    public String getTrackedHomeUrl() {
        return mContext.getString(R.string.telrolia_home_page_google_analytics_host);
    }

    @Override
    public void openGameInStore(String appPackage) {
        final String storeId = findStoreIdForPackage(appPackage);
        if (storeId == null) {
            Log.e("Store Id for package " + appPackage + " not found.");
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeId));
            // NEW_TASK is needed because mContext can be any Context, and starting an activity
            // from a non-Activity context requires this flag.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(shareIntent);
        }
    }
}
