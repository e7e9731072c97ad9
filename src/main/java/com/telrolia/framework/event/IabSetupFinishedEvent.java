package com.telrolia.framework.event;

import unnamed.IabResult;

/**
 * Event to pass information about last InApp setup result.
 */
public class IabSetupFinishedEvent {

    private IabResult mIabResult;

    /**
     * The result is stored as passed and never replaced afterwards.
     */
    public IabSetupFinishedEvent(IabResult iabResult) {
        this.mIabResult = iabResult;
    }

    public IabResult getIabResult() {
        return mIabResult;
    }
}
