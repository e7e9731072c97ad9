/*
 * On-screen debug log view that shows timestamped, color-coded HTML lines with the newest first,
 * and can send them by mail through a chooser. Logging does nothing unless the app is debuggable.
 * Each log call appends to an in-memory list and re-renders the whole list into the text.
 */
package com.telrolia.framework.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@EView
public class TelroliaDebugLog extends TextView {
    private static final String EMAIL_TO_SEND = "debug-log@mail.example";
    /**
     * Minutes, seconds and milliseconds only, so each entry shows its time within the hour.
     */
    private static final String TIME_FORMAT = "mm:ss.SSS";
    private static final String COLOR_DEFAULT = "#ffffff";
    private static final String COLOR_INFO = "#00b746";
    private static final String COLOR_WARN = "#a0a303";
    private static final String COLOR_ERROR = "#ff5454";
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat(TIME_FORMAT, Locale.US);
    private final boolean mIsDebuggable;

    /**
     * Holds every formatted HTML entry in arrival order; no code here removes entries.
     */
    private List<String> mLogMessages = new ArrayList<String>();

    public TelroliaDebugLog(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void log(String tag, String message) {
        logMessage(tag, message, COLOR_DEFAULT);
    }

    public void logInfo(String tag, String message) {
        logMessage(tag, message, COLOR_INFO);
    }

    public void logWarn(String tag, String message) {
        logMessage(tag, message, COLOR_WARN);
    }

    public void logError(String tag, String message) {
        logMessage(tag, message, COLOR_ERROR);
    }

    /**
     * Walks the list from the end so the latest entry comes first, and follows each entry with a
     * <br/> break. An empty list gives an empty string.
     */
    public String buildLogMessages() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = mLogMessages.size() - 1; i >= 0; i--) {
            stringBuilder.append(mLogMessages.get(i)).append("<br/>");
        }

        return stringBuilder.toString();
    }

    public void sendDebugLog() {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL_TO_SEND});
        final SimpleDateFormat fullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "[" + getContext().getPackageName() +
                "] [" + fullDate.format(new Date()) + "] Log");
        // Html.fromHtml strips the markup, so the mail body holds the plain text of the entries,
        // newest first.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Describe problem: \n\n\n Log: \n" + Html.fromHtml(buildLogMessages()));
        getContext().startActivity(Intent.createChooser(sendIntent, "Send report using"));
    }

    public void showHideDebugLog() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // bringToFront raises the log above its siblings so it is not hidden when shown.
            bringToFront();
        }
    }

    private void logMessage(String tag, String message, String color) {
        if (mIsDebuggable) {
            final String formattedMessage = formatMessage(tag, message, color);
            mLogMessages.add(formattedMessage);
            // setText replaces the whole text with the re-rendered list, so the newest line
            // appears at the top.
            setText(Html.fromHtml(buildLogMessages()));
        }
    }

    private String formatMessage(String tag, String message, String color) {
        final StringBuilder sb = new StringBuilder();
        sb.append("[").append(SIMPLE_DATE_FORMAT.format(new Date())).append("] ");
        // Tag and message are inserted as they are, so any HTML they contain is rendered as
        // markup. An info entry reads like [07:03.250] <b><font color="#00b746">Net</font></b>:
        // done.
        sb.append("<b>").append("<font color=\"").append(color).append("\">").append(tag).append("</font>").append("</b>: ");
        sb.append(message);
        return sb.toString();
    }
}
