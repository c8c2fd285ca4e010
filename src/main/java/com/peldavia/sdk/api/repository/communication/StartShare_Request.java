/*
 * Holds the server address, the document id and the Download flag that start a share.
 * StopShare_Request inherits all three fields, so a stop names the share the same way.
 */
package com.peldavia.sdk.api.repository.communication;

/**
 * Request body of StartShare.
 */
public class StartShare_Request {

    private String Address;
    private int Id;
    /**
     * Being a primitive, Download reads false until it is set.
     */
    private boolean Download;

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

    public boolean getDownload() {
        return Download;
    }

    public void setDownload(boolean download) {
        Download = download;
    }
}
