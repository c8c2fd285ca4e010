/*
 * Holds the configuration string of a response, which is set after construction and then read
 * back.
 */
package com.peldavia.sdk.api.clients.communication;

public class GetConfiguration_Response {
	private String Configuration;

	public String getConfiguration() {
		return Configuration;
	}

	public void setConfiguration(String result) {
		this.Configuration = result;
	}
}
