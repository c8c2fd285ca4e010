/*
 * Carries only the Address, which parse_GetDocumentsRequest writes as the single key of its
 * request JSON.
 */
package com.peldavia.sdk.api.verification.communication;

public class GetDocuments_Request {

    private String Address;

    public String getAddress() {

        return Address;

    }

    public void setAddress(String Address) {

        this.Address = Address;

    }

}
