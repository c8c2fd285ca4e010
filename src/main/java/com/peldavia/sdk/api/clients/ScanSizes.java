/*
 * Defines a fixed set of named scan size constants. Each is a shared singleton, built once when
 * the class loads and given a display name and an explicit ordinal for the base type.
 */
package com.peldavia.sdk.api.clients;

public class ScanSizes extends com.peldavia.sdk.api.runtime.Enum {

	/**
	 * Protected so that only this class, its subclasses or code in the same package can create
	 * instances, which keeps the set closed to outside callers.
	 */
	protected ScanSizes(String name, int ordinal) {
		super(name, ordinal);
	}

	/**
	 * Ordinals are set by hand, starting at 1 and rising by one in declaration order, so a new
	 * constant needs the next unused number.
	 */
	public final static ScanSizes Auto = new ScanSizes("Auto", 1);

	public final static ScanSizes A3 = new ScanSizes("A3", 2);

	public final static ScanSizes A4 = new ScanSizes("A4", 3);

	public final static ScanSizes A4R = new ScanSizes("A4R", 4);

	public final static ScanSizes A5 = new ScanSizes("A5", 5);

	public final static ScanSizes A5R = new ScanSizes("A5R", 6);

	public final static ScanSizes A6 = new ScanSizes("A6", 7);

	public final static ScanSizes A6R = new ScanSizes("A6R", 8);

	public final static ScanSizes B4 = new ScanSizes("B4", 9);

	public final static ScanSizes B5 = new ScanSizes("B5", 10);

	public final static ScanSizes B5R = new ScanSizes("B5R", 11);

	public final static ScanSizes Executive = new ScanSizes("Executive", 12);

	public final static ScanSizes Folio = new ScanSizes("Folio", 13);

	public final static ScanSizes Invoice = new ScanSizes("Invoice", 14);

	public final static ScanSizes Letter = new ScanSizes("Letter", 15);

	public final static ScanSizes Legal = new ScanSizes("Legal", 16);

	public final static ScanSizes Mixed = new ScanSizes("Mixed", 17);

}
