package com.peldavia.sdk.api.repository.communication;

/**
 * One property of a repository document.
 */
public class RepositoryProperty {

    /**
     * Id keeps its value after dispose(); only Name and Value are cleared. Fields start as 0 and
     * null until set.
     */
    private int Id;
    private String Name;
    private String Value;

    public RepositoryProperty() {
    }

    /**
     * Releases the text fields; the numbers keep their values.
     */
    public void dispose() {
        Name = null;
        Value = null;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setValue(String value) {
        Value = value;
    }
}
