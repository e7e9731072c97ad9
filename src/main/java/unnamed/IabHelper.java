/*
 * Binds to the Play Store billing service, checks that in-app billing is supported, then lists the
 * owned purchases. Every outcome is posted as an event on the default EventBus rather than
 * returned. mService and mSetupDone, set during setup, gate launchPurchaseFlow and consumeAsync,
 * which post a not-set-up result until setup has finished. A purchase is expected to pass through
 * launchPurchaseFlow, handleActivityResult, verifyPurchase and consumeAsync in that order. The
 * request code and payment data saved at launch link those steps. Consuming and recovery run on
 * new threads.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.telrolia.framework.event.ConsumeFinishedEvent;
import com.telrolia.framework.event.ConsumeMultiFinishedEvent;
import com.telrolia.framework.event.IabPurchaseFinishedEvent;
import com.telrolia.framework.event.IabSetupFinishedEvent;
import com.telrolia.framework.event.QueryInventoryFinishedEvent;
import com.telrolia.framework.event.VerifyFinishedEvent;
import com.telrolia.framework.helpers.webview.PaymentRequestData;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service (API 3) and reports every outcome as an event on
 * EventBus. A purchase is checked by the payment server (PaymentVerifier), not here: the public
 * key given to the constructor is not used.
 */
public class IabHelper {

    /**
     * Version 3 of the billing API, passed to every call on the service.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String VENDING_PACKAGE = "com.android.vending";

    /**
     * Extra keys read from the service's reply bundles and from the result intent of the purchase
     * screen.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    /**
     * The billing response codes this class compares against; getResponseDescription names the
     * whole range from 0 to 8.
     */
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /**
     * The helper's own codes are negative, so they cannot clash with the service's response codes,
     * which run from 0 upward.
     */
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    private static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int IABHELPER_VERIFICATION_SERVER_NOT_REACHED = -1009;
    private static final int IABHELPER_NOT_SET_UP = -1010;

