package com.peldavia.sdk.api.repository.communication;

/**
 * Request for listing the subfolders inside one folder; it has the same shape as GetFiles_Request.
 */
public class GetFolders_Request {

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
     * Folder ID to list folders within it.
     * @return Integer a Parent ID
     */
    public int getParent() {
        return Parent;
    }

    /**
     * Folder ID to list folders within it.
     * @param parent Integer a Parent ID
     */
    public void setParent(int parent) {
        Parent = parent;
    }

    /**
     * Filters the results returning only folders with name like the given value.
     * @return A String, the folder filter
     */
    public String getFilter(){
        return Filter;
    }

    /**
     * Filters the results returning only folders with name like the given value.
     * @param filter A String, the folder filter
     */
    public void setFilter(String filter){
        Filter = filter;
    }
}
