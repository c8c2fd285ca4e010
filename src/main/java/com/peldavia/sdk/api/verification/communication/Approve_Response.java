/*
 * Holds the outcome of an approve call, which mapTo_ApproveResponse fills: the primitive Approved
 * flag stays false unless it is set, and Message carries the server text.
 */
package com.peldavia.sdk.api.verification.communication;

public class Approve_Response {

    private boolean Approved;
    private String Message;

    public boolean getApproved() {

        return Approved;

    }

    public void setApproved(boolean Approved) {

        this.Approved = Approved;

    }

    public String getMessage() {

        return Message;

    }

    public void setMessage(String Message) {

        this.Message = Message;

    }

}
