package com.peldavia.sdk.api.repository.communication;

/**
 * File entry of a folder listing; it carries the same fields as any repository object.
 */
public class RepositoryFile extends RepositoryObject {

    /**
     * Adds nothing, so a file entry is handled as any RepositoryObject.
     */
    public RepositoryFile() {
    }

}
