package com.peldavia.objects.impl;

/**
 * Holds an object id and a share id, both fixed at construction.
 */
public class DownloadFile {

    private int idObject;
    /**
     * Null unless the constructor is given a share id.
     */
    private String idShare = null;

    /**
     * Konstruktor
     *
     * @param int idObject
     * @param String idShare
     */
    public DownloadFile(int idObject, String idShare) {
        this.idObject = idObject;
        this.idShare = idShare;
    }

    /**
     * Gibt die Object-ID zurück
     *
     * @return int idObject
     */
    public int getIdObject() {
        return this.idObject;
    }

    /**
     * Gibt die Share-ID zurück
     *
     * @return String idShare
     */
    public String getIdShare() {
        return this.idShare;
    }
}
