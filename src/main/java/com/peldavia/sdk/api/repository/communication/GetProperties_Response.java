/*
 * Carries a properties result as a message and an untyped List; getItems returns the stored
 * reference, so any change to it shows here.
 */
package com.peldavia.sdk.api.repository.communication;

import java.util.List;

public class GetProperties_Response {

    private String Message;
    private List Items;

    public List getItems(){
        return Items;
    }

    public void setItems(List items){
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
