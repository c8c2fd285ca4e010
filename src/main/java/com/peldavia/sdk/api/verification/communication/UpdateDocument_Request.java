/*
 * Names a waiting document by address, name, path and file name, with no workflow id, unlike
 * Approve_Request. It also carries Data, the new content as a string.
 */
package com.peldavia.sdk.api.verification.communication;

/**
 * Request body of UpdateDocumentWithData.
 */
public class UpdateDocument_Request {

    private String Address;
    private String Name;
    private String Path;
    private String FileName;
    /**
     * Data is held as a plain string; the class neither encodes nor checks it.
     */
    private String Data;

    public String getAddress() {

        return Address;

    }

    public void setAddress(String Address) {

        this.Address = Address;

    }

    public String getName() {

        return Name;

    }

    public void setName(String Name) {

        this.Name = Name;

    }

    public String getPath() {

        return Path;

    }

    public void setPath(String Path) {

        this.Path = Path;

    }

    public String getFileName() {

        return FileName;

    }

    public void setFileName(String FileName) {

        this.FileName = FileName;

    }

    public String getData() {

        return Data;

    }

    public void setData(String Data) {

        this.Data = Data;

    }
}
