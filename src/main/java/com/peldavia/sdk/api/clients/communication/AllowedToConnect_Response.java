/*
 * Holds the reply to AllowedToConnect; Result stays an int matched against ConnectionState
 * ordinals, e.g. 2 means ClientAllowedLoginRequired.
 */
package com.peldavia.sdk.api.clients.communication;

/**
 * Answer of AllowedToConnect; Result is a ConnectionState ordinal.
 */
public class AllowedToConnect_Response {
	private int Result;
	private String Message;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		this.Result = result;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}
}
