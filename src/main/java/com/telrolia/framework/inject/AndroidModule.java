/*
 * Dagger module that provides a Context qualified with @Activity and, only when constructed from
 * an Activity, the Activity itself. A module built from an application context leaves the Activity
 * unset, so the Activity binding then fails with IllegalArgumentException.
 */
package com.telrolia.framework.inject;

import android.content.Context;

import dagger.Provides;

@dagger.Module(library = true)
public class AndroidModule {
    private Context mContext;
    private android.app.Activity mActivity;

    public AndroidModule(final android.app.Activity activity) {
        mActivity = activity;
        mContext = activity;
    }

    public AndroidModule(final Context applicationContext) {
        mContext = applicationContext;
    }

    @Activity
    @Provides
    Context provideActivityContext() {
        return mContext;
    }

    @Provides
    android.app.Activity provideActivity() {
        if (mActivity == null) {
            throw new IllegalArgumentException("Can't provide Activity binding");
        }
        return mActivity;
    }
}
