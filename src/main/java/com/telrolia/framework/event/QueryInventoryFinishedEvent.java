/*
 * Holder handing on the result of an inventory query, together with the inventory it returned.
 */
package com.telrolia.framework.event;

import unnamed.IabResult;
import unnamed.Inventory;

/**
 * Event to pass information about query inventory request result.
 */
public class QueryInventoryFinishedEvent {

    /**
     * These fields are package-private, so classes in this package can read or replace them
     * without the getters.
     */
    IabResult mResult;
    Inventory mInventory;

    public QueryInventoryFinishedEvent(IabResult result, Inventory inventory) {
        this.mResult = result;
        this.mInventory = inventory;
    }

    public IabResult getResult() {
        return mResult;
    }

    public Inventory getInventory() {
        return mInventory;
    }
}
