/*
 * Stand-in for Google Play's in-app billing service (tests install it; it answers unpaid).
 *
 * Billing is supported for "inapp". A buy request gets a purchase screen intent (RESPONSE_CODE 0),
 * or RESPONSE_CODE 7 when the sku is owned. What that screen returns is purchaseResult(): the user
 * did not pay (RESPONSE_CODE 1), unless the test itself called deliverPurchases(true); then the
 * purchase is delivered (with an empty signature: the stand-in cannot sign) and is owned until it
 * is consumed.
 *
 * A Robolectric test installs it so that IabHelper's queryIntentServices and bindService find it:
 *   Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
 *           .setPackage("com.android.vending");
 *   ComponentName billing = new ComponentName("com.android.vending", "BillingService");
 *   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind, billing, standIn);
 *   shadowOf(application.getPackageManager()).addServiceIfNotPresent(billing);
 *   shadowOf(application.getPackageManager()).addIntentFilterForService(billing,
 *           new IntentFilter(bind.getAction()));
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

    private final Context mContext;
    private boolean mDeliverPurchases;
    private String mPendingPackage;
    private String mPendingSku;
    private String mPendingPayload;
    // purchase token -> purchase data
    private final Map<String, JSONObject> mOwned = new LinkedHashMap<String, JSONObject>();

    public BillingServiceStandIn(Context context) {
        mContext = context;
    }

    /**
     * Whether the purchase screen delivers the pending purchase (false: the user does not pay).
     */
    public synchronized void deliverPurchases(boolean deliver) {
        mDeliverPurchases = deliver;
    }

    /**
     * The data intent the purchase screen returns for the pending purchase.
     */
    public synchronized Intent purchaseResult() {
        Intent data = new Intent();
        if (!mDeliverPurchases || mPendingSku == null) {
            data.putExtra("RESPONSE_CODE", 1);
            return data;
        }
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("orderId", "standin." + UUID.randomUUID());
        fields.put("packageName", mPendingPackage);
        fields.put("productId", mPendingSku);
        fields.put("purchaseTime", System.currentTimeMillis());
        fields.put("purchaseState", 0);
        fields.put("developerPayload", mPendingPayload);
        fields.put("purchaseToken", "standin." + UUID.randomUUID());
        JSONObject purchase = new JSONObject(fields);
        mOwned.put(purchase.optString("purchaseToken"), purchase);
        mPendingSku = null;

        data.putExtra("RESPONSE_CODE", 0);
        data.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
        data.putExtra("INAPP_DATA_SIGNATURE", "");
        return data;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle bundle = new Bundle();
        for (JSONObject purchase : mOwned.values()) {
            if (sku.equals(purchase.optString("productId"))) {
                bundle.putInt("RESPONSE_CODE", 7);
                return bundle;
            }
        }
        mPendingPackage = packageName;
        mPendingSku = sku;
        mPendingPayload = developerPayload;
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> dataList = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (JSONObject purchase : mOwned.values()) {
            items.add(purchase.optString("productId"));
            dataList.add(purchase.toString());
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", dataList);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return mOwned.remove(purchaseToken) != null ? 0 : 8;
    }
}
