/*
 * Holds a thumbnail result: Data is the byte array decoded from the reply's Base64 Data field,
 * Length is the reply's Length value narrowed through int, and Message is the server text.
 */
package com.peldavia.sdk.api.verification.communication;

public class GetFileThumbnail_Response {

    private byte[] Data;
    private long Length;
    private String Message;

    public String getMessage() {

        return Message;

    }

    public void setMessage(String Message) {

        this.Message = Message;

    }

    public byte[] getData() {

        return Data;

    }

    public void setData(byte[] Data) {

        this.Data = Data;

    }

    public long getLength() {

        return Length;

    }

    public void setLength(long Length) {

        this.Length = Length;

    }

}
