/*
 * Holds a raw Items list and a Message; mapTo_GetDocumentsResponse sets only Message, so Items
 * stays null unless a caller sets it.
 */
package com.peldavia.sdk.api.verification.communication;

import java.util.List;

public class GetDocuments_Response {

    private List Items;
    private String Message;

    public List getItems() {

        return Items;

    }

    public void setItems(List Items) {

        this.Items = Items;

    }

    public String getMessage() {

        return Message;

    }

    public void setMessage(String Message) {

        this.Message = Message;

    }

}
