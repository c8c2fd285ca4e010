/*
 * Holds the outcome of a reject call, which mapTo_RejectResponse fills: the primitive Rejected
 * flag stays false unless it is set, and Message carries the server text.
 */
package com.peldavia.sdk.api.verification.communication;

public class Reject_Response {

    private boolean Rejected;
    private String Message;

    public boolean getRejected() {

        return Rejected;

    }

    public void setRejected(boolean Rejected) {

        this.Rejected = Rejected;

    }

    public String getMessage() {

        return Message;

    }

    public void setMessage(String Message) {

        this.Message = Message;

    }

}
