/*
 * Holds the fields the server reports for one waiting document. equals and hashCode define
 * identity by five of them: Id, Name, Path, FileName and WorkflowId. Size, date, workflow name and
 * the Broken flag do not count.
 */
package com.peldavia.sdk.api.verification.communication;

/**
 * A document waiting in the verification queue; two documents are equal when they are the same file of the same workflow.
 */
public class VerificationDocument {

    private int Id;
    private String Name;
    private String FileName;
    private String FileSize;
    private String Date;
    private String Path;
    private String Workflow;
    private String WorkflowId;
    private boolean Broken;

    /**
     * Keeps every field: the app goes on using a document and its variables after the connection
     * that read them is disposed on the next connect.
     */
    public void dispose() {

    }

    public int getId() {

        return Id;

    }

    public void setId(int Id) {

        this.Id = Id;

    }

    public String getName() {

        return Name;

    }

    public void setName(String Name) {

        this.Name = Name;

    }

    public String getFileName() {

        return FileName;

    }

    public void setFileName(String FileName) {

        this.FileName = FileName;

    }

    public String getFileSize() {

        return FileSize;

    }

    public void setFileSize(String FileSize) {

        this.FileSize = FileSize;

    }

    public String getDate() {

        return Date;

    }

    public void setDate(String Date) {

        this.Date = Date;

    }

    public String getPath() {

        return Path;

    }

    public void setPath(String Path) {

        this.Path = Path;

    }

    public String getWorkflow() {

        return Workflow;

    }

    public void setWorkflow(String Workflow) {

        this.Workflow = Workflow;

    }

    public String getWorkflowId() {

        return WorkflowId;

    }

    public void setWorkflowId(String WorkflowId) {

        this.WorkflowId = WorkflowId;

    }

    public boolean getBroken() {

        return Broken;

    }

    public void setBroken(boolean Broken) {

        this.Broken = Broken;

    }

    @Override
    public boolean equals(Object other) {

        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof VerificationDocument)) {
            return false;
        }
        VerificationDocument document = (VerificationDocument) other;
        // Objects.equals counts two nulls as equal. So the same document re-read with Id 7 and a
        // new Date or FileSize still compares equal to the old copy.
        return Id == document.Id && java.util.Objects.equals(Name, document.Name) && java.util.Objects.equals(Path, document.Path)
                && java.util.Objects.equals(FileName, document.FileName) && java.util.Objects.equals(WorkflowId, document.WorkflowId);

    }

    @Override
    public int hashCode() {

        // Hashes exactly the five fields equals compares, so equal documents hash alike. Changing
        // any of them after the document is used as a HashSet entry or HashMap key leaves it under
        // the old hash.
        return java.util.Objects.hash(Id, Name, Path, FileName, WorkflowId);

    }
}
