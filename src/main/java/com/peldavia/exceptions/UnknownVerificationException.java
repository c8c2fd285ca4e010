package com.peldavia.exceptions;

/**
 * This exception will be thrown if the requested
 * verification does not exist.
 */
public class UnknownVerificationException extends Exception {

    /**
     * Only a message is kept; no cause is attached to the exception.
     */
    public UnknownVerificationException(String message) {
        super(message);
    }
}
