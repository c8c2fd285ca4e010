/*
 * Holds a file listing result as a message plus a raw List of items with unchecked element types,
 * so callers cast each entry.
 */
package com.peldavia.sdk.api.repository.communication;

import java.util.List;

public class GetFiles_Response {

    private String Message;
    private List Items;

    public List getItems() {
        return Items;
    }

    public void setItems(List items) {
        Items = items;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

}
