/*
 * Holds one named image with its bytes, a separately supplied length and a last-write timestamp.
 * All four are set once by the constructor and read back through getters.
 */
package com.peldavia.sdk.api.clients;

import java.util.GregorianCalendar;

public class WorkflowImage {

	private String	name;
	private byte[]	data;
	private long	length;
	private GregorianCalendar	lastWriteDate;

	
	public WorkflowImage(String name, byte[] data, long length, GregorianCalendar lastWriteDate) {
		super();
		this.name = name;
		this.data = data;
		this.length = length;
		this.lastWriteDate = lastWriteDate;
	}

	/*
	 * Methods
	 */
	
	public void dispose() {
		// Clears only the name and the data; the length and the date keep their values.
		name = null;
		data = null;
	}
	
	/*
	 * Properties
	 */
	
	public String getName() {
		return name;
	}

	public byte[] getData() {
		return data;
	}

	public long getLength() {
		return length;
	}

	public GregorianCalendar getLastWriteDate() {
		return lastWriteDate;
	}
}
