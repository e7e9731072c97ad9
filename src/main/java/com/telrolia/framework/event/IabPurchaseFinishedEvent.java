/*
 * Holder handing on the result of one in-app purchase flow, together with the purchase it
 * produced.
 */
package com.telrolia.framework.event;

import unnamed.IabResult;
import unnamed.Purchase;

/**
 * Event to pass information about InApp purchase result.
 */
public class IabPurchaseFinishedEvent {

    private IabResult mResult;
    private Purchase mPurchase;

    /**
     * Both values are stored as given, with no null checks.
     */
    public IabPurchaseFinishedEvent(IabResult result, Purchase purchase) {
        this.mResult = result;
        this.mPurchase = purchase;
    }

    public IabResult getResult() {
        return mResult;
    }

    public Purchase getPurchase() {
        return mPurchase;
    }
}
