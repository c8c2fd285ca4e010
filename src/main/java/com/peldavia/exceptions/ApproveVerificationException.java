/*
 * Checked exception that carries only a detail message, passed to its superclass.
 */
package com.peldavia.exceptions;

public class ApproveVerificationException extends Exception {

    public ApproveVerificationException(String message) {
        super(message);
    }
}
