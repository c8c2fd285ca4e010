/*
 * Holds a single message string, the whole result of stopping a share.
 */
package com.peldavia.sdk.api.repository.communication;

public class StopShare_Response {

    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

}
