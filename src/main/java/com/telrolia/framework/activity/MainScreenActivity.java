/*
 * Hosts a web-based game in an injected GameView and drives the screen around it: a loading
 * dialog, the action bar, the options menu, social login, and Google Play in-app billing. Most
 * work is event driven: WebView callbacks from GameViewStateListener, login callbacks from the
 * login methods, and EventBus `onEventMainThread` handlers for billing, reload and action-bar
 * events. A purchase passes through the IAB events in order, from purchase finished to verify
 * finished to consume finished, with retry counters shared across purchases. The last-used login
 * method in GamePreferences chooses what loads on each `onStart`: the tracked home page for "t2p",
 * otherwise an automatic login attempt.
 */
package com.telrolia.framework.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.androidquery.AQuery;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.sharedpreferences.Pref;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.telrolia.framework.R;
import com.telrolia.framework.auth.LoginMethod;
import com.telrolia.framework.auth.LoginMethodHelper;
import com.telrolia.framework.auth.LoginProvider;
import com.telrolia.framework.auth.OnLoginFinishedListener;
import com.telrolia.framework.auth.gplus.GooglePlusLoginMethod;
import com.telrolia.framework.auth.gplus.PlusClientFragment;
import com.telrolia.framework.auth.odnoklassniki.OdnoklassnikiLoginMethod;
import com.telrolia.framework.dialog.BaseLoadingGameDialog;
import com.telrolia.framework.dialog.ConfirmGameQuitDialog;
import com.telrolia.framework.dialog.NoInternetConnectionDialog;
import com.telrolia.framework.dialog.UnknownErrorDialog;
import com.telrolia.framework.event.AuthLoginFailedEvent;
import com.telrolia.framework.event.ConsumeFinishedEvent;
import com.telrolia.framework.event.GoBackOrReloadWebViewEvent;
import com.telrolia.framework.event.HideActionBarEvent;
import com.telrolia.framework.event.IabPurchaseFinishedEvent;
import com.telrolia.framework.event.IabSetupFinishedEvent;
import com.telrolia.framework.event.PerformPaymentEvent;
import com.telrolia.framework.event.QueryInventoryFinishedEvent;
import com.telrolia.framework.event.ReloadRequestedEvent;
import com.telrolia.framework.event.ShowActionBarEvent;
import com.telrolia.framework.event.VerifyFinishedEvent;
import com.telrolia.framework.helpers.AnalyticsHelper;
import com.telrolia.framework.helpers.AppRater;
import com.telrolia.framework.helpers.GamePreferences_;
import com.telrolia.framework.helpers.GameState;
import com.telrolia.framework.helpers.NetworkUtils;
import com.telrolia.framework.helpers.TelroliaUtils;
import com.telrolia.framework.helpers.UiUtils;
import com.telrolia.framework.helpers.webview.TelroliaWebView;
import com.telrolia.framework.helpers.webview.PaymentRequestData;
import com.telrolia.framework.store.PublishStore;
import com.telrolia.framework.widget.GameView;
import com.telrolia.framework.widget.GameViewStateListener;
import com.telrolia.framework.widget.TelroliaDebugLog;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import unnamed.IabHelper;
import unnamed.IabResult;
import unnamed.Inventory;
import unnamed.PaymentRequestParser;
import unnamed.PaymentSelectionListener;
import unnamed.Purchase;
import unnamed.SelectPaymentMethodDialog;

