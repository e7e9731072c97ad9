package com.telrolia.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.googlecode.androidannotations.annotations.EActivity;
import com.telrolia.framework.R;

/**
 * The splash screen shown before the main screen.
 */
@EActivity
public class SplashScreenActivity extends Activity {
	
	/**
	 * Milliseconds for postDelayed: 2000 ms keeps the splash up for two seconds.
	 */
	private static final int SPLASH_DISPLAY_LENGTH = 2000;
	
	private Handler handler;
	private Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.activity_splash_screen);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The splash is shown unless the preference is explicitly false.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isSplashEnabled", true)) {
			handler = new Handler();
			runnable = new Runnable() {

				@Override
				public void run() {
					startMainScreenActivity();
				}

			};
			// Posted on every resume and removed on pause, so each return to this screen restarts
			// the delay.
			handler.postDelayed(runnable, SPLASH_DISPLAY_LENGTH);
		} else {
			startMainScreenActivity();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Send user forward when touching the screen during splash screen
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Drops the pending delayed start so the main screen is not opened twice.
			handler.removeCallbacks(runnable);
			startMainScreenActivity();
		}		
		
		// Every touch is consumed.
		return true;
	}

	final void startMainScreenActivity() {
		/**
		 * Finishes this activity and starts the next one.
		 */
		finish();
		// finish() only schedules closing, so the next activity still starts and the splash is
		// left off the back stack.
		startActivity(getNextActivityIntent());
	}
	
	/**
	 * Override this method so we can choose which activity to display next.
	 * 
	 * @return The next intent we should launch
	 */
	protected Intent getNextActivityIntent() {
		return MainScreenActivity_.intent(this).get();
	}
}
