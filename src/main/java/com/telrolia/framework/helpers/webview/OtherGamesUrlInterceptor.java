/*
 * Handles links to other portal games. A link under the portal's play_game path that is not this
 * app's own play_game_url resource opens the matching installed app, its store listing, or the
 * browser. PublishStore maps the URL to a GameStoreId, and without a match the link goes to the
 * browser.
 */
package com.telrolia.framework.helpers.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.telrolia.framework.R;
import com.telrolia.framework.store.GameStoreId;
import com.telrolia.framework.store.PublishStore;

public class OtherGamesUrlInterceptor extends BaseUrlInterceptor {

	protected Context context;
	protected static final String URL_PATTERN = "http://portal.example/play_game/";
	protected PublishStore mPublishStore;

	public OtherGamesUrlInterceptor(Context context, PublishStore publishStore) {
		super(50);
		this.context = context;
		mPublishStore = publishStore;
	}

	@Override
	public boolean isApplicable(String url) {
		// The app's own game URL is excluded, so it is left to the other interceptors and the web
		// view.
		return url.startsWith(URL_PATTERN) && !url.startsWith(context.getString(R.string.play_game_url));
	}

	@Override
	public boolean intercept(WebView view, String url) {
		super.intercept(view, url);
		GameStoreId gameStoreId = mPublishStore.findGameStoreIdForUrl(url);
		if (gameStoreId != null) {
			openGameOrStore(gameStoreId);
		} else {
			openGameInBrowser(url);
		}
		return true;
	}

	@Override
	public boolean stopProcessing() {
		return false;
	}

	private void openGameOrStore(GameStoreId gameStoreId) {
		// A null launch intent means the package is not installed, so the store listing is opened
		// instead.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(gameStoreId.getAppPackage());
		if (intent != null) {
			context.startActivity(intent);
		} else {
			mPublishStore.openGameInStore(gameStoreId.getAppPackage());
		}
	}

	private void openGameInBrowser(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(browserIntent);
	}
}
