package com.telrolia.framework.event;

/**
 * Event to pass the url of a social login request that failed after its retries.
 */
public class AuthLoginFailedEvent {

    private String mUrl;

    public AuthLoginFailedEvent(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
