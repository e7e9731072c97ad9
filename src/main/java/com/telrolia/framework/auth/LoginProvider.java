package com.telrolia.framework.auth;

/**
 * Starts a login with the social network of the given id ("gp", "od").
 */
public interface LoginProvider {

    void loginWithSocialNetwork(String loginMethodId);
}
