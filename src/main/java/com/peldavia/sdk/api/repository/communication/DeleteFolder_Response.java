package com.peldavia.sdk.api.repository.communication;

/**
 * Result of a delete-folder call; like DeleteFile_Response, it carries only a Message.
 */
public class DeleteFolder_Response {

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
