package com.peldavia.sdk.api.repository.communication;

/**
 * Result of a delete-file call; only the Message field is carried, no status code or payload.
 */
public class DeleteFile_Response {

    private String Message;

    /**
     * Info Message.
     * @return A String field.
     */
    public String getMessage(){
        return Message;
    }

    /**
     * Info Message.
     * @param message A String field.
     */
    public void setMessage(String message){
        Message = message;
    }

}
