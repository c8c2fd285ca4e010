/*
 * Holds the file id, a document type id and the client address sent with GetProperties.
 */
package com.peldavia.sdk.api.repository.communication;

/**
 * Request body of GetProperties.
 */
public class GetProperties_Request {

    private String Address;
    private int Id;
    /**
     * Both ids are plain ints and stay 0 when unset.
     */
    private int DocumentTypeId;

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

    public int getDocumentTypeId() {
        return DocumentTypeId;
    }

    public void setDocumentTypeId(int documentTypeId) {
        DocumentTypeId = documentTypeId;
    }
}
