package com.peldavia.sdk.api.repository.communication;

/**
 * Request body of StopShare: the share StartShare made, and URL, the token it answered.
 */
public class StopShare_Request extends StartShare_Request {

    /**
     * Null until setURL is called. The other fields are inherited from StartShare_Request.
     */
    private String URL;

    public String getURL() {
        return URL;
    }

    public void setURL(String url) {
        URL = url;
    }
}
