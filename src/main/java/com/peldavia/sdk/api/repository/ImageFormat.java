package com.peldavia.sdk.api.repository;

/** Indicates how to organize the image data. **/
public class ImageFormat extends com.peldavia.sdk.api.runtime.Enum
{
	/** Portable Network Graphic format. **/
	public static final ImageFormat Png = new ImageFormat("Png", 0);
	/** Joint Photographic Experts Group format. **/
	public static final ImageFormat Jpg = new ImageFormat("Jpg", 1);
	/** Tagged Image File Format. **/
	public static final ImageFormat Tif = new ImageFormat("Tif", 2);
	/** Portable Document Format. **/
	public static final ImageFormat Pdf = new ImageFormat("Pdf", 3);

	/**
	 * Names and ordinals are passed to the shared runtime Enum base; keep each ordinal unique and
	 * in declaration order.
	 */
	protected ImageFormat(String name, int ordinal)
	{
		super(name, ordinal);
	}

}
