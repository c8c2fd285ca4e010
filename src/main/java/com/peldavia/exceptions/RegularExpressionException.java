package com.peldavia.exceptions;

/**
 * Checked exception that carries only a message, with no cause or extra fields.
 */
public class RegularExpressionException extends Exception {
    /**
     * Constructor for <code>RegularExpressionException</code>.
     * @param message the detailed message.
     */
    public RegularExpressionException(String message) {
        super(message);
    }
}
