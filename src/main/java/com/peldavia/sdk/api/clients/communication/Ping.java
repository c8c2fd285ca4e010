/*
 * Holds one result string, which stays null until setResult is called.
 */
package com.peldavia.sdk.api.clients.communication;

public class Ping {

	private String Result;

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		this.Result = result;
	}
}
