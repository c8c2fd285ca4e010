package com.peldavia.sdk.api.repository.communication;

/**
 * One property of a repository document.
 */
public class RepositoryProperty {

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

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
