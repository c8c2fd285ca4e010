package com.peldavia.exceptions;

/**
 * Subclass of CommunicationException, so it is also an IOException and is caught by IOException
 * handlers.
 */
public class CommandSequenceException extends CommunicationException {
    /**
     * Constructor for <code>CommandSequenceException</code>.
     * @param message the detailed message.
     */
    public CommandSequenceException(String message) {
        super(message);
    }
}
