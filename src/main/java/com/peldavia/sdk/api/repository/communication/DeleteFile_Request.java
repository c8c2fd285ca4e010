/*
 * Names the file to delete by its int repository id, the same type as a RepositoryObject Id, plus
 * the client address.
 */
package com.peldavia.sdk.api.repository.communication;

/**
 * Request body of DeleteFile.
 */
public class DeleteFile_Request {

    private String Address;
    private int Id;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
