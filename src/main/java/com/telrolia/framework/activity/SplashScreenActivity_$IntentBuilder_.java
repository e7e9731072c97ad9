package com.telrolia.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SplashScreenActivity_$IntentBuilder_ {

    private Context context_;
    /**
     * One Intent per builder; get() and flags() share it.
     */
    private final Intent intent_;

    public SplashScreenActivity_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context, SplashScreenActivity_ .class);
    }

    public Intent get() {
        return intent_;
    }

    public SplashScreenActivity_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * Without an Activity context no result can come back, so it falls back to a plain start and
     * requestCode is dropped.
     */
    public void startForResult(int requestCode) {
        if (context_ instanceof Activity) {
            ((Activity) context_).startActivityForResult(intent_, requestCode);
        } else {
            context_.startActivity(intent_);
        }
    }

}
