package com.telrolia.framework.helpers;

import com.googlecode.androidannotations.annotations.sharedpreferences.DefaultString;
import com.googlecode.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Game app's shared preferences.
 */
@SharedPref
public interface GamePreferences {

    /**
     * Reference Url to share.
     */
    @DefaultString("")
    String urlToShare();

    /**
     * Login method last used option.
     */
    @DefaultString("t2p")
    String lastUsedLoginMethod();

}
