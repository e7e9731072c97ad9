/*
 * Subclass of MainScreenActivity that supplies its injected pieces and callbacks. It creates
 * mGamePreferences before the base onCreate, and binds mDebugLog and calls afterViews whenever a
 * content view is set. It maps menu item ids to click handlers and reposts the login and
 * loading-screen callbacks onto the handler's thread, so they can be called from other threads. A
 * nested builder creates intents that open this subclass.
 */
package com.telrolia.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.MenuItem;
import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.telrolia.framework.R;
import com.telrolia.framework.helpers.GamePreferences_;
import com.telrolia.framework.widget.TelroliaDebugLog;

public final class MainScreenActivity_
    extends MainScreenActivity
{

    /**
     * Bound to the thread that creates the activity; every reposted callback below runs there,
     * after the calling method has already returned.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Comes before super.onCreate, so mGamePreferences is already set when the base onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        mGamePreferences = new GamePreferences_(this);
    }

    private void afterSetContentView_() {
        // Null if the current layout has no view with this id; afterViews runs after the lookup so
        // it can use the field.
        mDebugLog = ((TelroliaDebugLog) findViewById(R.id.debugLog));
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads bind views after the base call, so afterViews sees the newly set
        // layout; setting a content view twice runs afterViews twice.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean _result = false;
        // On SDK levels below Eclair, a back key press with no repeats calls onBackPressed
        // explicitly; the event still goes on to super.onKeyDown, whose result is returned.
        if (SdkVersionHelper.getSdkInt() <(android.os.Build.VERSION_CODES.ECLAIR)) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        _result = super.onKeyDown(keyCode, event);
        return _result;
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result_ = true;
        // The base class gets first pick; if it handles the item, the method returns true without
        // checking ids here.
        if (super.onOptionsItemSelected(item)) {
        } else {
            int itemId_ = item.getItemId();
            if (itemId_ == R.id.exit_menu_item) {
                onExitMenuClicked(item);
            } else {
                if (itemId_ == R.id.policy_menu_item) {
                    onPolicyMenuClicked(item);
                } else {
                    if (itemId_ == R.id.home_menu_item) {
                        onHomeMenuClicked(item);
                    } else {
                        if (itemId_ == R.id.support_menu_item) {
                            onSupportMenuClicked(item);
                        } else {
                            if (itemId_ == R.id.other_games_menu_item) {
                                onOtherGamesMenuClicked(item);
                            } else {
                                if (itemId_ == R.id.about_menu_item) {
                                    onAboutMenuClicked(item);
                                } else {
                                    // Only ids that match none of the six handlers return false,
                                    // for example an id in the menu that is not listed here.
                                    result_ = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result_;
    }

    @Override
    public void onLoginFailed(final boolean initialLogin, final String errorMessage) {
        // initialLogin and errorMessage are captured as finals and passed unchanged to the base
        // implementation when the runnable runs.
        handler_.post(new Runnable() {


            public void run() {
                // Runtime exceptions from the base callback are caught, logged and dropped here
                // instead of reaching the looper; the four callbacks below use the same wrapper.
                try {
                    MainScreenActivity_.super.onLoginFailed(initialLogin, errorMessage);
                } catch (RuntimeException e) {
                    Log.e("MainScreenActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onLoginSuccessful(final boolean initialLogin, final String token) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    MainScreenActivity_.super.onLoginSuccessful(initialLogin, token);
                } catch (RuntimeException e) {
                    Log.e("MainScreenActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void removeLoadingScreenOnUiThread() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    MainScreenActivity_.super.removeLoadingScreenOnUiThread();
                } catch (RuntimeException e) {
                    Log.e("MainScreenActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onLoginCancelled() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    MainScreenActivity_.super.onLoginCancelled();
                } catch (RuntimeException e) {
                    Log.e("MainScreenActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void showLoadingScreenTimeOutToast() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    MainScreenActivity_.super.showLoadingScreenTimeOutToast();
                } catch (RuntimeException e) {
                    Log.e("MainScreenActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Holds one Intent aimed at this subclass; flags replaces any flags set earlier, and get
     * returns that same instance each time.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, MainScreenActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // With a non-Activity context there is no caller to receive a result, so the intent is
            // just started and requestCode is ignored.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
