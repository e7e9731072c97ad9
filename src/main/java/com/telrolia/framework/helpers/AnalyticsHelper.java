package com.telrolia.framework.helpers;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Map;

/**
 * Helper for google analytics calls.
 */
public class AnalyticsHelper {

    /**
     * Checked by every call below; while false, nothing reaches EasyTracker. Starts as true.
     */
    private static boolean analyticsEnabled = true;

    public static void setAnalyticsEnabled(boolean analyticsEnabled) {
        AnalyticsHelper.analyticsEnabled = analyticsEnabled;
    }

    public static boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public static void onActivityStart(Activity activity, String gaPropertyId) {
        if (analyticsEnabled) {
            EasyTracker.getInstance().activityStart(activity);
        }
    }

    public static void onStartSession(Context context, String gaPropertyId) {
        if (analyticsEnabled) {
            EasyTracker.getInstance().setContext(context);
        }
    }

    public static void onEndSession(Activity activity) {
        if (analyticsEnabled) {
            EasyTracker.getInstance().activityStop(activity);
        }
    }

    /**
     * Log an event with additional parameters appended to its label.
     *
     * @param category Category of the event. Example "ui_action"
     * @param action   Action of the event. Example "button_click"
     * @param label    Name of the event. Example "buy_booster_jump"
     * @param params   Additional parameters
     */
    public static void logEvent(String category, String action, String label, Map<String, String> params) {
        if (analyticsEnabled) {
            // The label becomes e.g. "event: buy_booster_jump, params: {level=3}" from the map's
            // toString, or "params: null" when no map is given.
            EasyTracker.getTracker().trackEvent(category, action, "event: " + label + ", params: " + params, null);
        }
    }

    /**
     * Log an event.
     *
     * @param category Category of the event. Example "ui_action"
     * @param action   Action of the event. Example "button_click"
     * @param label    Parameters of the event. Example "buy_booster_jump"
     */
    public static void logEvent(String category, String action, String label) {
        if (analyticsEnabled) {
            EasyTracker.getTracker().trackEvent(category, action, label, null);
        }
    }

    public static void logViewChange(String page) {
        if (analyticsEnabled) {
            EasyTracker.getTracker().trackView(page);
        }
    }

    public static void logError(String errorId, String errorMessage, Throwable throwable, boolean fatal) {
        if (analyticsEnabled) {
            EasyTracker.getTracker().trackException(null, throwable, fatal);
        }
    }

    public static void logError(String category, String event, boolean fatal) {
        if (analyticsEnabled) {
            // The description reads "<category>, message: <event>", e.g. "billing, message:
            // timeout".
            EasyTracker.getTracker().trackException(new StringBuilder(category).append(", message: ").append(event).toString(), fatal);
        }
    }

}
