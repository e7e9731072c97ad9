package com.telrolia.framework.auth;

/**
 * Thrown for a login method id that no LoginMethod has.
 */
public class NoSuchLoginMethodException extends RuntimeException {

    public NoSuchLoginMethodException(String loginMethodId) {
        super("No such login method: " + loginMethodId);
    }
}
