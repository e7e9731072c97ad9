/*
 * Feeds replies to NetworkUtils.setUrlToShareFromCallback and checks two stores: the GameState
 * singleton's reference URL and the urlToShare preference. Each of three accepted URL shapes
 * overwrites both stores. A foreign host, a non-numeric invite id, an HTML body, null and a 401
 * with a valid URL all leave both at the last accepted value. When the user is not authorised, an
 * accepted URL still reaches the preference, but the state's URL becomes null.
 */
package com.telrolia.framework.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The referral URL's rule: only a portal reply that fits one of the referral patterns becomes the URL to share. */
@RunWith(RobolectricTestRunner.class)
public class ShareUrlRulesTest {

    @Test
    public void shareUrlIsKeptOnlyWhenTheReplyIsOkAndFitsAReferralPattern() {
        Context context = RuntimeEnvironment.getApplication();
        GamePreferences_ preferences = new GamePreferences_(context);
        // GameState is process-wide; the authorised flag set next decides whether an accepted URL
        // also reaches the state.
        GameState state = GameState.getInstance();
        state.setIsUserAuthorized(true);
        String[] accepted = {"http://game-portal.example/invite/5/", "http://game-portal.example/?ref=42",
                "http://game-portal.example/profile/referral?id=42"};
        for (String url : accepted) {
            NetworkUtils.setUrlToShareFromCallback("share_url", url, new AjaxStatus().code(200), context, preferences);
            assertEquals(url, state.getReferenceUrlToShare());
            assertEquals(url, preferences.urlToShare().get());
        }

        // The last URL the loop wrote, and so the value each rejected reply must leave untouched.
        String kept = accepted[2];
        String[] rejected = {"http://other.example/invite/5/", "http://game-portal.example/invite/abc/",
                "<html>not logged in</html>", null};
        for (String reply : rejected) {
            NetworkUtils.setUrlToShareFromCallback("share_url", reply, new AjaxStatus().code(200), context, preferences);
        }
        // The URL fits a pattern, so only the 401 code can be what rejects it.
        NetworkUtils.setUrlToShareFromCallback("share_url", accepted[0], new AjaxStatus().code(401), context, preferences);
        assertEquals(kept, state.getReferenceUrlToShare());
        assertEquals(kept, preferences.urlToShare().get());

        // logged out while the request was pending: stored, not shared
        state.setIsUserAuthorized(false);
        NetworkUtils.setUrlToShareFromCallback("share_url", accepted[0], new AjaxStatus().code(200), context, preferences);
        // Null rather than the earlier kept value: this path clears the shared URL instead of
        // leaving it.
        assertEquals(null, state.getReferenceUrlToShare());
        assertEquals(accepted[0], preferences.urlToShare().get());
    }
}
