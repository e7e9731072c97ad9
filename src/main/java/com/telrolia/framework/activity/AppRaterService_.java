/*
 * Subclass that fills the system-service field and runs rateNow through a Handler instead of on
 * the worker thread. It also builds intents that target itself.
 */
package com.telrolia.framework.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public final class AppRaterService_
    extends AppRaterService
{

    /**
     * Created along with the service object, so it posts to the looper of the thread that
     * constructs the service.
     */
    private Handler handler_ = new Handler();

    private void init_() {
        mNotificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so mNotificationManager is set before any handled intent
        // cancels a notification.
        init_();
        super.onCreate();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void rateNow() {
        // Returns at once, so the worker may finish while the posted call is still pending;
        // runtime exceptions inside are logged and dropped.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    AppRaterService_.super.rateNow();
                } catch (RuntimeException e) {
                    Log.e("AppRaterService_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, AppRaterService_ .class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startService(intent_);
        }

    }

}
