/*
 * Subclass of SplashScreenActivity that adds setup hooks around onCreate and setContentView, both
 * with empty bodies. It also offers a builder for intents that open this subclass.
 */
package com.telrolia.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class SplashScreenActivity_
    extends SplashScreenActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs first, so any setup lands before the base onCreate, which sets the layout and
        // so triggers afterSetContentView_ through the overrides below.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, SplashScreenActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * Replaces rather than adds to existing flags, because Intent.setFlags overwrites them;
         * returns the builder for chaining.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity context can start for a result; any other context falls back to a
            // plain start, and requestCode is dropped.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
