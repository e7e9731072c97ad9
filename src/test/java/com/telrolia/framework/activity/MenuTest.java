/*
 * Robolectric tests of the main screen's options menu. Each page item loads its URL, exit asks for
 * confirmation before finishing, and the menu as the window builds it holds the share and debug
 * items. Share sends the referral URL of an authorized user.
 */
package com.telrolia.framework.activity;

import static com.telrolia.framework.activity.AppTestSupport.launchMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.android.internal.view.menu.MenuBuilder;
import com.telrolia.framework.R;
import com.telrolia.framework.helpers.GameState;
import com.telrolia.framework.helpers.TelroliaShareActionProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuItemsLoadTheirPages() {
        MainScreenActivity_ activity = launchMainScreen().get();
        ShadowWebView webView = shadowOf(activity.mGameView.getWebView());
        // Each pair holds a menu item id and the string resource of the URL it should load; after
        // each click, the web view's last loaded URL is compared with that string.
        int[][] itemsAndUrls = {
                {R.id.home_menu_item, R.string.home_page},
                {R.id.other_games_menu_item, R.string.other_games},
                {R.id.support_menu_item, R.string.support_url},
                {R.id.policy_menu_item, R.string.policy_url},
                {R.id.about_menu_item, R.string.about_url}};
        for (int[] itemAndUrl : itemsAndUrls) {
            assertTrue(shadowOf(activity).clickMenuItem(itemAndUrl[0]));
            assertEquals(activity.getString(itemAndUrl[1]), webView.getLastLoadedUrl());
        }
    }

    @Test
    public void exitAsksToConfirmAndFinishes() {
        MainScreenActivity_ activity = launchMainScreen().get();
        // Exit has a dialog tag of its own, so it asks even while the no-internet dialog is up.
        activity.showNoInternetConnectionDialog();
        shadowOf(activity).clickMenuItem(R.id.exit_menu_item);
        // Pending transactions run so that the ConfirmGameQuitDialog fragment can be found by its
        // tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmGameQuitDialog");
        assertNotNull(confirm);

        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuHoldsShareAndDebugItemsAndShareSendsReferralUrl() {
        MainScreenActivity_ activity = launchMainScreen().get();
        MenuBuilder menu = AppTestSupport.optionsMenu(activity);
        // Six items, one share item and the two debug items make nine.
        assertEquals(6 + 1 + 2, menu.size());
        assertNotNull(menu.findItem(R.id.exit_menu_item).getIcon());

        // The user is set as authorized and given a referral URL before the provider prepares the
        // share intent.
        GameState.getInstance().setIsUserAuthorized(true);
        GameState.getInstance().setReferenceUrlToShare("http://game-portal.example/invite/42/");
        Intent share = new Intent(Intent.ACTION_SEND);
        ((TelroliaShareActionProvider) activity.mShareActionProvider).onShareTargetSelected(null, share);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://game-portal.example/invite/42/"));
        // Intent does not override equals, so this checks that the very same intent object was
        // started.
        assertEquals(share, shadowOf(activity).getNextStartedActivity());
    }
}
