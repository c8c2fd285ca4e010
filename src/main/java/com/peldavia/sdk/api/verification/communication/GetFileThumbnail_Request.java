/*
 * Names a waiting document by address, name, path and file name, and adds the image options the
 * thumbnail is asked for: format, width, height and page. Every value is stored as set and read
 * back unchanged.
 */
package com.peldavia.sdk.api.verification.communication;

/**
 * Request body of GetThumbnail for a waiting document.
 */
public class GetFileThumbnail_Request {

    private String Address;
    private String Name;
    private String Path;
    /**
     * Spelled Filename here, unlike FileName in Approve_Request, so this class's getter and setter
     * are getFilename and setFilename.
     */
    private String Filename;
    /**
     * The four int options read 0 until set, Java's default for a field, and are sent as 0 if
     * never set.
     */
    private int Format;
    private int Width;
    private int Height;
    private int Page;

    public String getAddress() {

        return Address;

    }

    public void setAddress(String Address) {

        this.Address = Address;

    }

    public String getName() {

        return Name;

    }

    public void setName(String Name) {

        this.Name = Name;

    }

    public String getPath() {

        return Path;

    }

    public void setPath(String Path) {

        this.Path = Path;

    }

    public String getFilename() {

        return Filename;

    }

    public void setFilename(String Filename) {

        this.Filename = Filename;

    }

    public int getFormat() {

        return Format;

    }

    public void setFormat(int Format) {

        this.Format = Format;

    }

    public int getWidth() {

        return Width;

    }

    public void setWidth(int Width) {

        this.Width = Width;

    }

    public int getHeight() {

        return Height;

    }

    public void setHeight(int Height) {

        this.Height = Height;

    }

    public int getPage() {

        return Page;

    }

    public void setPage(int Page) {

        this.Page = Page;

    }
}
