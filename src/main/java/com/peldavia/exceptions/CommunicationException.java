package com.peldavia.exceptions;

import java.io.IOException;

/**
 * This Exception will be thrown if the communication
 * with the Mainserver fails.
 */
public class CommunicationException extends IOException {
    /**
     * Constructor for <code>CommunicationException</code>.
     * @param message the detailed message.
     */
    public CommunicationException(String message) {
        super(message);
    }
}
