package com.peldavia.sdk.api.repository.communication;

/**
 * Thumbnail result; Length is stored separately from Data and is never checked against it.
 */
public class GetFileThumbnail_Response {

    private String Message;
    /**
     * The getter and setter pass this same array object, with no copy made.
     */
    private byte[] Data;
    private long Length;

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

    /**
     * Bytes[].
     * @return A byte[] field.
     */
    public byte[] getData(){
        return Data;
    }

    /**
     * Bytes[].
     * @param data A byte[] field.
     */
    public void setData(byte[] data){
        Data = data;
    }

    public long getLength(){
        return Length;
    }

    /**
     * Any value is accepted, including zero or negative; nothing ties it to Data.length.
     */
    public void setLength(long length){
        Length = length;
    }
}
