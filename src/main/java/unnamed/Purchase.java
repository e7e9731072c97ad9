/*
 * Parses one purchase JSON string in the constructor into final fields and keeps the raw text and
 * signature beside them. After construction nothing changes, so every getter returns the values
 * fixed at parse time. The SKU, token, raw JSON and signature are exposed, and toString prints the
 * parsed fields.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as Google Play reports it: the purchase data JSON and its signature.
 */
public class Purchase {

    private final String mItemType;
    private final String mOrderId;
    private final String mPackageName;
    private final String mSku;
    private final long mPurchaseTime;
    private final int mPurchaseState;
    private final String mDeveloperPayload;
    private final String mToken;
    private final String mOriginalJson;
    private final String mSignature;

    /**
     * new JSONObject throws JSONException for text that is not a JSON object, so no Purchase is
     * built from it. Keys missing from valid JSON do not throw: optString gives an empty string,
     * and optLong and optInt give 0.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        mItemType = itemType;
        mOrderId = json.optString("orderId");
        mPackageName = json.optString("packageName");
        mSku = json.optString("productId");
        mPurchaseTime = json.optLong("purchaseTime");
        mPurchaseState = json.optInt("purchaseState");
        mDeveloperPayload = json.optString("developerPayload");
        mToken = json.optString("purchaseToken");
        // The text is kept exactly as passed rather than rebuilt from json, because serializing
        // the JSONObject again may change key order or spacing.
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        // The token, the raw JSON and the signature are left out of this string.
        return "Purchase(type: " + mItemType + ", sku: " + mSku + ", orderId: " + mOrderId
                + ", package: " + mPackageName + ", time: " + mPurchaseTime
                + ", state: " + mPurchaseState + ", payload: " + mDeveloperPayload + ")";
    }
}
