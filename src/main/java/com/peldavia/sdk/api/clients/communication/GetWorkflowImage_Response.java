package com.peldavia.sdk.api.clients.communication;

/**
 * Icon of one workflow; the icon bytes arrive Base64-encoded and are kept decoded.
 */
public class GetWorkflowImage_Response {
	private byte[] Icon;
	private String LastWriteDate;
	private long Length;
	private String Name;
	private int WorkflowId;

	/**
	 * Returns the held array itself, so a caller that changes it changes this object.
	 */
	public byte[] getIcon() {
		return Icon;
	}

	public void setIcon(byte[] icon) {
		this.Icon = icon;
	}

	/**
	 * Only the icon can be read back; the other fields have setters only.
	 */
	public void setLastWriteDate(String lastWriteDate) {
		this.LastWriteDate = lastWriteDate;
	}

	public void setLength(long length) {
		this.Length = length;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public void setWorkflowId(int workflowId) {
		this.WorkflowId = workflowId;
	}
}
