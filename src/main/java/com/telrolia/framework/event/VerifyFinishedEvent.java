/*
 * Holder handing on the result of verifying one purchase, together with that purchase.
 */
package com.telrolia.framework.event;

import unnamed.IabResult;
import unnamed.Purchase;

/**
 * Event to pass information about verify process.
 */
public class VerifyFinishedEvent {

    private IabResult mResult;
    private Purchase mPurchase;

    /**
     * Both values are stored as given, with no null checks.
     */
    public VerifyFinishedEvent(IabResult result, Purchase purchase) {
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
