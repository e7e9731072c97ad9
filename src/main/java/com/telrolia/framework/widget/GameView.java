/*
 * FrameLayout that hosts the game page. It inflates a layout holding a
 * TelroliaPullToRefreshWebView, configures that view's inner WebView with the injected
 * TelroliaWebViewClient, and forwards navigation calls and view-state listeners to them. It also
 * acts as the pull-to-refresh view's swipe listener: it slides and fades a backward or forward
 * arrow image as the user swipes, and logs analytics events when a gesture completes.
 */
package com.telrolia.framework.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.telrolia.framework.R;
import com.telrolia.framework.helpers.AnalyticsHelper;
import com.telrolia.framework.helpers.TelroliaWebViewClient;
import com.telrolia.framework.helpers.webview.TelroliaWebView;

import javax.inject.Inject;

/**
 * The view is built only in code through the injected constructor and has no (Context,
 * AttributeSet) constructor, which is why this lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
public class GameView extends FrameLayout implements
        TelroliaWebViewSwipeListener {
    private static final int HIDE_ARROW_ANIMATION_DURATION = 300;

    protected ImageView goBackwardArrow;
    protected ImageView goForwardArrow;
    protected TelroliaWebViewClient mWebViewClient;
    protected TelroliaPullToRefreshWebView mPullRefreshWebView;
    protected WebView mWebView;
    protected AQuery aq;

    @Inject
    public GameView(final Context context, final TelroliaWebViewClient telroliaWebViewCleint) {
        super(context);
        // The client must be stored before build runs, because customizeWebView attaches it to the
        // WebView during build.
        mWebViewClient = telroliaWebViewCleint;
        build(context);
    }

    private void build(final Context context) {
        // Inflated without a parent and then added as the only child, so the ids looked up below
        // are found inside it.
        View view = View.inflate(context, R.layout.base_game_view, null);
        super.addView(view);
        initViewConfig(context);
    }

    protected void initViewConfig(final Context context) {
        aq = new AQuery(this);

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // The layout must contain these ids with these view types, or the cast and the calls that
        // follow fail.
        mPullRefreshWebView = (TelroliaPullToRefreshWebView) aq.id(R.id.pull_refresh_webview).getView();
        mPullRefreshWebView.setSwipeListener(this);
        mWebView = mPullRefreshWebView.getRefreshableView();
        customizeWebView(mWebView);

        goBackwardArrow = aq.id(R.id.go_backward_arrow).getImageView();
        goBackwardArrow.setImageResource(R.drawable.arrow_backward);
        goForwardArrow = aq.id(R.id.go_forward_arrow).getImageView();
        goForwardArrow.setImageResource(R.drawable.arrow_forward);

        // These widths are read in the constructor, before any layout pass, when they are normally
        // zero, so both arrows start fully transparent near x 0.
        setImageViewParams(goBackwardArrow, 0, -goBackwardArrow.getWidth());
        setImageViewParams(goForwardArrow, 0, getWidth());
    }

    protected WebView createWebView(Context context, AttributeSet attrs) {
        return new TelroliaWebView(context, attrs);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void customizeWebView(final WebView webView) {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // CookieManager's setting applies to the whole process, not just this view.
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(mWebViewClient);
    }

    public void loadUrl(final String url) {
        mWebView.loadUrl(url);
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    public void reload() {
        mWebView.reload();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Adds game view state listener
     *
     * @param listener listener object
     * @return {@code true} if listener was added successfully
     */
    public boolean addViewStateListener(final GameViewStateListener listener) {
        return mWebViewClient.addViewStateListener(listener);
    }

    /**
     * Removes game view state listener
     *
     * @param listener listener object
     * @return {@code true} if listener was removed successfully
     */
    public boolean removeViewStateListener(final GameViewStateListener listener) {
        return mWebViewClient.removeViewStateListener(listener);
    }

    @Override
    public void updateGoForwardArrowView(float progress, boolean animate, boolean quiteMode) {
        updateArrowView(goForwardArrow, progress, animate, quiteMode);
    }

    @Override
    public void updateGoBackwardArrowView(float progress, boolean animate, boolean quiteMode) {
        updateArrowView(goBackwardArrow, progress, animate, quiteMode);
    }

    private void updateArrowView(final ImageView imageView, float progress, boolean animate, boolean quiteMode) {
        // Progress is signed: below zero puts the arrow at the right edge, and zero or above puts
        // it just off the left edge. For example, with view width 1000, image width 100 and
        // progress 0.5, startX is -100 and the arrow moves to -50 with alpha 0.5. At progress -0.5
        // it starts at 1000 and moves to 950, also with alpha 0.5.
        final boolean movingToLeft = progress < 0;
        float delta = movingToLeft ? -1f : 1f;
        // Clamps any magnitude of 1 or more, and also NaN, to exactly ±1, so the arrow slides in
        // by at most its own width.
        if (!(Math.abs(progress) < 1)) {
            progress = delta * 1f;
        }
        int imageWidth = imageView.getWidth();
        final float startX = movingToLeft ? getWidth() : 0 - imageWidth;
        // Quiet mode sends the arrow back to its off-screen start with alpha 0.
        float newX = startX + (quiteMode ? 0 : imageWidth * progress);
        float newAlpha = quiteMode ? 0 : Math.abs(progress);

        // When animate is true, nineoldandroids fades and slides the arrow over 300 ms; otherwise
        // the values are applied at once.
        if (animate) {
            ViewPropertyAnimator.animate(imageView).setDuration(HIDE_ARROW_ANIMATION_DURATION).alpha(newAlpha).x(newX);
        } else {
            setImageViewParams(imageView, newAlpha, newX);
        }
    }

    private void setImageViewParams(ImageView imageView, float alpha, float x) {
        ViewHelper.setAlpha(imageView, alpha);
        ViewHelper.setX(imageView, x);
    }

    /**
     * These gesture callbacks only log an analytics event; the navigation itself is done by the
     * caller.
     */
    @Override
    public void readyToGoBackward() {
        AnalyticsHelper.logEvent("ui_event", "gesture_action", "Swipe backward");
    }

    @Override
    public void readyToGoForward() {
        AnalyticsHelper.logEvent("ui_event", "gesture_action", "Swipe forward");
    }

    @Override
    public void readyToReload() {
        AnalyticsHelper.logEvent("ui_event", "gesture_action", "Pulldown to refresh");
    }
}
