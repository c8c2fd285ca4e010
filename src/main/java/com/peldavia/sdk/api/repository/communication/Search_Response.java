/*
 * Wraps search results as a message and a raw List; nothing checks the element types, so readers
 * cast each entry themselves.
 */
package com.peldavia.sdk.api.repository.communication;

import java.util.List;

public class Search_Response {

    private String Message;
    private List Items;

    public List getItems() {
        return Items;
    }

    public void setItems(List items) {
        Items = items;
    }

    /*Return message*/
    public String getMessage(){
        return Message;
    }

    public void setMessage(String message){
        Message = message;
    }
}
