/*
 * Carries the server address and the name text of a search by name, each setter storing its
 * argument and each getter returning it unchanged.
 */
package com.peldavia.sdk.api.repository.communication;

/**
 * Request body of a search by name.
 */
public class Search_Request {

    private String Address;
    private String Query;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getQuery() {
        return Query;
    }

    public void setQuery(String query) {
        Query = query;
    }
}
