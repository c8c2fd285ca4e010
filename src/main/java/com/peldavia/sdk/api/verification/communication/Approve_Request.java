/*
 * Bundles what identifies a waiting document for approval: the server address, the workflow id,
 * the document name, its path and its file name. Each value is stored as set and read back
 * unchanged, and Reject_Request carries the same five fields.
 */
package com.peldavia.sdk.api.verification.communication;

/**
 * Request body of Approve.
 */
public class Approve_Request {

    private String Address;
    /**
     * WorkflowId is an int here, while VerificationDocument holds it as text, so a caller copying
     * it from a document has to convert it.
     */
    private int WorkflowId;
    private String Name;
    private String Path;
    private String FileName;

    public String getAddress() {

        return Address;

    }

    public void setAddress(String Address) {

        this.Address = Address;

    }

    public int getWorkflowId() {

        return WorkflowId;

    }

    public void setWorkflowId(int WorkflowId) {

        this.WorkflowId = WorkflowId;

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
}
