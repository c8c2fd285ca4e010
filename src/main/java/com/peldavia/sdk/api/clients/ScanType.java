/*
 * Defines the fixed set of scan type constants in the same pattern as the scan sizes: static
 * singletons, each with a name and a hand-assigned ordinal.
 */
package com.peldavia.sdk.api.clients;

public class ScanType extends com.peldavia.sdk.api.runtime.Enum {

	protected ScanType(String name, int ordinal) {
		super(name, ordinal);
	}

	/**
	 * Numbering starts at 1, not 0.
	 */
	public final static ScanType Auto = new ScanType("Auto", 1);

	public final static ScanType Text = new ScanType("Text", 2);

	public final static ScanType TextAndPhoto = new ScanType("TextAndPhoto", 3);

	public final static ScanType Printed = new ScanType("Printed", 4);

	public final static ScanType Mixed = new ScanType("Mixed", 5);

	public final static ScanType Photo = new ScanType("Photo", 6);

	public final static ScanType Graphics = new ScanType("Graphics", 7);

}
