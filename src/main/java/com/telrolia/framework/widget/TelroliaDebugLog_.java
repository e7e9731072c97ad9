/*
 * Subclass of TelroliaDebugLog whose only addition is an after-inflate hook that runs once and
 * does nothing. The static build method creates an instance from code and calls onFinishInflate
 * itself, because no layout inflater does so in that case.
 */
package com.telrolia.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

public final class TelroliaDebugLog_ extends TelroliaDebugLog {
    private boolean mAlreadyInflated_ = false;

    private Context context_;

    public TelroliaDebugLog_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the hook from running twice if onFinishInflate is called by build and
        // again later.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    private void afterSetContentView_() {
    }

    public static TelroliaDebugLog build(Context context, AttributeSet attrs) {
        TelroliaDebugLog_ instance = new TelroliaDebugLog_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }
}
