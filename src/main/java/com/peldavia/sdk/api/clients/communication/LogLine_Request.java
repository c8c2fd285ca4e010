/*
 * Holds one log line sent with LogLine: the client address, the text and an int Type.
 */
package com.peldavia.sdk.api.clients.communication;

/**
 * Request body of LogLine; Type is a LogTypes ordinal.
 */
public class LogLine_Request {
	private String Address;
	private String Message;
	/**
	 * A LogTypes ordinal, so its meaning follows that enum's order.
	 */
	private int Type;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		this.Type = type;
	}
}
