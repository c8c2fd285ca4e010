/*
 * Identifies a waiting document, by address, workflow id, name and path, whose variables are asked
 * for. UpdateVariables_Request extends it, so an update names the document with these same four
 * fields.
 */
package com.peldavia.sdk.api.verification.communication;

/**
 * Request body of GetVariables.
 */
public class GetVariables_Request {

    private String Address;
    private int WorkflowId;
    private String Name;
    private String Path;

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
}
