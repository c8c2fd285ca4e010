package com.peldavia.sdk.api.verification.communication;

/**
 * Request body of UpdateVariables; Data is a JSON array as text.
 */
public class UpdateVariables_Request {

    private String Address;
    private int WorkflowId;
    private String Name;
    private String Path;
    private String Data;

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

    public String getData() {

        return Data;

    }

    public void setData(String Data) {

        this.Data = Data;

    }
}
