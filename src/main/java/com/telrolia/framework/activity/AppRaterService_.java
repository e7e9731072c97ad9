package com.telrolia.framework.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

public final class AppRaterService_
    extends AppRaterService
{

    /**
     * Created while the service is constructed on the main thread, so posted work runs there
     * rather than on the worker thread of onHandleIntent.
     */
    private Handler handler_ = new Handler();

    private void init_() {
        mNotificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Override
    public void onCreate() {
        // Sets mNotificationManager before the base onCreate starts handling intents.
        init_();
        super.onCreate();
    }

    public static AppRaterService_$IntentBuilder_ intent(Context context) {
        return new AppRaterService_$IntentBuilder_(context);
    }

    @Override
    public void rateNow() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    // Exceptions are logged instead of reaching the main looper.
                    AppRaterService_.super.rateNow();
                } catch (RuntimeException e) {
                    Log.e("AppRaterService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

}
