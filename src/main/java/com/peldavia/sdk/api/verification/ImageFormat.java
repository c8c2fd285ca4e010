/*
 * Image formats a thumbnail can be requested in; getThumbnail sends the chosen constant's ordinal,
 * from Png as 0 to Pdf as 3.
 */
package com.peldavia.sdk.api.verification;

public class ImageFormat extends com.peldavia.sdk.api.runtime.Enum 
{
		
	public final static ImageFormat Png = new ImageFormat("Png",0);
	public final static ImageFormat Jpg = new ImageFormat("Jpg",1);
    public final static ImageFormat Tif = new ImageFormat("Tif",2);
    public final static ImageFormat Pdf = new ImageFormat("Pdf",3);
    
    protected ImageFormat(String name, int ordinal) 
    {
		super(name, ordinal);
	}
			
}
