package com.peldavia.sdk.api.repository.communication;

/**
 * Request body of StopShare; URL is the token StartShare answered.
 */
public class StopShare_Request {

    private String Address;
    private int Id;
    private boolean Download;
    private String URL;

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

    public String getURL() {
        return URL;
    }

    public void setURL(String uRL) {
        URL = uRL;
    }
}
