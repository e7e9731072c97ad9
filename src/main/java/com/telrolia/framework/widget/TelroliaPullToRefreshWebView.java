/*
 * Pull-to-refresh WebView container that adds horizontal swipe navigation. Its inner
 * TelroliaWebView offers each touch to processOnTouch first and falls back to normal WebView
 * handling only when the swipe did not navigate. A swipe longer than half the view width that ends
 * in ACTION_UP calls goBack or goForward, and the swipe listener receives the progress so it can
 * move the arrows. A pull to refresh logs an analytics event and posts a ReloadRequestedEvent on
 * the default EventBus instead of reloading directly.
 */
package com.telrolia.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.telrolia.framework.R;
import com.telrolia.framework.event.ReloadRequestedEvent;
import com.telrolia.framework.helpers.AnalyticsHelper;
import com.telrolia.framework.helpers.webview.TelroliaWebView;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

public class TelroliaPullToRefreshWebView extends PullToRefreshWebView {
    private TelroliaWebViewSwipeListener mSwipeListener;
    private float mStartX;

    public TelroliaPullToRefreshWebView(Context context) {
        super(context);
    }

    public TelroliaPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        // An anonymous subclass makes touch events reach processOnTouch before the WebView's own
        // handling; returning true consumes the event.
        WebView webView = new TelroliaWebView(context, attrs) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                boolean result = processOnTouch(ev);
                if (!result) {
                    result = super.onTouchEvent(ev);
                }
                return result;
            }
        };

        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected void onViewRefresh(WebView view) {
        AnalyticsHelper.logEvent("ui_event", "gesture_action", "Pulldown to refresh");
        EventBus.getDefault().post(new ReloadRequestedEvent());
    }

    protected boolean processOnTouch(MotionEvent ev) {
        boolean result = false;
        // The integer division happens before conversion to float, so an odd width loses its half
        // pixel: width 1081 gives 540.
        final float screenHalfWidth = getWidth() / 2;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On touch-down both arrows are reset in quiet mode without animation. The forward
                // arrow gets -0.001 so the negative sign places it at the right edge.
                mStartX = ev.getX();

                if (mSwipeListener != null) {
                    mSwipeListener.updateGoBackwardArrowView(0f, false, true);
                    mSwipeListener.updateGoForwardArrowView(-0.001f, false, true);
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // UP, CANCEL and MOVE share one path, but only UP can trigger navigation. Since
            // animate and quiet both follow lifeFinger, lifting the finger animates the arrow back
            // out of view.
            case MotionEvent.ACTION_MOVE:
                final float distance = ev.getX() - mStartX;
                // With width 1080 the half width is 540, so a 270 px swipe gives progress 0.5. A
                // 600 px swipe gives about 1.11, which counts as long and is clamped to 1 by
                // GameView.
                final float swipeProgress = distance / screenHalfWidth;
                final boolean movingToLeft = distance < 0;
                final boolean movingToRight = distance > 0;
                final boolean lifeFinger = ev.getAction() == MotionEvent.ACTION_UP;
                final boolean longSwipe = Math.abs(distance) > screenHalfWidth;
                final WebView webView = getRefreshableView();

                // A leftward drag means forward and a rightward drag means back, and each acts
                // only when the WebView has history in that direction; otherwise the event is not
                // consumed here.
                if (movingToLeft && webView.canGoForward()) {
                    if (mSwipeListener != null) {
                        mSwipeListener.updateGoForwardArrowView(swipeProgress, lifeFinger, lifeFinger);
                    }
                    if (longSwipe && lifeFinger) {
                        if (mSwipeListener != null) {
                            mSwipeListener.readyToGoForward();
                        }

                        webView.goForward();
                        result = true;
                        break;
                    } else if (lifeFinger) {
                        Log.i("processOnTouch: ACTION_UP, but distance is to small = %s" + distance);
                        break;
                    }
                } else if (movingToRight && webView.canGoBack()) {
                    if (mSwipeListener != null) {
                        mSwipeListener.updateGoBackwardArrowView(swipeProgress, lifeFinger, lifeFinger);
                    }

                    if (longSwipe && lifeFinger) {
                        if (mSwipeListener != null) {
                            mSwipeListener.readyToGoBackward();
                        }

                        webView.goBack();
                        result = true;
                        break;
                    } else if (lifeFinger) {
                        Log.i("processOnTouch: ACTION_UP, but distance is to small = %s" + distance);
                        break;
                    }
                }
                break;
        }
        return result;
    }

    public void setSwipeListener(TelroliaWebViewSwipeListener swipeListener) {
        mSwipeListener = swipeListener;
    }
}
