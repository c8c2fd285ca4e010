/*
 * Checked exception that holds just a detail message, handed to its superclass.
 */
package com.peldavia.exceptions;

public class EncryptionException extends Exception {

    public EncryptionException(String message) {
        super(message);
    }
}
