/*
 * Holds the address, client type and parameter text sent with GetConfiguration; ClientType takes a
 * ClientTypes constant name.
 */
package com.peldavia.sdk.api.clients.communication;

/**
 * Request body of GetConfiguration.
 */
public class GetConfiguration_Request {
	private String Address;
	private String ClientType;
	/**
	 * Sent as one string; nothing here gives it any structure.
	 */
	private String Parameters;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getClientType() {
		return ClientType;
	}

	public void setClientType(String clientType) {
		this.ClientType = clientType;
	}

	public String getParameters() {
		return Parameters;
	}

	public void setParameters(String parameters) {
		this.Parameters = parameters;
	}
}
