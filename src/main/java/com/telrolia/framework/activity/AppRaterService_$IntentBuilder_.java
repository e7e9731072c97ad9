package com.telrolia.framework.activity;

import android.content.Context;
import android.content.Intent;

public class AppRaterService_$IntentBuilder_ {

    private Context context_;
    /**
     * One Intent per builder; get() and flags() share it, so anything set before start() is kept.
     */
    private final Intent intent_;

    public AppRaterService_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context, AppRaterService_ .class);
    }

    public Intent get() {
        return intent_;
    }

    public AppRaterService_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        // Extras must be added through get() before this, or the service receives none.
        context_.startService(intent_);
    }

}
