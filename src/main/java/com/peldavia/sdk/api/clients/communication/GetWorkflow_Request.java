/*
 * Carries a numeric client value and an address string for a workflow request, both as plain
 * mutable fields.
 */
package com.peldavia.sdk.api.clients.communication;

public class GetWorkflow_Request {
	private int Client;
	private String Address;

	public int getClient() {
		return Client;
	}

	public void setClient(int client) {
		this.Client = client;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}
}
