/*
 * Describes one repository folder: its id, name, parent link, child and hit counts, and creation
 * and modification dates. It supplies these through overrides of RepositoryObject's accessors.
 */
package com.peldavia.sdk.api.repository.communication;

public class RepositoryFolder extends RepositoryObject {

    /**
     * Only Id is private; the other fields are public, so code can read or write them directly as
     * well as through the setters.
     */
    private int Id;
    public String Name;
    public int ParentId;
    public String ParentName;
    public int Children;
    public int Hits;
    /**
     * Both dates are kept as plain strings, with no parsing or format check in this class.
     */
    public String CreatedDate;
    public String ModifiedDate;

    /**
     * Sets just the two name strings to null; Id, ParentId, Children, Hits and both dates keep
     * their values, so afterwards getName returns null.
     */
    @Override
    public void dispose(){
        this.Name = null;
        this.ParentName = null;
    }

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        Id = id;
    }

    @Override
    public String getName(){
        return Name;
    }

    @Override
    public void setName(String name) {
        Name = name;
    }

    @Override
    public int getParentId() {
        return ParentId;
    }

    @Override
    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    @Override
    public String getParentName() {
        return ParentName;
    }

    @Override
    public void setParentName(String parentName) {
        ParentName = parentName;
    }

    @Override
    public int getChildren() {
        return Children;
    }

    @Override
    public void setChildren(int children) {
        Children = children;
    }

    @Override
    public int getHits() {
        return Hits;
    }

    @Override
    public void setHits(int hits) {
        Hits = hits;
    }

    @Override
    public String getCreatedDate() {
        return CreatedDate;
    }

    @Override
    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    @Override
    public String getModifiedDate() {
        return ModifiedDate;
    }

    @Override
    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }
}
