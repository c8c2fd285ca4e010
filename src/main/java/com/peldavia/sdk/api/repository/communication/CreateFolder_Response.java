package com.peldavia.sdk.api.repository.communication;

/**
 * Answer of CreateFolder; the new id arrives as text.
 */
public class CreateFolder_Response {

    /**
     * Text, not int, unlike the ids in the requests; parse it before use, so "42" gives 42.
     */
    private String Id;
    private String Message;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
