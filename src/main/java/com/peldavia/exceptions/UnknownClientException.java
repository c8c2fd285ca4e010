package com.peldavia.exceptions;

/**
 * This exception will be thrown if the requested
 * client does not exist.
 */
public class UnknownClientException extends Exception {

    /**
     * Only a message is kept; no cause is attached to the exception.
     */
    public UnknownClientException(String message) {
        super(message);
    }

}
