package com.telrolia.framework.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class SplashScreenActivity_
    extends SplashScreenActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Init runs before the base onCreate, which calls setContentView.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Hook run after every setContentView overload; it does nothing for this activity.
     */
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

    public static SplashScreenActivity_$IntentBuilder_ intent(Context context) {
        return new SplashScreenActivity_$IntentBuilder_(context);
    }

}
