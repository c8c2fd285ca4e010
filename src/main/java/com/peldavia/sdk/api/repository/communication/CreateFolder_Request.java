/*
 * Holds the address, new folder name and parent folder id sent with CreateFolder; the new id comes
 * back as text in CreateFolder_Response.
 */
package com.peldavia.sdk.api.repository.communication;

/**
 * Request body of CreateFolder.
 */
public class CreateFolder_Request {

    private String Address;
    private String Name;
    /**
     * Id of the folder to create it in; stays 0 if never set.
     */
    private int Parent;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getParent() {
        return Parent;
    }

    public void setParent(int parent) {
        Parent = parent;
    }
}
