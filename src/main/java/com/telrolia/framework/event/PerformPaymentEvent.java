package com.telrolia.framework.event;

/**
 * Event to pass the url to proceed with a payment.
 */
public class PerformPaymentEvent {

    private String mProceedUrl;

    /**
     * The url is stored as passed; no format or null check happens here.
     */
    public PerformPaymentEvent(String proceedUrl) {
        this.mProceedUrl = proceedUrl;
    }

    public String getProceedUrl() {
        return mProceedUrl;
    }
}