    private final Context mContext;
    private boolean mDebugLog;
    /**
     * True only from a successful isBillingSupported check until the service disconnects.
     */
    private boolean mSetupDone;
    private IInAppBillingService mService;
    /**
     * Request code of the last launchPurchaseFlow; handleActivityResult ignores results carrying
     * any other code.
     */
    private int mRequestCode = -1;
    /**
     * Payment data of the last launched purchase, later handed to the payment server by
     * verifyPurchase.
     */
    private PaymentRequestData mRequestData;

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Returns at once. The IabSetupFinishedEvent is posted here when binding cannot start, and
     * otherwise later from onServiceConnected.
     */
    public void startSetup() {
        Intent serviceIntent = new Intent(BIND_ACTION);
        // Limiting the intent to the Play Store package means only its billing service can be
        // bound.
        serviceIntent.setPackage(VENDING_PACKAGE);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                logDebug("Billing service connected.");
                // asInterface gives null when no binder arrived, and that case is reported as
                // billing unavailable.
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    post(new IabSetupFinishedEvent(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device.")));
                    return;
                }
                try {
                    // Asks whether this app's package may use in-app items under v3; any non-zero
                    // answer ends setup with that code.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        post(new IabSetupFinishedEvent(new IabResult(response, "Error checking for billing v3 support.")));
                        return;
                    }
                } catch (RemoteException e) {
                    post(new IabSetupFinishedEvent(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing.")));
                    return;
                }
                // Marked done before the event is posted, so subscribers handling the event
                // already find the helper ready to purchase or consume.
                mSetupDone = true;
                post(new IabSetupFinishedEvent(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
                // Owned purchases are listed right after setup, so bought but unconsumed items
                // show up in a QueryInventoryFinishedEvent.
                queryInventory();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // After a disconnect, launches and consumes report IABHELPER_NOT_SET_UP until
                // startSetup succeeds again.
                mService = null;
                mSetupDone = false;
            }
        };

        // When no service answers the intent, or bindService refuses, no connection callback will
        // follow, so unavailability is posted here instead.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (services == null || services.isEmpty()
                || !mContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            post(new IabSetupFinishedEvent(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device.")));
        }
    }

    /**
     * Handles the result of the purchase screen started by launchPurchaseFlow; false when the
     * request code is not the one of that purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the caller pass the result on to other handlers.
        if (requestCode != mRequestCode) {
            return false;
        }
        // A missing result intent counts as a bad response; true still signals that the code
        // belonged to this purchase.
        if (data == null) {
            post(new IabPurchaseFinishedEvent(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null));
            return true;
        }

        // A missing RESPONSE_CODE extra is read as OK, so in that case resultCode and the purchase
        // data alone decide success.
        int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(INAPP_DATA_SIGNATURE);
        logDebug("Purchase result: " + resultCode + ", response: " + getResponseDescription(responseCode));

        // Case choice, example: RESULT_OK with response 7 takes the second branch and posts code
        // 7. RESULT_CANCELED posts -1005 whatever the response is.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                post(new IabPurchaseFinishedEvent(new IabResult(IABHELPER_BAD_RESPONSE,
                        "IAB returned null purchase data or signature."), null));
                return true;
            }
            try {
                // Purchase parses the purchase JSON; a parse error is turned into a bad-response
                // event instead of reaching the caller.
                post(new IabPurchaseFinishedEvent(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature)));
            } catch (JSONException e) {
                post(new IabPurchaseFinishedEvent(new IabResult(IABHELPER_BAD_RESPONSE,
                        "Failed to parse purchase data."), null));
            }
        } else if (resultCode == Activity.RESULT_OK) {
            post(new IabPurchaseFinishedEvent(new IabResult(responseCode, "Problem purchashing item."), null));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            post(new IabPurchaseFinishedEvent(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null));
        } else {
            post(new IabPurchaseFinishedEvent(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null));
        }
        return true;
    }

    /**
     * True only when setup is done and the proceed URL parses into data with an amount, the value
     * launchPurchaseFlow builds the sku from.
     */
    public boolean isPurchaseAvailable(String proceedUrl) {
        PaymentRequestData data = PaymentRequestParser.parse(proceedUrl);
        return mSetupDone && data != null && data.getAmount() != null;
    }

    public void launchPurchaseFlow(Activity activity, PaymentRequestData requestData, int requestCode) {
        if (!mSetupDone) {
            post(new IabPurchaseFinishedEvent(new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up."), null));
            return;
        }
        // The sku comes from the amount: an amount of 500 gives gold_500, which getBuyIntent then
        // looks up.
        String sku = "gold_" + requestData.getAmount();
        // Both are saved before the service is asked, so they replace the previous purchase's
        // values even if this launch fails.
        mRequestData = requestData;
        mRequestCode = requestCode;
        logDebug("Launching purchase flow for " + sku);
        try {
            // The payment id is sent as the developer payload, which the billing service returns
            // inside the purchase data.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, requestData.getPaymentId());
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable(BUY_INTENT);
                // The answer of the purchase screen arrives in the activity's onActivityResult,
                // which must pass it to handleActivityResult with the same request code.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
            } else if (response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                // the owned purchase goes with the result, so its sku can be recovered
                Inventory inventory = new Inventory();
                // The attached purchase is null when the owned list lacks the sku or the query
                // returned an error code.
                queryPurchases(inventory);
                post(new IabPurchaseFinishedEvent(new IabResult(response, "Item already owned."),
                        inventory.getPurchase(sku)));
            } else {
                post(new IabPurchaseFinishedEvent(new IabResult(response, "Unable to buy item."), null));
            }
        } catch (RemoteException e) {
            post(new IabPurchaseFinishedEvent(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow."), null));
        } catch (SendIntentException e) {
            post(new IabPurchaseFinishedEvent(new IabResult(IABHELPER_SEND_INTENT_FAILED,
                    "Failed to send intent."), null));
        } catch (JSONException e) {
            // Only the already-owned branch parses JSON, so this failure comes from reading the
            // owned list.
            post(new IabPurchaseFinishedEvent(new IabResult(IABHELPER_BAD_RESPONSE,
                    "Failed to parse owned purchases."), null));
        }
    }

    /**
     * Has the payment server check the purchase (for the payment of the last launchPurchaseFlow).
     */
    public void verifyPurchase(final Purchase purchase) {
        // Each of the verifier's three outcomes posts a VerifyFinishedEvent for the same purchase:
        // success as OK, onError as -1003 and onFailure as -1009.
        PaymentVerifier.submitPayment(mContext, purchase.getOriginalJson(), purchase.getSignature(), accountName(),
                mRequestData, new VerificationListener() {
                    @Override
                    public void onSuccess() {
                        post(new VerifyFinishedEvent(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase verified."),
                                purchase));
                    }

                    @Override
                    public void onError(String error) {
                        post(new VerifyFinishedEvent(new IabResult(IABHELPER_VERIFICATION_FAILED, error), purchase));
                    }

                    @Override
                    public void onFailure(String error) {
                        post(new VerifyFinishedEvent(new IabResult(IABHELPER_VERIFICATION_SERVER_NOT_REACHED, error),
                                purchase));
                    }
                });
    }

    /**
     * consumePurchase is a blocking remote call, so it runs on a new thread. The false flag marks
     * the event as not coming from a recovery.
     */
    public void consumeAsync(final Purchase purchase) {
        if (!mSetupDone) {
            post(new ConsumeFinishedEvent(new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up."),
                    purchase, false));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new ConsumeFinishedEvent(consume(purchase), purchase, false));
            }
        }).start();
    }

    /**
     * Results keep the order of the purchases, one per purchase, so result i belongs to purchase
     * i; this holds when setup is not done too.
     */
    public void consumeAsync(final List<Purchase> purchases) {
        if (!mSetupDone) {
            List<IabResult> results = new ArrayList<IabResult>();
            for (int i = 0; i < purchases.size(); i++) {
                results.add(new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up."));
            }
            post(new ConsumeMultiFinishedEvent(results, purchases));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase purchase : purchases) {
                    results.add(consume(purchase));
                }
                post(new ConsumeMultiFinishedEvent(results, purchases));
            }
        }).start();
    }

    /**
     * Consumes the owned purchase of the sku (one that was bought but not consumed).
     */
    public void startRecovery(final String sku) {
        // The posted event carries true to mark a recovery. Its purchase stays null when the query
        // throws or the sku is not owned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Purchase purchase = null;
                IabResult result;
                try {
                    Inventory inventory = new Inventory();
                    result = queryPurchases(inventory);
                    purchase = inventory.getPurchase(sku);
                    // A failed query keeps its own result. A successful one becomes the consume
                    // result, or code 8 when the sku is missing: startRecovery("gold_100") with no
                    // such owned item posts 8.
                    if (result.isSuccess()) {
                        result = purchase != null ? consume(purchase)
                                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + sku);
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while querying owned items.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse owned purchases.");
                }
                post(new ConsumeFinishedEvent(result, purchase, true));
            }
        }).start();
    }

    /**
     * Formats a code as number:text; a code not listed, such as 9, gives "9:Unknown". IabResult
     * adds this to every message.
     */
    public static String getResponseDescription(int code) {
        switch (code) {
            case 0: return "0:OK";
            case 1: return "1:User Canceled";
            case 2: return "2:Service Unavailable";
            case 3: return "3:Billing Unavailable";
            case 4: return "4:Item Unavailable";
            case 5: return "5:Developer Error";
            case 6: return "6:Error";
            case 7: return "7:Item Already Owned";
            case 8: return "8:Item Not Owned";
            case -1001: return "-1001:Remote exception";
            case -1002: return "-1002:Bad response received";
            case -1003: return "-1003:Purchase signature verification failed";
            case -1004: return "-1004:Send intent failed";
            case -1005: return "-1005:User cancelled";
            case -1006: return "-1006:Unknown purchase response";
            case -1009: return "-1009:Verification server not reached";
            case -1010: return "-1010:IAB helper is not set up";
            default: return code + ":Unknown";
        }
    }

    /**
     * Runs on the thread of onServiceConnected. If parsing fails partway, the event still carries
     * the purchases added before the failing entry, together with a bad-response result.
     */
    private void queryInventory() {
        Inventory inventory = new Inventory();
        IabResult result;
        try {
            result = queryPurchases(inventory);
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while querying owned items.");
        } catch (JSONException e) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse owned purchases.");
        }
        post(new QueryInventoryFinishedEvent(result, inventory));
    }

    /**
     * Adds the owned in-app purchases to the inventory.
     */
    private IabResult queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = owned.getInt(RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return new IabResult(response, "Error querying owned items.");
        }
        // The two lists run in parallel: the signature at index i belongs to the purchase data at
        // index i.
        List<String> purchaseDataList = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
        List<String> signatureList = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
        for (int i = 0; i < purchaseDataList.size(); i++) {
            // Inventory keys purchases by sku, so a repeated sku keeps the later entry.
            inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseDataList.get(i), signatureList.get(i)));
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Owned items queried.");
    }

    private IabResult consume(Purchase purchase) {
        try {
            // Consumption goes by the purchase token; a non-zero response is passed on unchanged.
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
            if (response == BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Consumed " + purchase.getSku());
            }
            return new IabResult(response, "Error consuming " + purchase.getSku());
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku());
        }
    }

    private String accountName() {
        // Takes the first account of type com.google; with none, an empty name is sent to the
        // payment server.
        Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0].name : "";
    }

    private void logDebug(String message) {
        if (mDebugLog) {
            Log.d(message);
        }
    }

    /**
     * Events are posted from the calling thread, so results of consumeAsync and startRecovery are
     * posted from their worker threads.
     */
    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
