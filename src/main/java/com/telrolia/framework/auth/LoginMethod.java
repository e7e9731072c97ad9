package com.telrolia.framework.auth;

/**
 * A social network login. Results are reported to the OnLoginFinishedListener given on creation.
 */
public interface LoginMethod {

    /**
     * Logs in again with this method at start, without showing a login flow.
     */
    void tryToLogin();

    String getId();

    void launchLoginFlow();

    void dismiss();
}
