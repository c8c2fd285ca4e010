/*
 * Holds the outcome of a variables update, which mapTo_UpdateVariablesResponse fills: the
 * primitive Updated flag stays false unless it is set, and Message holds the server text.
 */
package com.peldavia.sdk.api.verification.communication;

public class UpdateVariables_Response {

    private boolean Updated;
    private String Message;

    public boolean getUpdated() {

        return Updated;

    }

    public void setUpdated(boolean Updated) {

        this.Updated = Updated;

    }

    public String getMessage() {

        return Message;

    }

    public void setMessage(String Message) {

        this.Message = Message;

    }

}
