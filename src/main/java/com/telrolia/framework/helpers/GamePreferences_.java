/*
 * Gives typed access to two string preferences: urlToShare, which defaults to empty, and
 * lastUsedLoginMethod, which defaults to "t2p". They live in a private file whose name depends on
 * the Context's class, so different Context classes read different files. Values are read through
 * the field accessors and written through the editor from edit(), which uses the same key strings.
 */
package com.telrolia.framework.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.googlecode.androidannotations.api.sharedpreferences.EditorHelper;
import com.googlecode.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import com.googlecode.androidannotations.api.sharedpreferences.StringPrefEditorField;
import com.googlecode.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Provides access to the game's shared preferences.
 */
public final class GamePreferences_ extends SharedPreferencesHelper {
    public GamePreferences_(Context context) {
        // Mode 0 is private. For example, a context class com.game.MainActivity in package
        // com.game gives the file "MainActivity_GamePreferences".
        super(context.getSharedPreferences(getLocalClassName(context) + "_GamePreferences", 0));
    }

    private static String getLocalClassName(Context context) {
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        int packageLen = packageName.length();
        // The package prefix is stripped only when a dot follows it. For package com.game, class
        // com.gamex.A keeps its full name, because the character after the prefix is 'x'.
        if (!className.startsWith(packageName) || className.length() <= packageLen || className.charAt(packageLen) != '.') {
            return className;
        }
        return className.substring(packageLen + 1);
    }

    public GamePreferencesEditor_ edit() {
        return new GamePreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField urlToShare() {
        // The key strings here must match those in the editor below, or written values will not be
        // read back.
        return stringField("urlToShare", "");
    }

    public StringPrefField lastUsedLoginMethod() {
        return stringField("lastUsedLoginMethod", "t2p");
    }

    /**
     * Editor for the game's shared preferences.
     */
    public final static class GamePreferencesEditor_ extends EditorHelper<GamePreferencesEditor_> {

        GamePreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<GamePreferencesEditor_> urlToShare() {
            return stringField("urlToShare");
        }

        public StringPrefEditorField<GamePreferencesEditor_> lastUsedLoginMethod() {
            return stringField("lastUsedLoginMethod");
        }
    }
}
