/*
 * Holds the outcome of starting a share: a message and a URL string, stored exactly as given with
 * no check.
 */
package com.peldavia.sdk.api.repository.communication;

public class StartShare_Response {

    private String Message;
    private String URL;

    public String getURL() {
        return URL;
    }

    public void setURL(String url) {
        URL = url;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

}