@EActivity
public class MainScreenActivity extends TelroliaFragmentActivity implements PaymentSelectionListener,
        LoginProvider, OnLoginFinishedListener, PlusClientFragment.OnSignInListener,
        BaseLoadingGameDialog.LoadingDialogStateListener, GameViewStateListener {

    private static final String CONFIRM_EXIT_GAME_DIALOG_TAG = "ConfirmGameQuitDialog";
    /**
     * Read once when the class loads; it is compared with HONEYCOMB to decide whether the
     * action-bar animations also adjust real layout params.
     */
    private static final int CURRENT_API_VERSION = android.os.Build.VERSION.SDK_INT;
    /**
     * Passed to AccelerateInterpolator when the game view slides up after the action bar is
     * hidden.
     */
    private static final float WEB_VIEW_ANIMATION_FACTOR = 2.0f;
    private static final int WEBVIEW_SLIDE_DOWN_ANIMATION_DURATION = 150;
    private static final int WEBVIEW_SLIDE_UP_ANIMATION_DURATION = 200;
    /**
     * Shared cap for both verify retries and consume retries: with a value of 5 a purchase gets at
     * most five verify calls or five consume calls before the code gives up.
     */
    private static final int GOOGLE_PLAY_BILLING_ATTEMPTS_MAX_COUNT = 5;
    /**
     * Request code passed to launchPurchaseFlow; onActivityResult hands every result to IabHelper
     * first, which decides whether it matches.
     */
    private static final int PAYMENT_ACTIVITY_REQUEST_CODE = 256;
    private static final String NO_INTERNET_CONNECTION_DIALOG_TAG = "NoInternetConnectionDialog";
    private static final String UNKNOWN_ERROR_DIALOG_TAG = "UnknownErrorDialog";
    private static final String SELECT_PAYMENT_METHOD_DIALOG_TAG = "SelectPaymentMethodDialog";
    /**
     * Delay, in milliseconds (40 s), of the timer that forcibly dismisses the loading dialog.
     */
    private static final long LOADING_SCREEN_TIMEOUT = 40000;
    private static final int SHARE_MENU_ITEM_ID = 1;
    /**
     * Delay, in milliseconds, before a finished page load removes a loading dialog not yet marked
     * for dismissal; a new page start inside this window cancels it.
     */
    private static final long MARK_SHOULD_BE_DISSMISSED_DELAY = 2000;
    /**
     * Counts consecutive verify calls that came back with -1009; reset to 0 on any other handled
     * verify outcome or when the cap is reached.
     */
    private int mGooglePlayBillingCounter = 0;
    /**
     * Counts consecutive failed consume results; reset on success or when the cap is reached.
     */
    private int mGooglePlayConsumeCounter = 0;
    /**
     * nineoldandroids property animated on the game view to slide it under or below the action
     * bar.
     */
    private static final String WEB_VIEW_ANIMATION_PROPERTY = "translationY";

    /**
     * Empty until onCreate reads it from resources; the connection receiver also logs with it.
     */
    String logTag = "";

    /**
     * Fires the "taking too long" toast; cancelled whenever removeLoadingScreen runs.
     */
    private Timer mLoadingScreenTimeoutToastTimer;

    @ViewById(resName = "debugLog")
    protected TelroliaDebugLog mDebugLog;

    /**
     * The login flow currently in progress or last used; null until resolvePageToLoad or
     * loginWithSocialNetwork creates one. Activity results and Google+ sign-in callbacks are
     * forwarded to it only when its id matches GooglePlusLoginMethod.ID.
     */
    protected LoginMethod mLoginMethod;

    @Inject
    protected ShareActionProvider mShareActionProvider;

    protected BroadcastReceiver mConnReceiver;

    protected AQuery aq;

    @Pref
    protected GamePreferences_ mGamePreferences;

    @Inject
    protected PublishStore mPublishStore;

    @Inject
    protected BaseLoadingGameDialog mLoadingGameDialog;

    @Inject
    protected GameView mGameView;

    private FrameLayout mContainerLayout;

    /**
     * Created in onCreate via initIab; every billing handler and onActivityResult dereference it.
     */
    protected IabHelper mIabHelper;

    /**
     * Non-null from the moment onAccessTokenReceived stores a token until the next onResume hands
     * it to onLoginSuccessful and clears it.
     */
    private String mOdnoklassnikiAccessToken = null;

    /**
     * Created lazily and reused, so onViewLoadingStarted can cancel a pending delayed removal
     * posted by removeLoadingScreen.
     */
    private Handler removeLoadingScreenHandlerFixApi10;
    /**
     * Must stay the same instance, because Handler.removeCallbacks matches by reference.
     */
    private Runnable removeLoadingScreenRunableFixApi10;


    /**
     * True only in the window between receiving an Odnoklassniki token and the next onResume that
     * consumes it.
     */
    private boolean isOdnoklassnikiLoginInProgress() {
        return mOdnoklassnikiAccessToken != null;
    }

    /**
     * Sets up the window, views, event bus, loading screen and billing, then starts the
     * slow-loading toast timer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, which happens inside
        // initMainScreenConfig.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        logTag = getString(R.string.tag_main_activity);
        Log.init();

        AnalyticsHelper.setAnalyticsEnabled(false);

        Log.i(logTag, "=== onCreate ===========================");
        // Registered before initIab so that the IabSetupFinishedEvent triggered by startSetup
        // reaches this activity.
        EventBus.getDefault().register(this);

        // Must exist before initMainScreenConfig, which uses it for hardware acceleration, the
        // transition and the container lookup.
        aq = new AQuery(this);

        initMainScreenConfig();
        // The loading dialog is shown only after initMainScreenConfig has set this activity as its
        // state listener.
        showLoadingScreen();

        initIab();

        // CookieSyncManager.getInstance in onStart and onStop depends on this createInstance call
        // having run first.
        CookieSyncManager.createInstance(this);
        startLoadingScreenTimeoutToastTimer();

        Crashlytics.start(this);
    }

    /**
     * Runs on every return to the foreground, so the page is reloaded, or an automatic login
     * retried, each time the activity becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.i(logTag, "====== onStart ========================");

        AnalyticsHelper.setAnalyticsEnabled(true);
        AnalyticsHelper.onActivityStart(this, mPublishStore.getGoogleAnalyticsTrackingId());
        CookieSyncManager.getInstance().startSync();

        // Called before onResume, so a pending Odnoklassniki token still counts as in progress
        // here and stops the home page from loading over the login.
        resolvePageToLoad();
        // Paired with unRegisterReceivers in onStop so the receiver is registered only while the
        // activity is started.
        registerReceivers();
    }

    /**
     * Delivers a pending Odnoklassniki login and refreshes the GameState flags for Play Services
     * and the supported login methods on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isOdnoklassnikiLoginInProgress()) {
            // The stored token is passed with initialLogin set to true, and the field is cleared
            // afterwards so it is delivered only once.
            onLoginSuccessful(true, mOdnoklassnikiAccessToken);
            mOdnoklassnikiAccessToken = null;
        }
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext()) ==
                ConnectionResult.SUCCESS) {
            GameState.getInstance().setIsGooglePlayServicesAvailable(true);
        } else {
            GameState.getInstance().setIsGooglePlayServicesAvailable(false);
        }
        String supportedLoginMethods = TelroliaUtils.getSuppotedLoginMethodsString(getString(R.string.supported_login_methods));
        GameState.getInstance().setSupportedLoginMethods(supportedLoginMethods);

    }

    /**
     * Runs after the annotated views are bound; bringing the debug log to the front keeps it drawn
     * above its siblings in the same parent.
     */
    @AfterViews
    protected void afterViews() {
        mDebugLog.bringToFront();
    }

    /**
     * Reads the persisted last login method. "t2p" loads the tracked home URL directly. Any other
     * id is turned into a LoginMethod that attempts a silent login, whose callbacks later load the
     * game.
     */
    private void resolvePageToLoad(){
        // The stored value is dereferenced without a null check, so the preference is expected to
        // hold a default.
        String lastMethod = mGamePreferences.lastUsedLoginMethod().get();

        if (lastMethod.equals("t2p")) {
            if (!isOdnoklassnikiLoginInProgress()) {
                mGameView.loadUrl(mPublishStore.getTrackedHomeUrl());
            }
        } else {
            mLoginMethod = LoginMethodHelper.createLoginMethod(
                    lastMethod,
                    this,
                    this);
            mLoginMethod.tryToLogin();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds a fixed key/value pair before the framework saves its own state, so the bundle is
        // never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Stops any page load and removes the loading dialog before the activity leaves the
     * foreground.
     */
    @Override
    protected void onPause() {
        Log.i(logTag, "========= onPause =====================");

        mGameView.stopLoading();
        if (mLoadingGameDialog != null) {
            mLoadingGameDialog.removeDialog();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(logTag, "============ onStop ==================");

        CookieSyncManager.getInstance().stopSync();
        // Invokes the dialog's fade-out-end callback directly, with a null animation, when the
        // dialog is still showing at stop time.
        if (mLoadingGameDialog != null && mLoadingGameDialog.isShowing()) {
            mLoadingGameDialog.onScreenFadeOutAnimationEnd(null);
        }

        AnalyticsHelper.onEndSession(this);

        unRegisterReceivers();
    }

    /**
     * Back navigates the game's web history while there is history. Otherwise the default handling
     * runs, which can close the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && mGameView.canGoBack()) {
            AnalyticsHelper.logEvent(null, null, "Hardware back clicked");
            mGameView.goBack();
            retVal = true;
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }

        return retVal;
    }

    /**
     * IabHelper gets the first chance at every result. Only unclaimed results go to the login
     * method, and only when it is a Google+ login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the helper for handling
        if (mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.i("Activity result handled by IAB Helper");
        } else if ((mLoginMethod != null) && GooglePlusLoginMethod.ID.equals(mLoginMethod.getId())) {
            // not handled by the helper, so handle it ourselves
            ((GooglePlusLoginMethod) mLoginMethod).handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the layout around the injected GameView, creates the connectivity receiver, and
     * registers this activity as listener on both the game view and the loading dialog.
     */
    protected void initMainScreenConfig() {
        // Requested before setContentView so the action bar's indeterminate spinner can later be
        // toggled with setSupportProgressBarIndeterminateVisibility.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_main);

        aq.hardwareAccelerated11();
        aq.overridePendingTransition5(android.R.anim.fade_in, android.R.anim.fade_out);

        // Only created here; registration happens in onStart.
        mConnReceiver = createConnectionBroadcasrReceiver();

        mGameView.addViewStateListener(this);

        mContainerLayout = (FrameLayout) aq.id(R.id.layout_container).getView();
        // The GameView is injected rather than inflated, so it becomes visible only once it is
        // added to the layout container.
        mContainerLayout.addView(mGameView);

        mLoadingGameDialog.setLoadingDialogStateListener(this);
    }

    /**
     * Builds IabHelper from the public key string resource and starts setup asynchronously; the
     * outcome arrives later as an IabSetupFinishedEvent.
     */
    protected void initIab() {
        String base64EncodedPublicKey = getString(R.string.google_play_iab_token);

        Log.d("Creating IAB helper.");
        mIabHelper = new IabHelper(this, base64EncodedPublicKey);
        mIabHelper.enableDebugLogging(true);
        Log.d("Starting setup.");
        mIabHelper.startSetup();
    }

    protected void registerReceivers() {
        registerReceiver(mConnReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    protected void unRegisterReceivers() {
        unregisterReceiver(mConnReceiver);
    }

    /**
     * Returns true when online. Otherwise it shows the no-connection dialog and returns false.
     */
    protected boolean checkInternetConnectionAndShowDialog() {
        if (!NetworkUtils.isOnline(this)) {
            showNoInternetConnectionDialog();
            return false;
        }

        return true;
    }

    protected void showNoInternetConnectionDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // The tag lookup ensures only one such dialog is attached at a time, even when several
        // errors arrive.
        if (fm.findFragmentByTag(NO_INTERNET_CONNECTION_DIALOG_TAG) == null) {
            NoInternetConnectionDialog noInternetDialog = new NoInternetConnectionDialog();
            noInternetDialog.setListener(
                    new NoInternetConnectionDialog.NoInternetConnectionDialogListener() {
                        @Override
                        public void onTryAgainButtonClicked(DialogFragment dialog) {
                            // Re-checks connectivity on retry: still offline leads back into
                            // showNoInternetConnectionDialog, which adds nothing while a dialog
                            // with that tag is attached; online steps back or reloads.
                            if (checkInternetConnectionAndShowDialog()) {
                                goBackOrReloadWebView();
                            }
                        }
                    });

            noInternetDialog.show(fm, NO_INTERNET_CONNECTION_DIALOG_TAG);
        }
    }

    protected void showUnknownErrorDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // Same single-instance guard by fragment tag as the no-connection dialog.
        if (fm.findFragmentByTag(UNKNOWN_ERROR_DIALOG_TAG) == null) {
            UnknownErrorDialog unknkownErrorDialog = new UnknownErrorDialog();
            unknkownErrorDialog.setListener(
                    new UnknownErrorDialog.UnknownErrorDialogListener() {
                        @Override
                        public void onRefreshButtonClicked(DialogFragment dialog) {
                            goBackOrReloadWebView();
                        }
                    });
            unknkownErrorDialog.show(fm, UNKNOWN_ERROR_DIALOG_TAG);
        }
    }

    /**
     * Prefers stepping back in the web history over reloading, so a failed navigation returns to
     * the last good page when one exists.
     */
    protected void goBackOrReloadWebView() {
        if (mGameView.canGoBack()) {
            mGameView.goBack();
        } else {
            mGameView.reload();
        }
    }

    /**
     * Removes the loading dialog at once if it is marked for dismissal. Otherwise it schedules
     * removal after MARK_SHOULD_BE_DISSMISSED_DELAY. Example: a page finishes without a history
     * update, the runnable is posted for 2000 ms, and a redirect that starts loading within that
     * time cancels it.
     */
    protected void removeLoadingScreen() {
        if (mLoadingScreenTimeoutToastTimer != null) {
            mLoadingScreenTimeoutToastTimer.cancel();
        }

        // The marker is set by onUpdateVisitedHistory, removeLoadingScreenOnUiThread and the
        // delayed runnable itself.
        if (mLoadingGameDialog != null && mLoadingGameDialog.shouldBeDismissed()) {
            mLoadingGameDialog.removeDialog();
        } else {
            if (removeLoadingScreenHandlerFixApi10 == null) {
                removeLoadingScreenHandlerFixApi10 = new Handler();
            }

            if (removeLoadingScreenRunableFixApi10 == null) {
                removeLoadingScreenRunableFixApi10 = new Runnable() {
                    @Override public void run() {
                        // The dialog may already be gone by the time the delay expires, so removal
                        // happens only if it is still showing.
                        if (mLoadingGameDialog.isShowing()) {
                            mLoadingGameDialog.setShouldBeDismissed(true);
                            mLoadingGameDialog.removeDialog();
                        }
                    }
                };
            }
            // postDelayed posts the same runnable again on each call; only onViewLoadingStarted's
            // removeCallbacks withdraws the earlier posts.
            removeLoadingScreenHandlerFixApi10.postDelayed(removeLoadingScreenRunableFixApi10, MARK_SHOULD_BE_DISSMISSED_DELAY);
        }
    }

    protected void showLoadingScreen() {
        mLoadingGameDialog.show();
    }

    /**
     * Adds a Share item backed by the injected ShareActionProvider, shown in the action bar when
     * there is room.
     */
    protected void addShareMenuItem(Menu menu) {
        MenuItem shareItem = menu.add(0, SHARE_MENU_ITEM_ID, 0, R.string.share_menu_item_title);
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        shareItem.setActionProvider(mShareActionProvider);
    }

    /**
     * Debug-build items that toggle and send the on-screen debug log; their ids are offset from
     * Menu.FIRST so they stay apart from the inflated items.
     */
    protected void addDevMenuItems(Menu menu) {
        menu.add(0, Menu.FIRST + 9, 0, "Show/hide log").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                MainScreenActivity.this.mDebugLog.showHideDebugLog();
                // Returning false leaves the click unconsumed, so normal menu dispatch continues
                // after the debug-log action.
                return false;
            }
        });

        menu.add(0, Menu.FIRST + 10, 0, "Send log").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                MainScreenActivity.this.mDebugLog.sendDebugLog();

                return false;
            }
        });

    }

    /**
     * Expects menu_main to contain exit_menu_item; findItem would otherwise return null.
     */
    protected void customizeMenu(Menu menu) {
        MenuItem exitMenuItem = menu.findItem(R.id.exit_menu_item);
        exitMenuItem.setIcon(R.drawable.ic_exit_to_app_white_24dp);
    }

    protected BroadcastReceiver createConnectionBroadcasrReceiver() {
        return new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as false, so any connectivity broadcast that does not
                // report a loss triggers a reload of the game view.
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                Log.w(logTag, "Connection state change, noConnectivity: " + noConnectivity);
                if (!noConnectivity) {
                    mGameView.reload();
                }
            }
        };
    }

    /**
     * AndroidAnnotations routes this call onto the UI thread, so timer threads may call it. It
     * marks the dialog for dismissal first, so removeLoadingScreen removes it immediately instead
     * of waiting.
     */
    @UiThread
    protected void removeLoadingScreenOnUiThread() {
        if (mLoadingGameDialog != null && mLoadingGameDialog.isShowing()) {
            mLoadingGameDialog.setShouldBeDismissed(true);
            removeLoadingScreen();
        }
    }

    protected void startLoadingScreenDismissTimeoutTimer() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                removeLoadingScreenOnUiThread();
            }
        }, LOADING_SCREEN_TIMEOUT);
    }

    /**
     * Called from the toast timer's background thread and routed onto the UI thread by the
     * annotation; the toast appears only if the loading dialog is still visible when the timer
     * fires.
     */
    @UiThread
    protected void showLoadingScreenTimeOutToast() {
        if (mLoadingGameDialog != null && mLoadingGameDialog.isShowing()) {
            Toast.makeText(MainScreenActivity.this, getString(R.string.loading_screen_taking_too_long), Toast.LENGTH_LONG).show();
        }
    }

    protected void startLoadingScreenTimeoutToastTimer() {
        mLoadingScreenTimeoutToastTimer = new Timer();
        // One-shot task that fires 13.2 seconds after onCreate unless removeLoadingScreen cancels
        // the timer first.
        mLoadingScreenTimeoutToastTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                showLoadingScreenTimeOutToast();
            }
        }, 13200L);
    }

    /**
     * Shows the action-bar spinner and cancels any delayed loading-screen removal, so a chain of
     * redirects keeps the loading dialog until the final page.
     */
    @Override
    public void onViewLoadingStarted(WebView view, String url) {
        this.setSupportProgressBarIndeterminateVisibility(true);
        mDebugLog.log("STARTED ", url);
        if ((removeLoadingScreenHandlerFixApi10 != null) && (removeLoadingScreenRunableFixApi10 != null)) {
            removeLoadingScreenHandlerFixApi10.removeCallbacks(removeLoadingScreenRunableFixApi10);
        }
    }

    /**
     * `delayed` only decides whether the debug log records a warning or an info entry. Both cases
     * hide the spinner, try to remove the loading screen, and use the page title as the activity
     * title.
     */
    @Override
    public void onViewLoadingFinished(WebView view, String url, boolean delayed) {
        this.setSupportProgressBarIndeterminateVisibility(false);
        if (delayed) {
            mDebugLog.logWarn("REDIRECT", url);
        } else {
            mDebugLog.logInfo("FINISHED", url);

        }
        removeLoadingScreen();
        setTitle(view.getTitle());
    }

    /**
     * Hides the spinner and the loading screen, then picks the dialog by current connectivity:
     * online means an unknown error, offline means no internet.
     */
    @Override
    public void onReceivedError(WebView view, String failingUrl, String message) {
        this.setSupportProgressBarIndeterminateVisibility(false);
        removeLoadingScreen();
        mDebugLog.logError("FAILLED ", failingUrl + ", reason: " + message);

        if (NetworkUtils.isOnline(view.getContext())) {
            showUnknownErrorDialog();
        } else {
            showNoInternetConnectionDialog();
        }

    }

    /**
     * A history update marks the loading dialog for immediate dismissal, so the next finished load
     * removes it without the 2-second wait.
     */
    @Override
    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (mLoadingGameDialog != null) {
            mLoadingGameDialog.setShouldBeDismissed(true);
        }
    }

    /**
     * Inflates the main menu, appends Share and, in debuggable builds, the log items, sets the
     * exit icon, and posts a ShowActionBarEvent that this activity handles itself.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_main, menu);
        addShareMenuItem(menu);
        if (TelroliaUtils.isDebuggable(this)) {
            addDevMenuItems(menu);
        }

        customizeMenu(menu);

        // The ShowActionBarEvent handler shows the action bar and slides the game view down by the
        // bar's height.
        EventBus.getDefault().post(new ShowActionBarEvent());

        return true;
    }

    /**
     * Each handler below logs an analytics event and loads the matching URL string resource into
     * the game view.
     */
    @OptionsItem(resName = "home_menu_item")
    public void onHomeMenuClicked(MenuItem homeMenuItem) {
        AnalyticsHelper.logEvent("ui_event", "button_press", "Menu clicked [Home]");
        mGameView.loadUrl(getString(R.string.home_page));
    }

    @OptionsItem(resName = "other_games_menu_item")
    public void onOtherGamesMenuClicked(MenuItem homeMenuItem) {
        AnalyticsHelper.logEvent("ui_event", "button_press", "Menu clicked [Other games]");
        mGameView.loadUrl(getString(R.string.other_games));
    }

    @OptionsItem(resName = "support_menu_item")
    public void onSupportMenuClicked(MenuItem homeMenuItem) {
        AnalyticsHelper.logEvent("ui_event", "button_press", "Menu clicked [Support]");
        mGameView.loadUrl(getString(R.string.support_url));
    }

    @OptionsItem(resName = "policy_menu_item")
    public void onPolicyMenuClicked(MenuItem homeMenuItem) {
        AnalyticsHelper.logEvent("ui_event", "button_press", "Menu clicked [Policy]");
        mGameView.loadUrl(getString(R.string.policy_url));
    }

    @OptionsItem(resName = "about_menu_item")
    public void onAboutMenuClicked(MenuItem about) {
        AnalyticsHelper.logEvent("ui_event", "button_press", "Menu clicked [About]");
        mGameView.loadUrl(getString(R.string.about_url));
    }

    @OptionsItem(resName = "exit_menu_item")
    public void onExitMenuClicked(MenuItem about) {
        AnalyticsHelper.logEvent("ui_event", "button_press", "Menu clicked [Exit]");
        FragmentManager fm = getSupportFragmentManager();
        // Tag check keeps repeated Exit taps from stacking confirmation dialogs.
        if (fm.findFragmentByTag(CONFIRM_EXIT_GAME_DIALOG_TAG) == null) {
            new ConfirmGameQuitDialog().show(fm, CONFIRM_EXIT_GAME_DIALOG_TAG);
        }
    }

    /**
     * Callback from the loading dialog; each reported dismissal goes to AppRater with the store,
     * icon and feedback label.
     */
    @Override
    public void onDialogDissmissed() {
        AppRater.appLaunched(this, mPublishStore, R.drawable.telrolia_icon, getString(R.string.about_leave_feedback));
    }

    @Override
    public void onSignedIn(PlusClient plusClient) {
        if ((mLoginMethod != null) && GooglePlusLoginMethod.ID.equals(mLoginMethod.getId())) {
            ((GooglePlusLoginMethod) mLoginMethod).handleOnSignIn(plusClient);
        }
    }

    /**
     * With "t2p" as the last-used method, a failed Google+ sign-in just dismisses the active login
     * method. Otherwise the failure is forwarded to it when it is a Google+ login.
     */
    @Override
    public void onSignInFailed(ConnectionResult connectionResult) {
        boolean autoLogin = mGamePreferences.lastUsedLoginMethod().get().equals("t2p");

        if ((mLoginMethod != null) && autoLogin) {
            mLoginMethod.dismiss();

        } else {
            if ((mLoginMethod != null) && GooglePlusLoginMethod.ID.equals(mLoginMethod.getId())) {
                ((GooglePlusLoginMethod) mLoginMethod).handleOnSignInFailed(connectionResult);
            }

        }

    }

    /**
     * Replaces any previous login method with a new one for the chosen id and starts its
     * interactive flow. The spinner shown here is hidden by the success, non-initial failure or
     * cancel callbacks.
     */
    @Override
    public void loginWithSocialNetwork(String loginMethodId) {
        mLoginMethod = LoginMethodHelper.createLoginMethod(loginMethodId, this, this);
        mLoginMethod.launchLoginFlow();
        this.setSupportProgressBarIndeterminateVisibility(true);
    }

    @Override
    @UiThread
    public void onLoginSuccessful(boolean initialLogin, String token) {
        // Depends on mLoginMethod still being the method that produced the token, because its id
        // is sent with the login.
        LoginMethodHelper.performLogin(mGameView, token, mLoginMethod.getId(), getPackageName(), this);

        // Persisting the id makes the next onStart try this method silently instead of loading the
        // "t2p" home page.
        mGamePreferences.edit().lastUsedLoginMethod().put(mLoginMethod.getId()).apply();

        this.setSupportProgressBarIndeterminateVisibility(false);
    }

    /**
     * An automatic login that fails falls back to loading the tracked home page. A user-started
     * one hides the spinner and shows the error.
     */
    @Override
    @UiThread
    public void onLoginFailed(boolean initialLogin, String errorMsg) {
        if (initialLogin) {
            mGameView.loadUrl(mPublishStore.getTrackedHomeUrl());
        } else {
            this.setSupportProgressBarIndeterminateVisibility(false);
            // The toast is suppressed while the loading dialog covers the screen.
            if (!mLoadingGameDialog.isShowing()) {
                Toast.makeText(MainScreenActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    @UiThread
    public void onLoginCancelled() {
        this.setSupportProgressBarIndeterminateVisibility(false);
    }

    /**
     * Only stores the token; the login completes in the next onResume, after the external login
     * screen returns.
     */
    @Override
    public void onAccessTokenReceived(String odnoklassnikiAccessToken) {
        mOdnoklassnikiAccessToken = odnoklassnikiAccessToken;
    }

    void complain(String message) {
        Log.e("**** Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("Showing alert dialog: " + message);
        bld.create().show();
    }


    /**
     * Records in GameState whether billing setup succeeded; PerformPaymentEvent reads that flag
     * before offering Google Play payment.
     */
    public void onEventMainThread(IabSetupFinishedEvent event) {
        Log.d("IAB Setup finished.");
        IabResult result = event.getIabResult();
        GameState.getInstance().setIabSupported(result.isSuccess());

        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.e("Problem setting up in-app billing: " + result);
            AnalyticsHelper.logError("Failed to activate in-app billing",
                    "Problem setting up in-app billing: " + result, false);
            return;
        }
    }

    // Called when querying the items and subscriptions we own has finished
    public void onEventMainThread(QueryInventoryFinishedEvent event) {
        // Leftover owned purchases reported by an inventory query are all consumed in one batch.
        IabResult result = event.getResult();
        Inventory inventory = event.getInventory();

        Log.i("Query inventory finished.");

        // Is it a failure?
        if (result.isFailure()) {
            complain("Failed to query inventory: " + result);
            return;
        }

        Log.d("Query inventory was successful.");

        // All purchases should already be consumed, so consume any owned item found here.
        List<Purchase> ownedItems = inventory.getAllPurchases();
        if (!ownedItems.isEmpty()) {
            Log.i(ownedItems.size() + " purchases are not consumed, starting consumption");
            mIabHelper.consumeAsync(ownedItems);
        }

    }

    /**
     * Offers the payment-method dialog only when IabHelper accepts the proceed URL and setup
     * succeeded. Otherwise it goes straight to the web payment page at the proceed URL.
     */
    public void onEventMainThread(PerformPaymentEvent event) {
        boolean isPurchaseAvailable = mIabHelper.isPurchaseAvailable(event.getProceedUrl());
        boolean isIabSupported = GameState.getInstance().isIabSupported();
        if (isPurchaseAvailable && isIabSupported) {
            UiUtils.showDialogFragment(getSupportFragmentManager(),
                    SelectPaymentMethodDialog.newBuilder().withProceedUrl(event.getProceedUrl()).build(),
                    SELECT_PAYMENT_METHOD_DIALOG_TAG,
                    true);
            AnalyticsHelper.logEvent("internal_event", "iab", "Purchase flow started");
        } else {
            time2playPaymentSelected(event.getProceedUrl());
        }
    }

    /**
     * Handles the result of launchPurchaseFlow. Failures are logged and branched on the response
     * code. A success is sent to verifyPurchase, whose outcome arrives as a VerifyFinishedEvent.
     */
    public void onEventMainThread(IabPurchaseFinishedEvent event) {
        IabResult result = event.getResult();
        Purchase purchase = event.getPurchase();

        Log.i("Purchase finished: " + result + ", purchase: " + purchase);

        if (result.isFailure()) {
            // The purchase can be null on failure; the literal "null" is then used as the SKU for
            // logging and recovery.
            String sku = purchase == null ? "null": purchase.getSku();
            logFailure(result, sku);
            // Stays -1 for the cancelled and already-owned cases, which show no toast.
            int errorCodeToDisplay = -1;
            switch (result.getResponse()) {
                case -1005: // user cancelled
                    setSupportProgressBarIndeterminateVisibility(false);
                    break;
                case 7: // item already owned
                    // The spinner stays on here; it is hidden when the resulting
                    // ConsumeFinishedEvent arrives.
                    mIabHelper.startRecovery(sku);
                    break;
                default:
                    errorCodeToDisplay = R.string.purchase_failed;
                    setSupportProgressBarIndeterminateVisibility(false);
                    break;
            }

            if (-1 != errorCodeToDisplay) {
                Toast.makeText(MainScreenActivity.this, getString(errorCodeToDisplay), Toast.LENGTH_LONG).show();
            }
            return;
        }

        Log.i("Purchase successful, item: " + purchase.getSku());
        AnalyticsHelper.logEvent("internal_event", "iab",
                String.format("Item purchased [%s]", purchase.getSku()));
        // Start third-party verification of the purchase; consumption follows once it is verified
        mIabHelper.verifyPurchase(purchase);
    }

    /**
     * Response 0 and -1003 both reset the retry counter and consume the purchase; -1003 also shows
     * the verification-failed toast. -1009 retries verification until the counter reaches the cap.
     * Other responses have no branch.
     */
    public void onEventMainThread(VerifyFinishedEvent event) {
        IabResult result = event.getResult();
        Purchase purchase = event.getPurchase();

        Log.i("Verify finished: " + result + ", purchase: " + purchase);

        if (result.getResponse() == 0) {
            // on purchase & verify success always reset the google billing attempt counter
            mGooglePlayBillingCounter = 0;
            mIabHelper.consumeAsync(purchase);
            AnalyticsHelper.logEvent("internal_event", "iab",
                    String.format("Item verified [%s]", purchase.getSku()));
        } else if (-1003 == result.getResponse()) {
            mGooglePlayBillingCounter = 0;
            Toast.makeText(MainScreenActivity.this, getString(R.string.verification_failed), Toast.LENGTH_LONG).show();
            mIabHelper.consumeAsync(purchase);
            AnalyticsHelper.logEvent("internal_event", "iab",
                    String.format("Item verification failed [%s]", purchase.getSku()));
        } else if (-1009 == result.getResponse()) {
            ++mGooglePlayBillingCounter;
            // Example with a cap of 5: failures one to four each trigger another verifyPurchase,
            // and the fifth falls to the else branch, which resets the counter and consumes.
            if (mGooglePlayBillingCounter < GOOGLE_PLAY_BILLING_ATTEMPTS_MAX_COUNT) {
                mIabHelper.verifyPurchase(purchase);
                // Only the first retry shows the "in progress" toast, so repeated retries don't
                // stack toasts.
                if (mGooglePlayBillingCounter == 1) {
                    Toast.makeText(MainScreenActivity.this, getString(R.string.verification_in_progress), Toast.LENGTH_LONG).show();
                }
                AnalyticsHelper.logError("Verify failed to connect to server",
                        String.format("Message: %s, response description: %s",
                                result.getMessage(), IabHelper.getResponseDescription(result.getResponse())), false);
            } else {
                // the last attempt failed too: ends as a failed verification
                mGooglePlayBillingCounter = 0;
                Toast.makeText(MainScreenActivity.this, getString(R.string.verification_failed), Toast.LENGTH_LONG).show();
                mIabHelper.consumeAsync(purchase);
            }
        }
    }

    /**
     * Ends the purchase flow: hides the spinner, then on success shows a toast chosen by whether
     * the consumption came from recovery. Only a normal purchase reloads the home page.
     */
    public void onEventMainThread(ConsumeFinishedEvent event) {
        setSupportProgressBarIndeterminateVisibility(false);
        Purchase purchase = event.getPurchase();
        IabResult result = event.getResult();
        boolean wasRecovery = event.isRecovery();

        Log.i("Consumption finished. Purchase: " + purchase + ", result: " + result);

        // Success resets the consume retry counter, so the next failure starts a fresh count.
        if (result.isSuccess()) {
            mGooglePlayConsumeCounter = 0;
            Log.i("Consumption successful. Provisioning.");
            if (wasRecovery) {
                Toast.makeText(MainScreenActivity.this, getString(R.string.purchase_recovery_success), Toast.LENGTH_LONG).show();
                AnalyticsHelper.logEvent("internal_event", "iab",
                        String.format("Item consumed after recovery [%s]", purchase.getSku()));
            } else {
                Toast.makeText(MainScreenActivity.this, getString(R.string.purchase_success), Toast.LENGTH_LONG).show();
                mGameView.loadUrl(getString(R.string.home_page));
                AnalyticsHelper.logEvent("internal_event", "iab",
                        String.format("Item consumed [%s]", purchase.getSku()));
            }
        } else if (result.getResponse() == -1010) {
            // -1010 is not retried: the user sees purchase_failed and is returned to the home
            // page.
            Toast.makeText(MainScreenActivity.this, getString(R.string.purchase_failed), Toast.LENGTH_LONG).show();
            mGameView.loadUrl(getString(R.string.home_page));
            AnalyticsHelper.logEvent("internal_event", "iab", "IAB set up check failed");
        } else {
            Log.e("Consumption failed for " + ", restarting consumption process");
            // Pre-increment means failures one to four retry and the fifth stops, with a cap of 5.
            if (++mGooglePlayConsumeCounter < GOOGLE_PLAY_BILLING_ATTEMPTS_MAX_COUNT) {
                mIabHelper.consumeAsync(purchase);
            } else {
                // at most five attempts; the purchase stays owned and the next start consumes it
                mGooglePlayConsumeCounter = 0;
            }
            AnalyticsHelper.logError("Consume failed", "Failed to consume item", false);
        }

        Log.i("End consumption flow.");
    }

    /**
     * Reloads the current URL through TelroliaWebView so the request carries its extra headers;
     * loading is stopped first so the new request replaces any one in flight.
     */
    public void onEventMainThread(ReloadRequestedEvent event) {
        WebView webView = mGameView.getWebView();
        webView.stopLoading();
        TelroliaWebView.loadUrlWithExtraHeaders(webView, webView.getUrl());
    }

    /**
     * Hides the action bar and animates translationY from the bar height to 0 over 200 ms.
     */
    public void onEventMainThread(HideActionBarEvent event) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        int height = actionBar.getHeight();

        ObjectAnimator animator = ObjectAnimator.ofFloat(mGameView, WEB_VIEW_ANIMATION_PROPERTY,
                height, 0);

        animator.setDuration(WEBVIEW_SLIDE_UP_ANIMATION_DURATION);
        animator.setInterpolator(new AccelerateInterpolator(WEB_VIEW_ANIMATION_FACTOR));

        // Below Honeycomb, nineoldandroids only changes where the view is drawn, so the listener
        // also resets the real layout margins to 0 and requests a layout at the end.
        if (CURRENT_API_VERSION < Build.VERSION_CODES.HONEYCOMB) {
            animator.addListener(new Animator.AnimatorListener(){

                @Override public void onAnimationStart(Animator animation) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    lp.setMargins(0,0,0,0);
                    lp.gravity = Gravity.TOP;
                    mGameView.setLayoutParams(lp);
                }

                @Override public void onAnimationEnd(Animator animation){
                    mGameView.requestLayout();
                }

                @Override public void onAnimationRepeat(Animator animation) {
                }

                @Override public void onAnimationCancel(Animator animation) {
                }
            });
        }

        animator.start();
    }

    /**
     * Shows the action bar and slides the game view down from 0 to the bar height over 150 ms.
     */
    public void onEventMainThread(ShowActionBarEvent event) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();
        final int height = actionBar.getHeight();

        ObjectAnimator animator = ObjectAnimator.ofFloat(mGameView, WEB_VIEW_ANIMATION_PROPERTY,
                0, height);

        animator.setDuration(WEBVIEW_SLIDE_DOWN_ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());

        if (CURRENT_API_VERSION < Build.VERSION_CODES.HONEYCOMB) {
            animator.addListener(new Animator.AnimatorListener(){

                @Override public void onAnimationStart(Animator animation) {
                }

                // Below Honeycomb the shift is made real at the end. Example with a 48-pixel bar:
                // the top margin becomes 48 and a zero-length animator resets translationY from 48
                // to 0, so the view stays put but is laid out below the bar.
                @Override public void onAnimationEnd(Animator animation) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    lp.setMargins(0,height,0,0);
                    lp.gravity = Gravity.TOP;
                    mGameView.setLayoutParams(lp);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mGameView, WEB_VIEW_ANIMATION_PROPERTY,
                            height, 0);
                    animator.setDuration(0);
                    animator.start();
                    mGameView.requestLayout();
                }

                @Override public void onAnimationRepeat(Animator animation) {
                }

                @Override public void onAnimationCancel(Animator animation) {
                }
            });
        }

        animator.start();
    }

    /**
     * Lets other components request the same back-or-reload step used by the error dialogs.
     */
    public void onEventMainThread(GoBackOrReloadWebViewEvent event) {
        goBackOrReloadWebView();
    }

    /**
     * Response 7 is logged as a recovery start and 1 as a cancellation; every other code goes to
     * analytics as an error. All codes are also written to the error log.
     */
    protected void logFailure(IabResult result, String sku) {
        int responseCode = result.getResponse();
        if (7 == responseCode) {
            AnalyticsHelper.logEvent("internal_event", "iab",
                    String.format("Recovery started [%s]", sku));
        } else if (1 == responseCode) {
            AnalyticsHelper.logEvent("internal_event", "iab",
                    String.format("Purchase cancelled [%s]", sku));
        } else {
        AnalyticsHelper.logError("Purchase failed",
                String.format("Message: %s, response description: %s",
                        result.getMessage(), IabHelper.getResponseDescription(responseCode)), false);
        }
        Log.e("Failed purchase, msg: " + result.getMessage() +
                ", desc: " + IabHelper.getResponseDescription(responseCode));
    }

    /**
     * Callback from the payment dialog. The serialized data is parsed, the amount is logged as
     * "gold_" plus the amount (for example 100 gives "gold_100"), and the purchase flow starts
     * with PAYMENT_ACTIVITY_REQUEST_CODE, whose result returns through onActivityResult.
     */
    @Override
    public void googleplayPaymentSelected(String serializedPaymentData) {
        PaymentRequestData paymentData = PaymentRequestParser.parse(serializedPaymentData);
        Log.i("PerformPaymentEvent captured with item SKU: " + paymentData.getAmount());
        AnalyticsHelper.logEvent("internal_event", "iab",
                String.format("Google IAB selected [%s]", "gold_" + paymentData.getAmount()));
        setSupportProgressBarIndeterminateVisibility(true);
        mIabHelper.launchPurchaseFlow(this, paymentData, PAYMENT_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Web payment path: loads the proceed URL in the game view.
     */
    @Override
    public void time2playPaymentSelected(String proceedUrl) {
        mGameView.loadUrl(proceedUrl);
        AnalyticsHelper.logEvent("internal_event", "iab", "time2play IAB selected");
    }

    /**
     * A failure while the loading dialog is still showing counts as a failed automatic login. It
     * resets the method to "t2p", clears cookies and loads the tracked home page. Otherwise it
     * shows a login-failure toast for the current method.
     */
    public void onEventMainThread(AuthLoginFailedEvent event) {
        mDebugLog.logError("FAILED", event.getUrl());
        if (mLoadingGameDialog.isShowing()) {
            mGamePreferences.edit().lastUsedLoginMethod().put("t2p").apply();
            TelroliaUtils.clearCookies(this);
            mGameView.loadUrl(mPublishStore.getTrackedHomeUrl());
        } else {

            // mLoginMethod must be set here; this branch is reached after a login flow was
            // started.
            String loginMethod = mLoginMethod.getId();
            int messageId = R.string.login_fail;
            Log.e("Failed to login with social: " + loginMethod);
            // Google+ and Odnoklassniki get their own messages; any other method uses the generic
            // login_fail text.
            if (GooglePlusLoginMethod.ID.equals(loginMethod)) {
                messageId = R.string.login_fail_g;
            } else if (loginMethod.equals(OdnoklassnikiLoginMethod.ID)) {
                messageId = R.string.ok_login_failed;
            }

            Toast.makeText(MainScreenActivity.this, messageId, Toast.LENGTH_LONG).show();
        }
    }
}
