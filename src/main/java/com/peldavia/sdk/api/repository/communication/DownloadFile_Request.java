/*
 * Holds what a Download call needs: the file id and revision, a format given as an ImageFormat
 * ordinal or -1, and a print flag.
 */
package com.peldavia.sdk.api.repository.communication;

/**
 * Request body of Download; Format is an ImageFormat ordinal or -1.
 */
public class DownloadFile_Request {

    private String Address;
    private int Id;
    private int Revision;
    /**
     * Int fields default to 0, which is itself an ordinal, so a caller that wants -1 must set it
     * explicitly.
     */
    private int Format;
    /**
     * False unless set.
     */
    private boolean Print;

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

    public boolean getPrint() {
        return Print;
    }

    public void setPrint(boolean print) {
        Print = print;
    }
}
