package com.telrolia.framework.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.actionbarsherlock.widget.ShareActionProvider;
import com.telrolia.framework.R;

import javax.inject.Inject;

/**
 * Extension for ActionBarSherlock share action provider class. Shares plain text through EXTRA_TEXT; the reference
 * url for the given user from GameState is put into the message, or the base share url if there is none.
 */
public class TelroliaShareActionProvider extends ShareActionProvider implements ShareActionProvider.OnShareTargetSelectedListener {

    private Context context;

    @Inject
    public TelroliaShareActionProvider(Context context) {
        super(context);
        // Must be set before createShareIntent, which reads this.context.
        this.context = context;
        // Null turns off the persisted share history.
        setShareHistoryFileName(null);
        // Built once from the state at construction; a url set later reaches the share only
        // through onShareTargetSelected.
        setShareIntent(createShareIntent());
        setOnShareTargetSelectedListener(this);
    }

    @Override
    public boolean onShareTargetSelected(final ShareActionProvider source, Intent intent) {
        GameState state = GameState.getInstance();
        String urlToShare = state.getReferenceUrlToShare();
        // Without a url, the text built at construction, which holds the base share url, is kept.
        if (urlToShare != null) {
            String shareText = getShareText(context, urlToShare);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.msg_share_intent_not_found, Toast.LENGTH_LONG).show();
        }

        // Return true to indicate we have handled the selection
        return true;
    }

    /**
     * Create share intent with base urlToShare section for user reference link.
     */
    private Intent createShareIntent() {
        GameState state = GameState.getInstance();
        String urlToShare = state.getReferenceUrlToShare();
        if (urlToShare == null) {
            urlToShare = context.getString(R.string.get_share_base_url);
        }

        // Prepare a share intent again
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                String.format(context.getString(R.string.share_email_title), context.getString(R.string.app_title)));
        // Get share text
        String shareText = getShareText(context, urlToShare);
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);

        return sendIntent;
    }

    protected String getShareText(Context context, String urlToShard) {
        // The share_text format takes the url first and the app title second.
        return String.format(context.getString(R.string.share_text), urlToShard, context.getString(R.string.app_title));
    }

}
