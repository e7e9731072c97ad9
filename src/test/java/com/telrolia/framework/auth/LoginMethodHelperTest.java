/*
 * Checks how LoginMethodHelper.processResponse counts attempts, with the local server of
 * PortalStandIn answering resent requests. A Failures subscriber on the default EventBus collects
 * the URL of each AuthLoginFailedEvent. It is unregistered in finally, so no later test receives
 * events through it. A refusal at attempt 1 is resent and accepted, which leaves a login cookie
 * and a loaded portal page; at attempt 2, a missing body or a non-200 code each post one failure.
 */
package com.telrolia.framework.auth;

import static com.telrolia.framework.activity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.CookieManager;

import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.event.AuthLoginFailedEvent;
import com.telrolia.framework.helpers.TelroliaWebViewClient;
import com.telrolia.framework.widget.GameView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.portal.PortalStandIn;

/** The portal sign-in's retries. */
@RunWith(RobolectricTestRunner.class)
public class LoginMethodHelperTest {

    /**
     * EventBus finds onEvent by its name and parameter type, so the method stays public and keeps
     * that name.
     */
    public static class Failures {
        final List<String> urls = new ArrayList<String>();

        public void onEvent(AuthLoginFailedEvent event) {
            urls.add(event.getUrl());
        }
    }

    @Test
    public void refusedAnswerIsRetriedOnceThenFailureIsPosted() throws Exception {
        PortalStandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameView view = new GameView(activity, new TelroliaWebViewClient(activity, (webView, url) -> false));
        ShadowWebView web = shadowOf(view.getWebView());
        // The query is what the server's signIn reads: "od" is one of its two known providers and
        // "tok" is non-empty, so the resend is answered with success and two Set-Cookie headers.
        String url = "https://game-portal.example/sign_in_from_social?access_token=tok&provider=od&game=g";
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        try {
            // A refusal on the first attempt sends the request again; this time the portal accepts.
            LoginMethodHelper.processResponse(new JSONObject("{\"status\":\"failure\"}"), new AjaxStatus().code(200),
                    view, activity, 1, url);
            // The accepted resend is seen only through its effects, first the web view's last URL
            // becoming the portal root over http.
            waitFor(() -> "http://game-portal.example/".equals(web.getLastLoadedUrl()));
            // The cookie's value is the token's hash as an unsigned number: "tok".hashCode() is
            // 116*961 + 111*31 + 107 = 115024, so the cookie is remember_token2=115024. Path=/
            // with no Secure flag lets it match the http root.
            assertTrue(CookieManager.getInstance().getCookie("http://game-portal.example/").contains("remember_token2="));
            // The refused first answer itself posts no failure event.
            assertTrue(failures.urls.isEmpty());

            // A failed second attempt (no body; success but not HTTP 200) ends the cycle with the failure event.
            LoginMethodHelper.processResponse(null, new AjaxStatus().code(500), view, activity, 2, url);
            // A success body does not rescue a second attempt whose code is 500.
            LoginMethodHelper.processResponse(new JSONObject("{\"status\":\"success\"}"), new AjaxStatus().code(500),
                    view, activity, 2, url);
            // One entry per failed second attempt, each carrying the original sign-in URL.
            assertEquals(Arrays.asList(url, url), failures.urls);
        } finally {
            // In finally, so the subscriber leaves the process-wide bus even when an assertion
            // fails.
            EventBus.getDefault().unregister(failures);
        }
    }
}
