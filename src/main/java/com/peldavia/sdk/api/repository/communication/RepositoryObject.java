/*
 * Holds one folder or file from a repository search. IsFolder tells the two apart:
 * ItemRepoFragment shows Children and Pages for every row but shows "0" instead of Length for a
 * folder. dispose clears only the four text fields, so after it an object returns null for its
 * name, parent name and dates but keeps its numbers.
 */
package com.peldavia.sdk.api.repository.communication;

/**
 * A folder or a file of the repository, as a search answers it.
 */
public class RepositoryObject {

    /**
     * An int id, the same type the delete, download, thumbnail and properties request bodies take.
     */
    private int Id;
    private String Name;
    /**
     * ParentId and ParentName identify the containing folder.
     */
    private int ParentId;
    private String ParentName;
    private int Children;
    private int Hits;
    /**
     * Both dates stay as the text received; nothing here parses them.
     */
    private String CreatedDate;
    private String ModifiedDate;
    /**
     * Decides whether the list shows Length or "0" as the size.
     */
    private boolean IsFolder;
    /**
     * An int, so a size above Integer.MAX_VALUE cannot be held.
     */
    private int Length;
    private int Pages;

    /**
     * Releases the text fields; the numbers keep their values.
     */
    public void dispose() {
        Name = null;
        ParentName = null;
        CreatedDate = null;
        ModifiedDate = null;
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

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String parentName) {
        ParentName = parentName;
    }

    public int getChildren() {
        return Children;
    }

    public void setChildren(int children) {
        Children = children;
    }

    public int getHits() {
        return Hits;
    }

    public void setHits(int hits) {
        Hits = hits;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public boolean getIsFolder() {
        return IsFolder;
    }

    public void setIsFolder(boolean isFolder) {
        IsFolder = isFolder;
    }

    public int getLength() {
        return Length;
    }

    public void setLength(int length) {
        Length = length;
    }

    public int getPages() {
        return Pages;
    }

    public void setPages(int pages) {
        Pages = pages;
    }
}
