/*
 * Holds the parameters of a GetThumbnail call: which file and revision, the image format as an
 * ImageFormat ordinal, the requested width and height, and the page.
 */
package com.peldavia.sdk.api.repository.communication;

/**
 * Request body of GetThumbnail; Format is an ImageFormat ordinal.
 */
public class GetFileThumbnail_Request {

    private String Address;
    private int Id;
    /**
     * Stays 0 if never set, like every int field here.
     */
    private int Revision;
    private int Format;
    /**
     * Width and Height are sent as given; nothing here keeps them positive or in proportion.
     */
    private int Width;
    private int Height;
    /**
     * Selects one page of a file, such as one whose RepositoryObject Pages is greater than 1.
     */
    private int Page;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getRevision() {
        return Revision;
    }

    public void setRevision(int revision) {
        Revision = revision;
    }

    public int getFormat() {
        return Format;
    }

    public void setFormat(int format) {
        Format = format;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }
}
