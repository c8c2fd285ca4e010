package com.peldavia.exceptions;

/**
 * This Exception will be thrown if a login to
 * the mainserver failed.
 */
public class LoginException extends Exception {

    /**
     * Only a message is kept; no cause is attached to the exception.
     */
    public LoginException(String message) {
        super(message);
    }
}
