/* Stand-in for the pull-to-refresh library's PullToRefreshWebView: a vertical layout holding a web
   view; pulling down while the page is at the top calls onViewRefresh. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class PullToRefreshWebView extends LinearLayout {

    private static final int DEFAULT_PULL_DISTANCE_DP = 100;

    private final WebView mRefreshableView;
    private boolean mPullStarted;
    private float mDownY;

    public PullToRefreshWebView(Context context) {
        this(context, null);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context, attrs);
    }

    public WebView getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Called when a pull-down completes.
     */
    protected void onViewRefresh(WebView view) {
    }

    /**
     * No header or loading indicator follows the finger and no event is held back from the web
     * view, unlike the library, which intercepts the pull and shows a header.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPullStarted = mRefreshableView.getScrollY() == 0;
                mDownY = ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                if (mPullStarted && ev.getY() - mDownY > getPullDistance()) {
                    onViewRefresh(mRefreshableView);
                }
                mPullStarted = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                mPullStarted = false;
                break;
        }
        // The web view gets every event, the pull included.
        return super.dispatchTouchEvent(ev);
    }

    private float getPullDistance() {
        if (getHeight() > 0) {
            return getHeight() / 4f;
        }
        return DEFAULT_PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
    }
}
