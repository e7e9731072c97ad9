/*
 * Immutable holder for the outcome of consuming one in-app purchase. It carries the result, the
 * purchase and a recovery flag, each exposed by a getter.
 */
package com.telrolia.framework.event;

import unnamed.IabResult;
import unnamed.Purchase;

/**
 * Event to pass information about InApp purchase consume finished processing.
 */
public class ConsumeFinishedEvent {

    private IabResult mResult;
    private Purchase mPurchase;
    private boolean mIsRecovery;

    /**
     * Stores the three arguments as given, without null checks or copying. With no setters, the
     * values stay fixed after construction.
     */
    public ConsumeFinishedEvent(IabResult result, Purchase purchase, boolean isRecovery) {
        this.mResult = result;
        this.mPurchase = purchase;
        this.mIsRecovery = isRecovery;
    }

    public IabResult getResult() {
        return mResult;
    }

    public Purchase getPurchase() {
        return mPurchase;
    }

    public boolean isRecovery() {
        return mIsRecovery;
    }
}
