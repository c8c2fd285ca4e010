package com.peldavia.sdk.api.repository.communication;

/**
 * Request for listing the files inside one folder on a destination.
 */
public class GetFiles_Request {

    private String Address;
    /**
     * Primitive int, so an unset Parent reads as 0 rather than null.
     */
    private int Parent;
    /**
     * Left null unless set; the class itself applies no filtering.
     */
    private String Filter;

    /**
     * Gets the hostname or address of the destination.
     *
     * @return Address of the destination
     */
    public String getAddress() {
        return Address;
    }

    /**
     * Sets the hostname or address of the destination.
     *
     * @param address Address of the destination
     */
    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Folder ID to list files within it.
     * @return Integer a ParentID
     */
    public int getParent() {
        return Parent;
    }

    /**
     * Folder ID to list files within it.
     * @param parent Integer a ParentID
     */
    public void setParent(int parent) {
        Parent = parent;
    }

    /**
     * Filters the results returning only files with filename like the given value.
     * @return The file filter
     */
    public String getFilter(){
        return Filter;
    }

    /**
     * Filters the results returning only files with filename like the given value.
     * @param filter The file filter
     */
    public void setFilter(String filter){
        Filter = filter;
    }
}
