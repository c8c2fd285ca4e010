package com.peldavia.exceptions;

/**
 * This Exception will be thrown if a user wants
 * to communicate with the mainserver and uses
 * an outdated client.
 */
public class OldClientVersionException extends Exception {

    /**
     * Only a message is kept; no cause is attached to the exception.
     */
    public OldClientVersionException(String message) {
        super(message);
    }
}
