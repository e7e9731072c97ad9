/*
 * Drives the main screen's billing flow under Robolectric, with a BillingServiceStandIn registered
 * as the billing service the app binds. Billing links are handed to the game view's WebViewClient,
 * a choice is clicked in the payment-method dialog, and the purchase screen's result is fed back
 * through onActivityResult. Each outcome is judged by toasts, the web view's last loaded URL and
 * the purchases the service still holds. The GameState singleton and the activity's EventBus
 * registration outlive a test, so the first is reset before and the second undone after each test.
 * Some tests start PortalStandIn so verification has a server to answer; one swaps mIabHelper to
 * count verify and consume calls and sends VerifyFinishedEvents itself.
 */
package com.telrolia.framework.activity;

import static com.telrolia.framework.activity.AppTestSupport.launchMainScreen;
import static com.telrolia.framework.activity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import com.android.vending.billing.BillingServiceStandIn;
import com.telrolia.framework.R;
import com.telrolia.framework.event.VerifyFinishedEvent;
import com.telrolia.framework.helpers.GameState;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.portal.PortalStandIn;
import unnamed.IabHelper;
import unnamed.IabResult;
import unnamed.PaymentMethodDialog;
import unnamed.Purchase;

/** Payment from a portal billing link. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * The tests build variants from this link with String.replace, so the fragments "amount=100&"
     * and "&description=100%20gold" must stay spelled exactly so, or a replacement silently
     * changes nothing.
     */
    private static final String BILLING_LINK = "http://portal.example/billing?amount=100&domain=portal.example"
            + "&game_id=7&game_user_id=42&payment_id=p-1&description=100%20gold";
    /**
     * Request code sent with every purchase result these tests pass to onActivityResult.
     */
    private static final int PURCHASE_REQUEST = 256;

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Set by launch(); stays null if a test fails before launching, which unregister checks.
     */
    private MainScreenActivity_ activity;

    @Before
    public void resetState() {
        // GameState is a singleton that survives between tests; starting from false lets the
        // billing tests wait for it to turn true and the test without a billing service assert it
        // stays false.
        GameState.getInstance().setIabSupported(false);
    }

    @After
    public void unregister() {
        // the activity stays registered otherwise, and would answer the next tests' events
        if (activity != null) {
            EventBus.getDefault().unregister(activity);
        }
    }

    @Test
    public void billingLinkOffersTime2playAndGooglePlayWhichEndsUnpaid() {
        // Registered before launch, as in every test here, so the bind at start finds it.
        BillingServiceStandIn billing = installBilling();
        launch();

        tap(BILLING_LINK);
        // Choosing time2play closes the dialog and loads the billing link itself in the game view.
        clickInPaymentDialog(R.id.select_payment_view_time2play);
        assertEquals(BILLING_LINK, lastLoadedUrl());
        assertNull(paymentDialog());

        tap(BILLING_LINK);
        clickInPaymentDialog(R.id.select_payment_view_googleplay);
        // The purchase screen reports RESULT_OK, yet with no purchase delivered the app shows
        // purchase_failed and the service ends up holding nothing.
        activity.onActivityResult(PURCHASE_REQUEST, Activity.RESULT_OK, billing.purchaseResult());
        assertEquals(activity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(owned(billing).isEmpty());
    }

    @Test
    public void paidPurchaseIsVerifiedRefusedByServerThenConsumed() throws Exception {
        // Gives the server verification a portal to answer, and here to refuse.
        PortalStandIn.start();
        BillingServiceStandIn billing = installBilling();
        // With delivery on, the result carries a purchase that the service then holds, as the
        // size-1 check below shows.
        billing.deliverPurchases(true);
        launch();

        tap(BILLING_LINK);
        clickInPaymentDialog(R.id.select_payment_view_googleplay);
        activity.onActivityResult(PURCHASE_REQUEST, Activity.RESULT_OK, billing.purchaseResult());
        assertEquals(1, owned(billing).size());

        // The Google Play purchase is reported first; the refused verification then shows its
        // toast, resets the page to home and consumes the purchase.
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.purchase_success)));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.verification_failed)));
        assertEquals(activity.getString(R.string.home_page), lastLoadedUrl());
        assertTrue(owned(billing).isEmpty());
    }

    @Test
    public void ownedPurchasesAreConsumedAtStartAndRecoveredWhenBoughtAgain() throws Exception {
        BillingServiceStandIn billing = installBilling();
        billing.deliverPurchases(true);
        // A purchase made before the app starts (product gold_100, payload p-0); purchaseResult
        // completes it, so the service owns it at launch.
        billing.getBuyIntent(3, application.getPackageName(), "gold_100", "inapp", "p-0");
        billing.purchaseResult();
        launch();
        // The app consumes purchases it finds owned while starting; waitFor polls until the list
        // is empty.
        waitFor(() -> owned(billing).isEmpty());

        // paid, but the purchase screen's result never reached the app
        tap(BILLING_LINK);
        clickInPaymentDialog(R.id.select_payment_view_googleplay);
        // The purchase completes in the service, but its result is never passed to
        // onActivityResult.
        billing.purchaseResult();
        // Buying again finds the purchase already owned and recovers it, which ends in
        // purchase_recovery_success and consumption.
        tap(BILLING_LINK);
        clickInPaymentDialog(R.id.select_payment_view_googleplay);
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.purchase_recovery_success)));
        assertTrue(owned(billing).isEmpty());
    }

    /**
     * The first verification and at most four retries; the first retry tells the user, the fifth
     * failure ends as a failed verification, and the next purchase gets its retries again.
     */
    @Test
    public void verificationIsRetriedWhileServerIsNotReachedAtMostFiveAttempts() throws Exception {
        launch();
        final int[] verifications = {0};
        final List<Purchase> consumed = new ArrayList<Purchase>();
        // Replacing mIabHelper after launch keeps the billing service out: verifyPurchase only
        // counts calls and consumeAsync only records its argument.
        activity.mIabHelper = new IabHelper(activity, "") {
            @Override
            public void verifyPurchase(Purchase purchase) {
                verifications[0]++;
            }

            @Override
            public void consumeAsync(Purchase purchase) {
                consumed.add(purchase);
            }
        };
        Purchase purchase = new Purchase("inapp", "{\"productId\":\"gold_100\",\"purchaseToken\":\"t-1\"}", "");
        // Toasts from start-up are counted first so only new ones are compared.
        int toasts = ShadowToast.shownToastCount();
        // Four failing results for one purchase: each starts exactly one new verification.
        for (int attempt = 1; attempt <= 4; attempt++) {
            activity.onEventMainThread(new VerifyFinishedEvent(new IabResult(-1009, "not reached"), purchase));
        }
        assertEquals(4, verifications[0]);
        // One toast for four failures, the in-progress notice from the first retry.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.verification_in_progress), ShadowToast.getTextOfLatestToast());

        // The fifth failure starts no verification (the count stays 4), shows verification_failed
        // and consumes the purchase exactly once.
        activity.onEventMainThread(new VerifyFinishedEvent(new IabResult(-1009, "not reached"), purchase));
        assertEquals(4, verifications[0]);
        assertEquals(activity.getString(R.string.verification_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(purchase), consumed);

        // A further failure of the same purchase is counted afresh: it gets a retry (count 5) and
        // the in-progress toast again.
        activity.onEventMainThread(new VerifyFinishedEvent(new IabResult(-1009, "not reached"), purchase));
        assertEquals(5, verifications[0]);
        assertEquals(activity.getString(R.string.verification_in_progress), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consumptionThatKeepsFailingIsTriedAtMostFiveTimes() throws Exception {
        final int[] consumptions = {0};
        installBilling(new BillingServiceStandIn(application) {
            @Override
            public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                consumptions[0]++;
                return super.consumePurchase(apiVersion, packageName, purchaseToken);
            }
        });
        launch();
        // isIabSupported turning true shows the service was bound and set up, so mIabHelper can
        // consume.
        waitFor(() -> GameState.getInstance().isIabSupported());

        // a purchase the billing service does not hold: every consumption fails
        activity.mIabHelper.consumeAsync(new Purchase("inapp", "{\"productId\":\"gold_100\",\"purchaseToken\":\"t-2\"}", ""));
        // waitFor only proves at least five attempts.
        waitFor(() -> consumptions[0] >= 5);
        // The pause and the looper drain give a sixth attempt time to appear before the exact
        // count is checked; without them the test could pass while retries go on.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, consumptions[0]);
    }

    @Test
    public void withoutBillingServiceLinksLoadAsPagesAndConsumptionFails() throws Exception {
        launch();
        // No billing service was installed, so the value set in resetState still holds.
        assertFalse(GameState.getInstance().isIabSupported());
        tap(BILLING_LINK);
        // Without billing the link is not taken for payment: no dialog opens and the web view
        // loads it.
        assertNull(paymentDialog());
        assertEquals(BILLING_LINK, lastLoadedUrl());

        // Consuming with no service bound fails at once, with the purchase_failed toast and a
        // return to the home page.
        activity.mIabHelper.consumeAsync(new Purchase("inapp", "{\"productId\":\"gold_100\"}", ""));
        assertEquals(activity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.home_page), lastLoadedUrl());
    }

    @Test
    public void billingLinkWithoutAmountLoadsAsPageAndWithoutDescriptionStillPays() throws Exception {
        PortalStandIn.start();
        BillingServiceStandIn billing = installBilling();
        billing.deliverPurchases(true);
        launch();

        // without an amount there is nothing to buy on Google Play: the link loads as a page
        String noAmount = BILLING_LINK.replace("amount=100&", "");
        // No dialog, and the web view loads exactly the shortened link.
        tap(noAmount);
        assertNull(paymentDialog());
        assertEquals(noAmount, lastLoadedUrl());

        // without a description the purchase is still verified and consumed
        tap(BILLING_LINK.replace("&description=100%20gold", ""));
        clickInPaymentDialog(R.id.select_payment_view_googleplay);
        activity.onActivityResult(PURCHASE_REQUEST, Activity.RESULT_OK, billing.purchaseResult());
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.purchase_success)));
        assertTrue(owned(billing).isEmpty());
    }

    private BillingServiceStandIn installBilling() {
        return installBilling(new BillingServiceStandIn(application));
    }

    /**
     * Makes a bindService call with the billing BIND action and package reach standIn: Robolectric
     * returns it as the binder for that intent, and the package manager gets the service component
     * plus an intent filter for the action, so the intent also resolves.
     */
    private BillingServiceStandIn installBilling(BillingServiceStandIn standIn) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName service = new ComponentName("com.android.vending", "BillingService");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind, service, standIn);
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(application.getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind.getAction()));
        return standIn;
    }

    private void launch() {
        // launchMainScreen returns the controller; get() is the activity kept for taps, assertions
        // and cleanup.
        activity = launchMainScreen().get();
        // Runs the work the activity posted to the main thread while starting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A link tap in the game view, as the web engine hands it to the app. */
    private boolean tap(String url) {
        WebView webView = activity.mGameView.getWebView();
        // Calls the app's own WebViewClient as the web view would for a navigation; the result
        // says whether the app took over the link.
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        // Lets posted work, such as showing the payment dialog, run before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private PaymentMethodDialog paymentDialog() {
        // Looked up by fragment tag; null when no dialog shows, which the assertNull checks rely
        // on.
        return (PaymentMethodDialog) activity.getSupportFragmentManager().findFragmentByTag("SelectPaymentMethodDialog");
    }

    private void clickInPaymentDialog(int buttonId) {
        // With no dialog showing this throws, failing the test at the click.
        paymentDialog().getView().findViewById(buttonId).performClick();
        // Runs what the click posts, such as the dismissal and the load or purchase start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastLoadedUrl() {
        return shadowOf(activity.mGameView.getWebView()).getLastLoadedUrl();
    }

    private static List<String> owned(BillingServiceStandIn billing) {
        return billing.getPurchases(3, "com.telrolia.framework", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST");
    }
}
