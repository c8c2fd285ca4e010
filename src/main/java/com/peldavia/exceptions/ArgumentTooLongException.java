package com.peldavia.exceptions;

/**
 * Checked exception that carries only a message, with no cause or extra fields.
 */
public class ArgumentTooLongException extends Exception {
    /**
     * Constructor for <code>ArgumentTooLongException</code>.
     * @param message the detailed message.
     */
    public ArgumentTooLongException(String message) {
        super(message);
    }
}
