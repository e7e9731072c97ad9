/*
 * Handles taps on the app rater notification's buttons. Each intent carries an action string and a
 * notification id in its extras. The service rebuilds its Dagger graph to get mPublishStore,
 * cancels the notification, starts an analytics session and logs an event, then calls AppRater to
 * rate now, later or never. Rating now goes through rateNow, which is meant for the UI thread.
 */
package com.telrolia.framework.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.googlecode.androidannotations.annotations.EService;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.annotations.UiThread;
import com.telrolia.framework.helpers.AnalyticsHelper;
import com.telrolia.framework.helpers.AppRater;
import com.telrolia.framework.store.PublishStore;

import de.akquinet.android.androlog.Log;

import javax.inject.Inject;

/**
 * Service handling the actions chosen from the app rater notification.
 */
@EService
public class AppRaterService extends DaggerIntentService {
	
	/**
	 * These are the values of the APP_RATER_ACTION extra; executeAction compares them with equals,
	 * and any other string only logs an error.
	 */
	public static final String APP_RATER_ACTION_LATER = "action_rate_later";
	public static final String APP_RATER_ACTION_NO_THANKS = "action_no_thanks";
	public static final String APP_RATER_ACTION_RATE = "action_rate_now";
	public static final String APP_RATER_NOTIFICATION_ID = "app_rater_notification_id";

	public static final String APP_RATER_ACTION = "app_rater_action";
	
	@Inject PublishStore mPublishStore;
	@SystemService NotificationManager mNotificationManager;
	
	public AppRaterService() {
		super(AppRaterService.class.getSimpleName());
		
		// Re-init Androlog for this service
		Log.init();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("Handling intent in AppRaterService");
		
		// The graph is built again here because the constructor's attempt injects nothing while
		// getApplication() is still null; executeAction needs the injected mPublishStore.
		initObjectGraph();
		
		Bundle extras = intent.getExtras();
		// A missing APP_RATER_NOTIFICATION_ID extra reads as 0, so notification 0 is the one
		// cancelled.
		String action = extras.getString(APP_RATER_ACTION);
		int notificationId = extras.getInt(APP_RATER_NOTIFICATION_ID);
		
		if (action == null) {
			Log.e("Intent don't have action parameter");
		} else {
			
			// Cancel notification
			mNotificationManager.cancel(notificationId);
			executeAction(action);
		}
	}
	
	private void executeAction(String action) {
		// The session starts before the branch, so it is opened even for an unknown action.
		AnalyticsHelper.onStartSession(getApplicationContext(), mPublishStore.getGoogleAnalyticsTrackingId());
		Log.i("Executing " + action + " in AppRaterService");
		
		if (APP_RATER_ACTION_RATE.equals(action)) {
			rateNow();
			
			AnalyticsHelper.logEvent("ui_event", "app_rater", "AppRater notification clicked [Rate]");
			
		} else if (APP_RATER_ACTION_LATER.equals(action)) {
			AppRater.rateLater(getApplicationContext());
			
			AnalyticsHelper.logEvent("ui_event", "app_rater", "AppRater notification clicked [Later]");
			
		} else if (APP_RATER_ACTION_NO_THANKS.equals(action)) {
			AppRater.noThanks(getApplicationContext());
			
			AnalyticsHelper.logEvent("ui_event", "app_rater", "AppRater notification clicked [No thanks]");
			
		} else {
			Log.e("Unknow action passed to AppRaterService");
		}
	}
	
	/**
	 * Runs on the UI thread. Uses the application context rather than a
	 * reference to this service.
	 */
	@UiThread
	void rateNow() {
		// Skipped when injection did not happen, since AppRater.rateNow is handed the store.
		if (mPublishStore != null) {
			AppRater.rateNow(getApplicationContext(), mPublishStore);
		}
	}

}
