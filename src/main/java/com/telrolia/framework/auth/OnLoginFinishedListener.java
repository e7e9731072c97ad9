/*
 * Callbacks a LoginMethod uses for each login outcome; initialLogin tells which kind of attempt
 * produced a success or failure.
 */
package com.telrolia.framework.auth;

/**
 * Receives the results of a LoginMethod.
 */
public interface OnLoginFinishedListener {

    /**
     * The token passed on success is the one the login method obtained for the signed-in account.
     */
    void onLoginSuccessful(boolean initialLogin, String token);

    void onLoginFailed(boolean initialLogin, String errorMessage);

    void onLoginCancelled();

    void onAccessTokenReceived(String accessToken);
}
