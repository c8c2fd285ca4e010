package com.peldavia.exceptions;

/**
 * This exception will be thrown if the requested
 * repository does not exist.
 */
public class UnknownRepositoryException extends Exception {
    /**
     * Only a message is kept; no cause is attached to the exception.
     */
    public UnknownRepositoryException(String message) {
        super(message);
    }

}
