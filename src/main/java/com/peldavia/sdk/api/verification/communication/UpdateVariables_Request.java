package com.peldavia.sdk.api.verification.communication;

/**
 * Request body of UpdateVariables: the document GetVariables names, and Data, a JSON array as text.
 */
public class UpdateVariables_Request extends GetVariables_Request {

    /**
     * Null until set. The fields that name the document come from GetVariables_Request.
     */
    private String Data;

    public String getData() {

        return Data;

    }

    public void setData(String Data) {

        this.Data = Data;

    }
}
