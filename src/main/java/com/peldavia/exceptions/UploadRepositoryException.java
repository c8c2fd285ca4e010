package com.peldavia.exceptions;

/**
 * This exception will be thrown if a failure
 * occured during repository upload.
 */
public class UploadRepositoryException extends Exception {

    /**
     * Only a message is kept; no cause is attached to the exception.
     */
    public UploadRepositoryException(String message) {
        super(message);
    }
}
