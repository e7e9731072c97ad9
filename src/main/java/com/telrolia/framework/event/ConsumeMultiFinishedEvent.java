/*
 * Immutable holder for the outcome of consuming several in-app purchases, with one list of results
 * and one list of purchases.
 */
package com.telrolia.framework.event;

import java.util.List;

import unnamed.IabResult;
import unnamed.Purchase;

/**
 * Event to pass information about InApp purchases consume finished processing.
 */
public class ConsumeMultiFinishedEvent {

    private List<IabResult> mResults;
    private List<Purchase> mPurchases;

    /**
     * Keeps the caller's lists by reference, so later changes to them show through the getters.
     * Nothing here checks that the lists match in length or order.
     */
    public ConsumeMultiFinishedEvent(List<IabResult> results, List<Purchase> purchases) {
        this.mResults = results;
        this.mPurchases = purchases;
    }

    public List<IabResult> getResults() {
        return mResults;
    }

    public List<Purchase> getPurchases() {
        return mPurchases;
    }
}
